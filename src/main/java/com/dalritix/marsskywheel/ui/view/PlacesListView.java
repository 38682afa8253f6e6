package com.dalritix.marsskywheel.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.editing.ListMode;
import app.entries.PlaceEntry;
import app.location.Place;

import com.dalritix.marsskywheel.R;

import app.places.adapters.PlacesAdapter;

import actions.PlaceActionListener;

/**
 * RecyclerView whose adapter is built with this view, so the adapter can reach the mode and
 * listener kept here.
 */
public class PlacesListView extends RecyclerView {

    public ListMode mode = ListMode.SELECT;
    public PlaceActionListener onPlaceActionedListener = null;
    public final PlacesAdapter adapter = new PlacesAdapter(this);

    public PlacesListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    public final void clearPlaces() {
        synchronized (adapter) {
            adapter.clearItems();
        }
    }

    /**
     * Changes are made under the adapter's monitor, and the adapter is told only when the mode
     * really changes.
     */
    public void setMode(ListMode mode){
        synchronized (adapter){
            if (mode != this.mode) {
                this.mode = mode;
                adapter.setMode(mode);
            }
        }
    }

    public void setOnPlaceActionedListener(PlaceActionListener listener) {
        synchronized (adapter) {
            onPlaceActionedListener = listener;
        }
    }

    /**
     * Scrolls to a row position; a null position (a place not in the list) scrolls nowhere.
     */
    public final void scrollToRow(Integer position) {
        if (position != null) {
            scrollToPosition(position.intValue());
        }
    }

    /**
     * A tap on a row (ClickListener kind 8): by the mode, the row's place becomes the current
     * place (SELECT), is asked to be deleted (DELETE) or opens in the editor (MODIFY).
     */
    public final void onRowClicked(View row) {
        Object tag = row.getTag(R.id.place_entry_tag);
        if (!(tag instanceof PlaceEntry)) {
            return;
        }
        Place place = ((PlaceEntry) tag).place;
        ListMode current;
        PlaceActionListener listener;
        synchronized (adapter) {
            current = this.mode;
            listener = onPlaceActionedListener;
        }
        if (listener == null) {
            return;
        }
        switch (current) {
            case DELETE:
                listener.showDeleteConfirmation(place);
                break;
            case MODIFY:
                listener.openEditor(place);
                break;
            default:
                listener.selectPlace(place);
                break;
        }
    }

    /**
     * A tap on a row's own control (ClickListener kind 7): its Delete button asks to delete the
     * place, its Edit button opens the editor, its radio button makes the place current.
     */
    public final void onRowButtonClicked(View row, View button) {
        Object tag = row.getTag(R.id.place_entry_tag);
        if (!(tag instanceof PlaceEntry)) {
            return;
        }
        Place place = ((PlaceEntry) tag).place;
        PlaceActionListener listener;
        synchronized (adapter) {
            listener = onPlaceActionedListener;
        }
        if (listener == null) {
            return;
        }
        int id = button.getId();
        if (id == R.id.place_delete) {
            listener.showDeleteConfirmation(place);
        } else if (id == R.id.place_edit) {
            listener.openEditor(place);
        } else {
            listener.selectPlace(place);
        }
    }
}
