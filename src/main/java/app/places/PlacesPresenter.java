package app.places;

import com.dalritix.marsskywheel.R;
import com.dalritix.marsskywheel.ui.activity.PlacesActivity;
import com.dalritix.marsskywheel.ui.view.PlacesListView;
import com.google.android.material.snackbar.Snackbar;

import java.util.concurrent.locks.ReentrantLock;

import app.coordinator.Matrix3;
import app.editing.ListMode;
import app.entries.PlaceEntry;
import app.location.Place;
import app.ui.PlaceEditDialog;
import app.ui.PlacesListFragment;
import astro.coords.AngleValue;
import data.PlaceDao;
import format.SkyFormatter;
import location.LocationData;
import measure.DistanceUnit;
import widget.AlviRioController;

/**
 * The places screen's presenter: holds the list mode, turns stored places into list rows, adds
 * and deletes places. It is also the source the place-list loader (EventLoader mode 1) reads the
 * places through.
 */
public final class PlacesPresenter {
    public final PlacesActivity activity;
    /** Formats the coordinates and heights of the rows. */
    public final SkyFormatter screen;
    public final AlviRioController controller;
    /** Guarded by modeLock. */
    public ListMode mode = ListMode.SELECT;
    public final ReentrantLock modeLock = new ReentrantLock();

    public PlacesPresenter(PlacesActivity activity, SkyFormatter screen, AlviRioController controller) {
        this.activity = activity;
        this.screen = screen;
        this.controller = controller;
    }

    /**
     * Stores the mode, then shows it on the list on the UI thread.
     */
    public void setMode(ListMode mode) {
        modeLock.lock();
        try {
            this.mode = mode;
        } finally {
            modeLock.unlock();
        }
        // The view gets the parameter, not the field, so each update shows the mode its own call
        // stored.
        activity.runOnUiThread(() -> {
            PlacesListView view = listView();
            // The fragment or its list may not exist yet; then only the stored mode changes.
            if (view != null) {
                view.setMode(mode);
            }
        });
    }

    /**
     * The list row of a place: its name, its latitude and longitude, and its height in the units
     * of the settings (blank below one unit).
     */
    public PlaceEntry toRow(LocationData placeData) {
        Matrix3 position = placeData.coordinates;
        // Two spaces separate latitude from longitude.
        String coordinates = screen.formatLatitude(position.geographicLatitude()) + "  "
                + screen.formatLongitude((AngleValue) position.getLongitude());
        // A settings value of 2 selects feet; any other value means metres.
        DistanceUnit unit = controller.settings.getMeasureUnits() == 2 ? DistanceUnit.FEET : DistanceUnit.METRES;
        double height = position.getDistance().getValue(unit);
        // Heights below one unit, including negative ones, are shown blank. For example, 0.6 m
        // shows nothing.
        String heightText = height >= 1.0 ? screen.formatDistance(height, unit) : "";
        return new PlaceEntry(placeData.place, placeData.name, coordinates, heightText);
    }

    /**
     * Opens the editor empty, to add a place (the FAB).
     */
    public void openAddDialog() {
        setMode(ListMode.SELECT);
        activity.dismissSnackbar();
        PlaceEditDialog dialog = new PlaceEditDialog();
        // A null place opens the editor empty.
        dialog.bindPlace(null, controller.settings.getMeasureUnits());
        dialog.show(activity.getSupportFragmentManager(), "ADD_PLACE");
    }

    /**
     * Stores a new place and adds its row to the list.
     */
    public void addPlace(LocationData placeData) {
        LocationData stored = controller.places.insert(placeData);
        PlacesListView view = listView();
        // If the insert returns null, the list is left as it was.
        if (stored != null && view != null) {
            Integer position;
            // The row is added and its index looked up under the adapter's lock, so no other
            // change can shift the row between the two steps.
            synchronized (view.adapter) {
                view.adapter.addItem(toRow(stored));
                position = view.adapter.indexOfPlace(stored.place);
            }
            view.scrollToRow(position);
        }
    }

    /**
     * Deletes a stored place (the action of the delete prompt) while at least two are stored.
     * When it was the current place, the first remaining place becomes the current one.
     */
    public void deleteStoredPlace(Place place) {
        PlaceDao places = controller.places;
        // Below two stored places it only shows a snackbar, so this method never deletes the last
        // place.
        if (places.count() < 2) {
            Snackbar.make(activity.coordinatorLayout, activity.getText(R.string.places_need_two), Snackbar.LENGTH_SHORT).show();
            return;
        }
        // This is decided before deleting, while the place still exists.
        boolean current = place.equals(controller.settings.getPlaceId());
        // A failed delete leaves the settings, cache and list untouched.
        if (!places.delete(place)) {
            return;
        }
        LocationData next = current ? places.first() : null;
        if (next != null) {
            // Settings and cache change together under the cache's lock, so code holding that lock
            // sees both or neither.
            synchronized (controller.cache) {
                controller.settings.savePlace(next);
                controller.cache.setState(new Matrix3(23, next));
            }
            activity.replacePlace(place, next.place);
        } else {
            activity.removePlace(place);
        }
    }

    private PlacesListView listView() {
        PlacesListFragment fragment = activity.placesFragment;
        // Null while there is no fragment; callers then skip the view.
        return fragment == null ? null : fragment.placesView;
    }
}
