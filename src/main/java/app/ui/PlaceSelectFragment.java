/*
 * Shows a grid of places loaded in the background and passes the one the user picks to the hosting
 * activity. onCreateView sets up the list, registers this fragment for its selections and starts
 * the list loader. createLoader builds an EventLoader over the PlaceQuery given to the
 * constructor. Results arrive in deliverResult, which replaces the adapter's items; a null result
 * or cancel empties the list.
 */
package app.ui;

import androidx.fragment.app.FragmentActivity;
import app.events.EventLoader;
import app.loader.LoaderCallbacks;
import app.places.adapters.PlaceGroupAdapter;
import listeners.OnPlaceSelectedListener;
import loading.LoaderManager;
import app.location.Place;
import queries.PlaceQuery;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.dalritix.marsskywheel.R;
import com.dalritix.marsskywheel.ui.view.WidgetPlacesListView;

import java.util.List;

public final class PlaceSelectFragment extends BaseContextFragment implements LoaderCallbacks, OnPlaceSelectedListener {

    public WidgetPlacesListView placesList = null;

    /**
     * Passed to every EventLoader this fragment creates.
     */
    public final PlaceQuery placeSource;

    public PlaceSelectFragment(PlaceQuery task) {
        this.placeSource = task;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.place_select_frag, container, false);
        this.placesList = root.findViewById(R.id.widget_places_list);
        this.placesList.setHasFixedSize(false);
        int columnCount = getResources().getInteger(R.integer.app_columns);
        GridLayoutManager layout = new GridLayoutManager(requireContext(), columnCount);
        this.placesList.setLayoutManager(layout);
        {
            WidgetPlacesListView listView = this.placesList;
            listView.setOnPlaceSelectedListener(this);
        }
        {
            LoaderManager sc = LoaderManager.of(this);
            sc.startLoader(R.id.list_loader, this);
        }
        return root;
    }

    @Override
    public final void onPlaceSelected(final Place place) {
        // A null place, or a host activity that does not implement OnPlaceSelectedListener, drops
        // the selection. instanceof is false for a null activity, so a detached fragment is
        // covered too.
        if (place != null) {
            OnPlaceSelectedListener observer = null;
            FragmentActivity activity = getActivity();
            if (activity instanceof OnPlaceSelectedListener)//null ref risk resolved by instanceof
                observer = (OnPlaceSelectedListener) activity;
            if (observer != null) {
                observer.onPlaceSelected(place);
            }
        }
    }

    @Override
    public final EventLoader createLoader() {
        PlaceQuery task = this.placeSource;
        Context ctx = requireContext();
        return new EventLoader(2, ctx, task);
    }

    @Override
    public final void deliverResult(Object data) {
        // The loader's result is cast to a list of places; null is handled below as an empty
        // result.
        List<Place> items = (List<Place>) data;
        if (items == null) {
            this.placesList.clearPlaces();
        } else {
            PlaceGroupAdapter adapter = this.placesList.adapter;
            // The contents are swapped while holding the list's monitor, so code that synchronizes
            // on the same list never sees it half filled; the adapter is notified after the
            // monitor is released.
            synchronized (adapter.items) {
                adapter.items.clear();
                adapter.items.addAll(items);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void cancel() {
        // A cancelled load leaves an empty list rather than stale places.
        this.placesList.clearPlaces();
    }
}
