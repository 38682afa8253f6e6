/*
 * Runs the screen that lists stored places, where the user picks one as the current place, edits
 * one, or deletes one. The presenter holds the list mode (SELECT, DELETE or MODIFY), and this
 * activity answers its callbacks: openEditor, showDeleteConfirmation and selectPlace. A delete is
 * confirmed through an indefinite snackbar, and deletePending and snackbar are changed together
 * under lock. Back first dismisses a pending prompt, then returns a non-SELECT mode to SELECT, and
 * only then leaves the screen. Edits are written to the ms_place table; when the edited place is
 * the current one, the settings and the controller cache are updated under the cache's monitor,
 * and list rows change through the adapter under its own monitor.
 */
package com.dalritix.marsskywheel.ui.activity;

import com.dalritix.marsskywheel.R;
import app.places.PlacesPresenter;

import com.google.android.material.snackbar.Snackbar;

import app.location.Place;

import location.LocationData;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalritix.marsskywheel.MarsSkyWheelApplication;
import com.dalritix.marsskywheel.ui.view.PlacesListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import app.tasks.DeletePromptCallback;

import app.ui.PlaceEditDialog;
import actions.PlaceActionListener;
import app.ui.PlacesListFragment;

import navigation.BackPressHandler;

import widget.AlviRioController;
import data.PlaceDao;
import app.coordinator.Matrix3;
import astro.coords.AngleValue;
import measure.DistanceUnit;
import app.editing.ListMode;
import app.entries.PlaceEntry;
import actions.ClickListener;
import format.SkyFormatter;
import app.ui.PlaceEditCallback;
import snackbar.SnackbarActionListener;

public class PlacesActivity extends AppCompatActivity implements BackPressHandler, PlaceActionListener, PlaceEditCallback {

    /**
     * Anchor view for every snackbar this screen shows; it is null until onCreate has set the
     * content view.
     */
    public CoordinatorLayout coordinatorLayout = null;

    public PlacesListFragment placesFragment = null;
    public PlacesPresenter presenter = null;

    public Snackbar snackbar = null;
    /**
     * True only while a delete prompt is up; onBackPressed reads it to decide whether back just
     * closes the prompt.
     */
    public boolean deletePending = false;
    /**
     * Guards deletePending and snackbar together. It is reentrant, so showDeleteConfirmation can
     * call dismissSnackbar while already holding it.
     */
    public final java.util.concurrent.locks.ReentrantLock lock = new java.util.concurrent.locks.ReentrantLock();

    //region LIFECYCLE
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Built before the list fragment, which receives this presenter.
        presenter = new PlacesPresenter(this, new SkyFormatter(this), MarsSkyWheelApplication.getInstance().controller);
        // The list fragment takes the presenter in its constructor, so a re-created activity makes
        // it again through this factory.
        getSupportFragmentManager().setFragmentFactory(new FragmentFactory() {
            @NonNull
            @Override
            public Fragment instantiate(@NonNull ClassLoader classLoader, @NonNull String className) {
                // Matches on the class name alone; any other fragment class falls through to the
                // default no-argument creation.
                if (PlacesListFragment.class.getName().equals(className)) {
                    return new PlacesListFragment(presenter);
                }
                return super.instantiate(classLoader, className);
            }
        });
        // Called only after the factory is set, because super.onCreate restores saved fragments
        // and must already use the factory to build them.
        super.onCreate(savedInstanceState);

        setContentView(com.dalritix.marsskywheel.R.layout.activity_places);

        coordinatorLayout = findViewById(com.dalritix.marsskywheel.R.id.content);

        androidx.appcompat.widget.Toolbar appBar
                = (androidx.appcompat.widget.Toolbar) findViewById(com.dalritix.marsskywheel.R.id.appbar_toolbar);
        setSupportActionBar(appBar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        FloatingActionButton fabBtn = findViewById(com.dalritix.marsskywheel.R.id.fab_button);
        fabBtn.setOnClickListener(new ClickListener(6, this));

        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        // A re-created activity keeps the fragment it restored.
        placesFragment = (PlacesListFragment) fragmentManager.findFragmentByTag("PLACES");
        if (placesFragment == null) {
            placesFragment = new PlacesListFragment(presenter);
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(com.dalritix.marsskywheel.R.id.content_frame, placesFragment, "PLACES");
            // Unlike commit, commitAllowingStateLoss does not throw if the activity's state has
            // already been saved.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(com.dalritix.marsskywheel.R.menu.places_menu, menu);

        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        if (id == com.dalritix.marsskywheel.R.id.deletePlaceMnu) {
            PlaceDao places = presenter.controller.places;
            int count;
            // Counts the rows of ms_place directly through the DAO's database helper;
            // try-with-resources closes the cursor, and an empty result counts as 0.
            try (Cursor cursor = places.helper.getReadableDatabase()
                    .rawQuery("select count(*) from ms_place", null)) {
                count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            }
            // Delete mode is only entered while at least two places are stored
            if (count < 2) {
                // For example, with one stored place the count is 1, so the list stays in SELECT
                // and a short snackbar explains that two places are needed; any earlier snackbar
                // is dismissed first, which also clears deletePending.
                presenter.setMode(ListMode.SELECT);
                PlacesActivity activity = presenter.activity;
                activity.dismissSnackbar();
                View view = activity.coordinatorLayout;
                Snackbar.make(view, view.getResources().getText(R.string.places_need_two), Snackbar.LENGTH_SHORT).show();
            } else {
                presenter.setMode(ListMode.DELETE);
            }
            return true;
        } else if (id == com.dalritix.marsskywheel.R.id.editPlaceMnu) {
            presenter.setMode(ListMode.MODIFY);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The toolbar's up arrow leaves the screen, back to the home screen that started it.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Runs the default back handling of the activity on behalf of helper tasks.
     */
    public static void invokeSuperOnBackPressed(PlacesActivity activity) {
        activity.superOnBackPressed();
    }

    /**
     * Private bridge so the static invokeSuperOnBackPressed, which cannot use super itself, can
     * reach the inherited back handling.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onBackPressed() {
        boolean isPending;

        // Takes a snapshot of the flag under the lock and releases it before acting on the value.
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            isPending = deletePending;
        } finally {
            lock.unlock();
        }
        // Back works in three steps: a pending prompt is only dismissed; a DELETE or MODIFY mode
        // drops back to SELECT; only in SELECT does the screen close.
        if(isPending){
            dismissSnackbar();
        }else {
            // The presenter's mode is read under its own modeLock; the casts are needed because
            // the presenter exposes these fields as more general types.
            ReentrantLock modeLock = (ReentrantLock) presenter.modeLock;
            ListMode mode;
            modeLock.lock();
            try {
                mode = (ListMode) presenter.mode;
            } finally {
                modeLock.unlock();
            }
            if(mode != ListMode.SELECT) {
                presenter.setMode(ListMode.SELECT);
            }else{
                PlacesActivity activity = presenter.activity;
                // Posted through runOnUiThread, which runs the action at once when called on the
                // UI thread.
                activity.runOnUiThread(() -> PlacesActivity.super.onBackPressed());
            }
        }
    }

    /**
     * Clears the pending flag and the snackbar reference in all cases; the finally block drops the
     * reference even if dismiss throws, so a later call never touches the old bar.
     */
    public final void dismissSnackbar() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            deletePending = false;

            if (snackbar != null) {
                try {
                    if (snackbar.isShown()) {
                        snackbar.dismiss();
                    }
                } catch (Exception e) {
                    Log.e("PlacesActivity", "Problem dismissing snackbar!", e);
                } finally {
                    snackbar = null;
                }
            }
        } finally {
            lock.unlock();
        }
    }
    //endregion

    //region LISTENING ANSWERS
    @Override
    public final void openEditor(Place place) {
        // The mode returns to SELECT first. The full record is then looked up by id, and a null
        // place or an id with no record opens no editor.
        presenter.setMode(ListMode.SELECT);
        AlviRioController controller = presenter.controller;
        LocationData placeData;
        if (place == null) {
            placeData = null;
        } else {
            placeData = controller.places.findPlace(place.id);
        }
        if (placeData != null) {
            int format = controller.settings.getMeasureUnits();
            PlacesActivity activity = presenter.activity;
            PlaceEditDialog dialog = new PlaceEditDialog();
            // The dialog is bound with the measure-units setting, so distances are shown in the
            // user's chosen unit.
            dialog.bindPlace(placeData, format);
            dialog.show(activity.getSupportFragmentManager(), "MODIFY_PLACE");
        }
    }

    @Override
    public final void showDeleteConfirmation(Place place) {
        if (place != null) {
            presenter.setMode(ListMode.SELECT);
            String name = presenter.controller.places.findPlace(place.id).name;
            PlacesActivity activity = presenter.activity;
            final ReentrantLock lock = activity.lock;
            lock.lock();
            try {
                // The lock is held across dismissing the old bar and storing the new one, so
                // deletePending and snackbar never disagree; the bar is shown only after the lock
                // is released.
                activity.dismissSnackbar();
                activity.deletePending = true;
                String message = activity.getString(R.string.action_delete) + " " + name + "?";
                Snackbar bar = Snackbar.make(activity.coordinatorLayout, message, Snackbar.LENGTH_INDEFINITE);
                bar.setAction(R.string.action_delete, new SnackbarActionListener(activity, 2, place));
                DeletePromptCallback callback = new DeletePromptCallback(activity);
                bar.addCallback(callback);
                activity.snackbar = bar;
            } finally {
                lock.unlock();
            }
            activity.snackbar.show();
        }
    }

    @Override
    public final void selectPlace(Place place) {
        if (place != null) {
            AlviRioController controller = presenter.controller;
            LocationData placeData = controller.places.findPlace(place.id);
            if (placeData != null) {
                // Saving the place and resetting the cache state happen under the cache's monitor,
                // so code that locks the cache sees both or neither.
                synchronized (controller.cache) {
                    controller.settings.savePlace(placeData);
                    controller.cache.setState(new Matrix3(23, placeData));
                }
                PlacesActivity activity = presenter.activity;
                // Choosing a place ends the screen through the default back handling.
                activity.runOnUiThread(() -> PlacesActivity.super.onBackPressed());
            }
        }
    }
    //endregion

    //region  MODIFYING VIEW
    public final void updatePlace(LocationData placeData){
        // A LocationData without a place is new and goes to presenter.addPlace; otherwise the
        // existing row is updated by its _id.
        if(placeData.place != null){
            AlviRioController controller = presenter.controller;
            PlaceDao places = controller.places;
            ContentValues values = new ContentValues();
            values.put("name", placeData.name);
            Matrix3 location = placeData.coordinates;
            // Longitude and latitude are stored in degrees and altitude in metres, whatever unit
            // the user edited in.
            values.put("longitude", Double.valueOf(((AngleValue) location.getLongitude()).value.getDegrees()));
            values.put("latitude", Double.valueOf(location.geographicLatitude().value.getDegrees()));
            values.put("altitude_metres", Double.valueOf(location.getDistance().getValue(DistanceUnit.METRES)));
            places.helper.getWritableDatabase()
                    .update("ms_place", values, "_id = ?", new String[]{String.valueOf(placeData.place.id)});
            synchronized (controller.cache) {
                Place current = placeData.place;
                // The settings and cache are refreshed only when the edited place equals the one
                // saved as current.
                if (current != null && current.equals(controller.settings.getPlaceId())) {
                    controller.settings.savePlace(placeData);
                    controller.cache.setState(new Matrix3(23, placeData));
                }
            }
            // The edited record is turned into a list row so the visible list shows the new
            // values.
            presenter.activity.refreshPlaceRow(presenter.toRow(placeData));
        } else {
            presenter.addPlace(placeData);
        }
    }

    public final void removePlace(Place place){
        // Each adapter change synchronizes on the adapter object; placesFragment and its
        // placesView must already exist.
        PlacesListView listView = placesFragment.placesView;
        synchronized (listView.adapter){
            listView.adapter.removePlace(place);
        }
    }

    public final void replacePlace(Place oldPlace, Place newPlace){
        PlacesListView listView = placesFragment.placesView;
        synchronized (listView.adapter){
            listView.adapter.removeAndSelect(oldPlace, newPlace);
        }
    }

    public final void refreshPlaceRow(PlaceEntry row){
        PlacesListView listView = placesFragment.placesView;
        Integer pos;
        // The row's index is read in the same block as the update, so it matches the changed list;
        // scrolling happens after the lock is released.
        synchronized (listView.adapter){
            listView.adapter.updateItem(row);
            pos = listView.adapter.indexOfPlace(row.place);
        }
        listView.scrollToRow(pos);
    }
    //endregion
}
