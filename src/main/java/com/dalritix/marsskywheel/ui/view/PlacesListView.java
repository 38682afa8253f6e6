package com.dalritix.marsskywheel.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import modes.PlacesMode;

import app.places.adapters.PlacesAdapter;

import listeners.OnPlaceActionedListener;

/**
 * RecyclerView whose adapter is built with this view, so the adapter can reach the mode and
 * listener kept here.
 */
public class PlacesListView extends RecyclerView {

    public PlacesMode mode = PlacesMode.SELECT;
    public OnPlaceActionedListener onPlaceActionedListener = null;
    public final PlacesAdapter adapter = new PlacesAdapter(this);

    public PlacesListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    public final void clearSelection() {
        synchronized (adapter) {
            adapter.clearItems();
        }
    }

    /**
     * Changes are made under the adapter's monitor, and the adapter is told only when the mode
     * really changes.
     */
    public void setMode(PlacesMode mode){
        synchronized (adapter){
            if (mode != this.mode) {
                this.mode = mode;
                adapter.setMode(mode);
            }
        }
    }

    public void setOnPlaceActionedListener(OnPlaceActionedListener listener) {
        synchronized (adapter) {
            onPlaceActionedListener = listener;
        }
    }
}
