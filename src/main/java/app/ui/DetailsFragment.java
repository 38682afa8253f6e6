/*
 * Builds a grid RecyclerView whose adapter is made from the cards holder and a PlanetIconFactory
 * drawing with the shared ephemeris clock. The column count comes from an integer resource. On
 * each start it scrolls to the card of selectedBody, if any, and then clears that request. Both
 * cards and selectedBody are read while holding dataLock.
 */
package app.ui;

import app.places.adapters.PlaceGroupAdapter;
import astro.coords.MarsEphemeris;
import astro.coords.SharedState;
import app.widgets.skymap.Body;
import app.places.BodyType;
import shape.ReferenceFrameHelper;
import app.ephemeris.PlanetIconFactory;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.ValueHolder;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalritix.marsskywheel.R;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The details screen: a grid of cards, one for each body, the place, the two calendars and the
 * orientation of Mars; the adapter, the cards and a body waiting to be scrolled to are guarded by
 * dataLock.
 */
public class DetailsFragment extends BaseContextFragment {

    public RecyclerView cardsView;
    public PlaceGroupAdapter cardsAdapter;

    /**
     * Read once, in onCreateView; a value set after the view is built does not reach the adapter
     * until the view is created again.
     */
    public ValueHolder cards = null;
    /**
     * One-shot scroll request: onStart consumes it and clears it whether or not a matching card is
     * found.
     */
    public BodyType selectedBody = null;

    public final ReentrantLock dataLock = new ReentrantLock();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.places_list_frag, container, false);
        this.cardsView = root.findViewById(R.id.places_list);
        this.cardsView.setHasFixedSize(false);
        int columnCount = getResources().getInteger(R.integer.app_columns);
        GridLayoutManager layout = new GridLayoutManager(requireContext(), columnCount);
        this.cardsView.setLayoutManager(layout);

        Context ctx = requireContext();

        MarsEphemeris ephemeris = SharedState.instance.ephemeris;
        // The painters and icon factory are rebuilt from the ephemeris time object each time the
        // view is created.
        ReferenceFrameHelper clock = (ReferenceFrameHelper) ephemeris.time;
        Body painters = new Body(ctx, clock);
        PlanetIconFactory iconFactory = new PlanetIconFactory(ctx, painters);
        this.dataLock.lock();
        try {
            ValueHolder cardList;
            // ReentrantLock lets the same thread take the lock again; each lock has its own
            // unlock, so the hold count returns to zero.
            this.dataLock.lock();
            try {
                cardList = this.cards;
            } finally {
                this.dataLock.unlock();
            }
            this.cardsAdapter = new PlaceGroupAdapter(cardList, iconFactory);
        } finally {
            this.dataLock.unlock();
        }
        this.cardsView.setAdapter(this.cardsAdapter);
        return root;
    }

    @Override
    public final void onStart() {
        super.onStart();

        BodyType selected = null;

        this.dataLock.lock();
        try {
            selected = this.selectedBody;
            if (selected != null) {
                // Only a non-negative index leads to a scroll.
                int card = this.cardsAdapter.indexOfPlace(selected);
                if (card >= 0) {
                    this.cardsView.scrollToPosition(card);
                }
            }
        } finally {
            // Clearing in finally drops the request even if the lookup throws, so a later start
            // does not scroll again.
            this.selectedBody = null;
            this.dataLock.unlock();
        }
    }
}
