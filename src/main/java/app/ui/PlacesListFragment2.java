package app.ui;

import app.places.adapters.PlaceGroupAdapter;
import astro.coords.MarsEphemeris;
import astro.coords.SharedState;
import app.widgets.skymap.Body;
import app.places.PlaceType;
import shape.ReferenceFrameHelper;
import app.ephemeris.PlanetIconFactory;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.l_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalritix.marsskywheel.R;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Builds a grid of place groups for the current Mars body; the adapter and a pending selection are
 * guarded by dataLock.
 */
public class PlacesListFragment2 extends BaseContextFragment {

    public RecyclerView placesView;
    public PlaceGroupAdapter placesAdapter;

    public l_2 hostFragment = null;
    public PlaceType selectedPlace = null;

    public final ReentrantLock dataLock = new ReentrantLock();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.places_list_frag, container, false);
        this.placesView = root.findViewById(R.id.places_list);
        this.placesView.setHasFixedSize(false);
        int columnCount = getResources().getInteger(R.integer.app_columns);
        GridLayoutManager layout = new GridLayoutManager(requireContext(), columnCount);
        this.placesView.setLayoutManager(layout);

        Context ctx = requireContext();

        MarsEphemeris eph = SharedState.instance.ephemeris;
        ReferenceFrameHelper cop = (ReferenceFrameHelper) eph.time;
        Body body = new Body(ctx, cop);
        PlanetIconFactory places = new PlanetIconFactory(ctx, body);
        // The lock is reentrant, so the nested lock below on the same thread does not deadlock;
        // both must be released for other threads to proceed.
        this.dataLock.lock();
        try {
            l_2 host;
            this.dataLock.lock();
            try {
                host = this.hostFragment;
            } finally {
                this.dataLock.unlock();
            }
            this.placesAdapter = new PlaceGroupAdapter(host, places);
        } finally {
            this.dataLock.unlock();
        }
        this.placesView.setAdapter(this.placesAdapter);
        return root;
    }

    @Override
    public final void onStart() {
        super.onStart();

        PlaceType selected = null;

        this.dataLock.lock();
        try {
            selected = this.selectedPlace;
            if (selected != null) {
                int place = this.placesAdapter.indexOfPlace(selected);
                if (place >= 0) {
                    this.placesView.scrollToPosition(place);
                }
            }
        } finally {
            // The pending selection is cleared in finally, so it is consumed even when it is not
            // found or the scroll throws.
            this.selectedPlace = null;
            this.dataLock.unlock();
        }
    }
}
