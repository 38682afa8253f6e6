/*
 * Passes one result from worker code to the screen. The constructor stores an activity, a kind and
 * an untyped payload, and run() casts both the activity and the payload to the types that kind
 * needs, so a mismatched pair throws ClassCastException. Kinds 3 and 6 write fragment fields under
 * that fragment's dataLock. Any other kind does nothing.
 */
package sky;

import android.view.View;

import alvirio.AlviRioState;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ValueHolder;
import app.places.adapters.PlaceGroupAdapter;
import app.ui.CalendarTypeDialog;
import app.ui.DetailsFragment;
import app.ui.SkyMapFragment;
import com.dalritix.marsskywheel.ui.activity.HomeActivity;
import com.dalritix.marsskywheel.ui.activity.MapWidgetConfigureActivity;
import location.LocationData;

import java.util.List;

/**
 * Hands a result to the screen on the main thread; the kind says which: 3 the sky map's state, 5
 * the calendar choice dialog to show, 6 the details cards, 7 the place of the widget being
 * configured.
 */
public final class UiUpdateTask implements Runnable {
    public final FragmentActivity activity;
    public final int kind;
    public final Object payload;

    public UiUpdateTask(FragmentActivity activity, int kind, Object payload) {
        this.activity = activity;
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3: {
                AlviRioState state = (AlviRioState) payload;
                SkyMapFragment map = ((HomeActivity) activity).mapFragment;
                // The state is stored under dataLock even when the map view is not yet made, so
                // the fragment always keeps the latest state.
                map.dataLock.lock();
                try {
                    map.skyMapData = state;
                } finally {
                    map.dataLock.unlock();
                }
                // Views are touched only once the map view exists; the three labels take the
                // state's left, centre and right text.
                if (map.skyMapView != null) {
                    map.skyMapView.setSkyMapData(state);
                    map.primaryText.setText(state.leftLabel);
                    map.secondaryText.setText(state.centreLabel);
                    map.tertiaryText.setText(state.rightLabel);
                    map.skyStatusView.setVisibility(state.showCompassLabels ? View.VISIBLE : View.GONE);
                    map.applyPanelColors(state);
                }
                break;
            }
            case 5:
                ((CalendarTypeDialog) payload).show(activity.getSupportFragmentManager(), "CALENDAR_TYPE");
                break;
            case 6: {
                DetailsFragment details = ((HomeActivity) activity).detailsFragment;
                details.dataLock.lock();
                try {
                    details.cards = (ValueHolder) payload;
                    PlaceGroupAdapter adapter = details.cardsAdapter;
                    if (adapter != null) {
                        // The list is refilled in place while holding its own monitor, so other
                        // code that synchronises on items never sees it half filled; the adapter
                        // is notified only after the refill.
                        synchronized (adapter.items) {
                            adapter.items.clear();
                            adapter.items.addAll((List) ((ValueHolder) payload).value);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } finally {
                    details.dataLock.unlock();
                }
                break;
            }
            case 7: {
                MapWidgetConfigureActivity configure = (MapWidgetConfigureActivity) activity;
                // The place is set first, so updatePlaceFields() runs after the new place is
                // stored.
                configure.configureFragment.place = (LocationData) payload;
                configure.configureFragment.updatePlaceFields();
                break;
            }
            default:
                break;
        }
    }
}
