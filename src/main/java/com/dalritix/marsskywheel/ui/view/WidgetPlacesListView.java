/*
 * Shows places through a PlaceGroupAdapter built around this view, and implements the
 * place-selection interface by forwarding each selection to a listener set from outside. That
 * listener is set and read under stateLock, while clearPlaces empties the adapter's items under
 * the items list's own monitor.
 */
package com.dalritix.marsskywheel.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.locks.ReentrantLock;

import app.places.adapters.PlaceGroupAdapter;

import listeners.OnPlaceSelectedListener;

import app.location.Place;

public class WidgetPlacesListView extends RecyclerView implements OnPlaceSelectedListener {

    public final PlaceGroupAdapter adapter = new PlaceGroupAdapter(this);
    public OnPlaceSelectedListener placeSelectedListener;

    public final ReentrantLock stateLock = new ReentrantLock();

    public WidgetPlacesListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    @Override
    public final void onPlaceSelected(Place place) {
        stateLock.lock();
        try {
            // The outside listener runs while stateLock is held; with none set, the selection is
            // dropped.
            if (placeSelectedListener != null) {
                placeSelectedListener.onPlaceSelected(place);
            }
        } finally {
            stateLock.unlock();
        }
    }

    public void setOnPlaceSelectedListener(OnPlaceSelectedListener listener) {
        stateLock.lock();
        try {
            this.placeSelectedListener = listener;
        } finally {
            stateLock.unlock();
        }
    }

    public final void clearPlaces() {
        synchronized (adapter.items) {
            adapter.items.clear();
        }
        // The refresh runs after the items lock is released.
        adapter.refresh();
    }
}
