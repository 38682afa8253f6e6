/*
 * Hosts the sky map view and its status panels and forwards the map's touch events to the
 * activity. skyMapData is read under dataLock: when the view is created it is copied into the map
 * and labels, and on each resume it is used again to colour the panels. The fragment is the
 * SkyMapView's touch listener; each event is passed on to the host activity when that activity
 * implements OnSkyMapViewTouchedListener. Scroll-end and direction events also hide or show the
 * centre label.
 */
package app.ui;

import androidx.fragment.app.FragmentActivity;
import astro.coords.AngleValue;
import app.places.BodyType;
import listeners.OnSkyMapViewTouchedListener;
import alvirio.AlviRioState;
import units.Direction;

import android.content.Context;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalritix.marsskywheel.R;
import com.dalritix.marsskywheel.ui.view.SkyMapView;

import java.util.concurrent.locks.ReentrantLock;

public class SkyMapFragment extends BaseContextFragment implements OnSkyMapViewTouchedListener {
    public SkyMapView skyMapView = null;
    /**
     * A value set after onCreateView reaches the map and labels only when the view is created
     * again, though onResume still uses it for the colours.
     */
    public AlviRioState skyMapData = null;

    public View skyStatusView = null;

    public TextView primaryText = null;
    public TextView tertiaryText = null;
    public TextView secondaryText = null;
    public View topPanel = null;
    public View bottomPanel = null;

    public final ReentrantLock dataLock = new ReentrantLock();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.sky_map_frag, container, false);
        this.skyMapView = root.findViewById(R.id.sky_map);
        this.skyMapView.setOnSkyViewTouchedListener(this);

        this.skyStatusView = root.findViewById(R.id.sky_status);
        this.primaryText = root.findViewById(R.id.sky_status_primary);
        this.tertiaryText = root.findViewById(R.id.sky_status_tertiary);
        this.secondaryText = root.findViewById(R.id.sky_status_secondary);
        // The centre label starts hidden; onDirectionChanged shows it and onScrollEnded hides it
        // again.
        this.secondaryText.setVisibility(View.GONE);

        this.topPanel = root.findViewById(R.id.sky_status_top);
        this.bottomPanel = root.findViewById(R.id.sky_status_bottom);

        AlviRioState data = null;
        this.dataLock.lock();
        try {
            data = this.skyMapData;
        } finally {
            this.dataLock.unlock();
        }
        // With no data, the map and labels keep their layout state; with data, the status bar is
        // shown only when the data asks for compass labels.
        if (data != null) {
            this.skyMapView.setSkyMapData(data);

            // The labels map as primary to left, secondary to centre and tertiary to right.
            this.primaryText.setText(data.leftLabel);
            this.secondaryText.setText(data.centreLabel);
            this.tertiaryText.setText(data.rightLabel);
            this.skyStatusView.setVisibility((data.showCompassLabels) ? View.VISIBLE : View.GONE);
        }
        return root;
    }

    @Override
    public final void onResume() {
        super.onResume();

        AlviRioState data = null;
        this.dataLock.lock();
        try {
            data = this.skyMapData;
        } finally {
            this.dataLock.unlock();
        }
        this.applyPanelColors(data);
        this.skyMapView.endScroll();
    }

    /**
     * Missing panel views make this do nothing, and null data paints all three black. A dark state
     * gives the top panel and status bar the dark text colour and the bottom panel the light one;
     * a light state swaps them.
     */
    public final void applyPanelColors(AlviRioState data) {
        if (this.topPanel == null || this.bottomPanel == null || this.skyStatusView == null) {
            return;
        }
        if (data == null) {
            this.topPanel.setBackgroundColor(Color.BLACK);
            this.bottomPanel.setBackgroundColor(Color.BLACK);
            this.skyStatusView.setBackgroundColor(Color.BLACK);
            return;
        }
        // requireContext throws when the fragment is not attached; that failure, or any other
        // while resolving the colours, is logged and the panels fall back to black.
        try {
            Context ctx = requireContext();
            this.topPanel.setBackgroundColor(ContextCompat.getColor(ctx, (data.dark) ? R.color.color_text_primary_dark : R.color.color_text_primary_light));
            this.bottomPanel.setBackgroundColor(ContextCompat.getColor(ctx, (data.dark) ? R.color.color_text_primary_light : R.color.color_text_primary_dark));
            this.skyStatusView.setBackgroundColor(ContextCompat.getColor(ctx, (data.dark) ? R.color.color_text_primary_dark : R.color.color_text_primary_light));
        } catch (Exception e) {
            Log.e("SkyMapFragment", e.getMessage(), e);
            this.topPanel.setBackgroundColor(Color.BLACK);
            this.bottomPanel.setBackgroundColor(Color.BLACK);
            this.skyStatusView.setBackgroundColor(Color.BLACK);
        }
    }

    @Override
    public final void onScrollEnded(Direction selection) {
        // Runs before forwarding, so the label shown by onDirectionChanged is hidden even when no
        // activity listens.
        this.secondaryText.setVisibility(View.GONE);

        OnSkyMapViewTouchedListener observer = null;
        FragmentActivity activity = getActivity();
        if (activity instanceof OnSkyMapViewTouchedListener)
            observer = (OnSkyMapViewTouchedListener) activity;
        if (observer != null) {
            observer.onScrollEnded(selection);
        }
    }

    /**
     * Touched bodies are forwarded unchanged; nothing is shown here.
     */
    @Override
    public final void onPlaceTouched(BodyType newPlace) {
        OnSkyMapViewTouchedListener observer = null;
        FragmentActivity activity = getActivity();
        if (activity instanceof OnSkyMapViewTouchedListener)
            observer = (OnSkyMapViewTouchedListener) activity;
        if (observer != null) {
            observer.onPlaceTouched(newPlace);
        }
    }

    @Override
    public final void onDirectionChanged(AngleValue viewAzimuth) {
        // Only this visibility change runs under dataLock; the forwarding below runs without it.
        this.dataLock.lock();
        try {
            this.secondaryText.setVisibility(View.VISIBLE);
        } finally {
            this.dataLock.unlock();
        }

        OnSkyMapViewTouchedListener observer = null;
        FragmentActivity activity = getActivity();
        if (activity instanceof OnSkyMapViewTouchedListener)
            observer = (OnSkyMapViewTouchedListener) activity;
        if (observer != null) {
            observer.onDirectionChanged(viewAzimuth);
        }
    }
}
