package com.dalritix.marsskywheel.ui.activity;

import app.ui2.Presenter;

import Q0.l_2;

import model.Place;

import model.LocationData;

import android.content.ContentValues;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalritix.marsskywheel.MarsSkyWheelApplication;
import com.dalritix.marsskywheel.ui.view.PlacesListView;

import f.n_2;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import app.tasks.PlacesActivityHolder;

import app.ui.PlaceEditDialog;
import fragment.PlaceListListener;
import app.ui.PlacesListFragment;

import navigation.BackPressHandler;

import core.SkyInfoController;
import data.SkyContext;
import math.Matrix3;
import astro.coords.AngleValue;
import measure.DistanceUnit;
import db.DatabaseHelper;
import editing.Mode;
import list.PlaceRow;
import listener.ClickAction;
import screen.PlacesScreen;

/**
 * Screen for listing, editing and deleting stored places; back presses close a pending delete
 * prompt first, then leave the current edit mode, and only then close the screen.
 */
public class PlacesActivity extends n_2 implements BackPressHandler, PlaceListListener {

    public CoordinatorLayout coordinatorLayout = null;

    public PlacesListFragment placesFragment = null;
    public Presenter presenter = null;

    /**
     * Guarded by lock together with deletePending, so the prompt on screen and the pending flag
     * change as one.
     */
    public l_2 snackbar = null;
    /**
     * True from the moment a delete prompt is shown until dismissSnackbar clears it; onBackPressed
     * reads it under lock.
     */
    public boolean deletePending = false;
    public final java.util.concurrent.locks.ReentrantLock lock = new java.util.concurrent.locks.ReentrantLock();

    //region LIFECYCLE
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.dalritix.marsskywheel.R.layout.activity_places);

        // Built before the fragment on line 86, which receives this presenter.
        presenter = new Presenter(this, new PlacesScreen(this), MarsSkyWheelApplication.getInstance().controller);

        coordinatorLayout = (CoordinatorLayout) findViewById(com.dalritix.marsskywheel.R.id.content);

        androidx.appcompat.widget.Toolbar appBar
                = (androidx.appcompat.widget.Toolbar) findViewById(com.dalritix.marsskywheel.R.id.appbar_toolbar);
        z(appBar);
        S1.c actionBar = q();

        if (actionBar != null) {
            actionBar.i0(true);
            actionBar.k0(true);
        }

        FloatingActionButton fabBtn = findViewById(com.dalritix.marsskywheel.R.id.fab_button);
        fabBtn.setOnClickListener(new ClickAction(6, this));

        placesFragment = new PlacesListFragment(presenter);
        androidx.fragment.app.FragmentManager fm = r();
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fm);
        // The fragment is added under the tag "PLACES" into content_frame.
        transaction.e(com.dalritix.marsskywheel.R.id.content_frame, placesFragment, "PLACES", 1);
        transaction.d(true);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(com.dalritix.marsskywheel.R.menu.places_menu, menu);

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        if (id == com.dalritix.marsskywheel.R.id.deletePlaceMnu) {
            // The row count is read straight from ms_place each time, so it reflects places saved
            // since the screen opened.
            SkyContext places = ((SkyInfoController) presenter.controller).places;
            int count;
            try (Cursor cursor = new DatabaseHelper((ContextWrapper) places.context).getReadableDatabase()
                    .rawQuery("select count(*) from ms_place", null)) {
                // An empty result gives a count of 0, which is below 2 and keeps the screen in
                // SELECT mode.
                count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            }
            // Delete mode is only entered while at least two places are stored
            if (count < 2) {
                presenter.setMode(Mode.SELECT);
                PlacesActivity activity = (PlacesActivity) presenter.activity;
                activity.dismissSnackbar();
                View view = activity.coordinatorLayout;
                // The -1 duration shows a short message in place of entering delete mode, after
                // any pending delete prompt is cleared.
                l_2.g(view, view.getResources().getText(2131820942), -1).i();
            } else {
                presenter.setMode(Mode.DELETE);
            }
            return true;
        } else if (id == com.dalritix.marsskywheel.R.id.editPlaceMnu) {
            presenter.setMode(Mode.MODIFY);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        boolean isPending;

        final ReentrantLock l = this.lock;
        l.lock();
        try {
            // Only the flag is read under the lock, so dismissSnackbar, which takes the same lock,
            // runs after it is released.
            isPending = deletePending;
        } finally {
            l.unlock();
        }
        if(isPending){
            dismissSnackbar();
        }else {
            // The mode is read under the presenter's own lock, so a concurrent setMode is not seen
            // half done.
            ReentrantLock modeLock = (ReentrantLock) presenter.modeLock;
            Mode m;
            modeLock.lock();
            try {
                m = (Mode) presenter.mode;
            } finally {
                modeLock.unlock();
            }
            // Back in DELETE or MODIFY returns to SELECT; only a back press in SELECT closes the
            // screen.
            if(m != Mode.SELECT) {
                presenter.setMode(Mode.SELECT);
            }else{
                PlacesActivity activity = (PlacesActivity) presenter.activity;
                activity.runOnUiThread(() -> PlacesActivity.super.onBackPressed());
            }
        }
    }

    /**
     * Clears the pending flag and drops the prompt; safe to call when no prompt exists, and while
     * lock is already held, as the lock is reentrant.
     */
    public final void dismissSnackbar() {
        final ReentrantLock l = this.lock;
        l.lock();
        try {
            deletePending = false;

            if (snackbar != null) {
                try {
                    // Dismissal is only requested while the bar reports itself shown; any failure
                    // is logged, and the reference is cleared anyway.
                    if (snackbar.f()) {
                        snackbar.a(3);
                    }
                } catch (Exception e) {
                    Log.e("PlacesActivity", "Problem dismissing snackbar!", e);
                } finally {
                    snackbar = null;
                }
            }
        } finally {
            l.unlock();
        }
    }
    //endregion

    //region LISTENING ANSWERS
    @Override
    public final void openEditor(Place p) {
        // The list always returns to SELECT, even when no place is found and no dialog opens.
        presenter.setMode(Mode.SELECT);
        SkyInfoController controller = (SkyInfoController) presenter.controller;
        LocationData placeData;
        if (p == null) {
            placeData = null;
        } else {
            placeData = controller.places.findPlace(p.id);
        }
        // A null place, or an id no longer stored, opens nothing.
        if (placeData != null) {
            int format = controller.state.getFormat();
            PlacesActivity activity = (PlacesActivity) presenter.activity;
            PlaceEditDialog dialog = new PlaceEditDialog();
            dialog.setPlace(placeData, format);
            dialog.b0(activity.r(), "MODIFY_PLACE");
        }
    }

    @Override
    public final void showDeleteConfirmation(Place p) {
        if (p != null) {
            presenter.setMode(Mode.SELECT);
            // findPlace is dereferenced directly here, so the id must still be stored.
            String name = ((SkyInfoController) presenter.controller).places.findPlace(p.id).name;
            PlacesActivity activity = (PlacesActivity) presenter.activity;
            final ReentrantLock l = activity.lock;
            l.lock();
            try {
                // Any earlier prompt is dropped before the new one is marked pending, both under
                // one lock hold.
                activity.dismissSnackbar();
                activity.deletePending = true;
                String message = activity.getString(2131820727) + " " + name + "?";
                // The -2 duration keeps the prompt up until it is acted on or dismissed.
                l_2 bar = l_2.g(activity.coordinatorLayout, message, -2);
                bar.h(2131820727, new Q0.k_2(activity, 2, p));
                PlacesActivityHolder callback = new PlacesActivityHolder(activity);
                if (bar.s == null) {
                    bar.s = new ArrayList<>();
                }
                // The callback list is created on first use, then this screen's callback is added
                // to it.
                bar.s.add(callback);
                activity.snackbar = bar;
            } finally {
                l.unlock();
            }
            // Shown outside the lock, after the fields are fully set.
            activity.snackbar.i();
        }
    }

    @Override
    public final void deletePlace(Place p) {
        if (p != null) {
            SkyInfoController controller = (SkyInfoController) presenter.controller;
            LocationData placeData = controller.places.findPlace(p.id);
            if (placeData != null) {
                // Changing the state and dispatching under the updater's monitor keeps other
                // updaters from interleaving between the two steps.
                synchronized (controller.updater) {
                    controller.state.setPlace(placeData);
                    controller.updater.dispatch(new Matrix3(23, placeData));
                }
                PlacesActivity activity = (PlacesActivity) presenter.activity;
                // Once the place is handed on, the screen closes through the system back action on
                // the UI thread.
                activity.runOnUiThread(() -> PlacesActivity.super.onBackPressed());
            }
        }
    }
    //endregion

    //region  MODIFYING VIEW
    public final void updatePlace(LocationData placeData){
        if(placeData.place != null){
            SkyInfoController controller = (SkyInfoController) presenter.controller;
            SkyContext places = controller.places;
            ContentValues values = new ContentValues();
            values.put("name", placeData.name);
            Matrix3 location = placeData.location;
            // Angles are stored as plain doubles, and altitude in metres whatever unit it holds.
            values.put("longitude", Double.valueOf(((AngleValue) location.getLongitude()).value.toDouble()));
            values.put("latitude", Double.valueOf(((AngleValue) location.getLatitude()).value.toDouble()));
            values.put("altitude_metres", Double.valueOf(location.getAltitude().toUnit(DistanceUnit.METRES)));
            new DatabaseHelper((ContextWrapper) places.context).getWritableDatabase()
                    .update("ms_place", values, "_id = ?", new String[]{String.valueOf(placeData.place.id)});
            synchronized (controller.updater) {
                Place current = placeData.place;
                // The live state is only updated when the edited place is the one currently in
                // use.
                if (current != null && current.equals(controller.state.getPlaceId())) {
                    controller.state.setPlace(placeData);
                    controller.updater.dispatch(new Matrix3(23, placeData));
                }
            }
            ((PlacesActivity) presenter.activity).refreshPlaceRow(presenter.toRow(placeData));
        } else {
            presenter.addPlace(placeData);
        }
    }

    public final void removePlace(Place p){
        PlacesListView lv = placesFragment.placesListView;
        // The adapter is the lock for every list change here, so a removal cannot interleave with
        // another change.
        synchronized (lv.adapter){
            lv.adapter.remove(p);
        }
    }

    public final void replacePlace(Place oldPlace, Place newPlace){
        PlacesListView lv = placesFragment.placesListView;
        synchronized (lv.adapter){
            lv.adapter.replace(oldPlace, newPlace);
        }
    }

    public final void refreshPlaceRow(PlaceRow row){
        PlacesListView lv = placesFragment.placesListView;
        Integer pos;
        synchronized (lv.adapter){
            lv.adapter.update(row);
            pos = lv.adapter.indexOf(row.place);
        }
        // The position is read under the lock, but scrolling happens after it is released.
        lv.scrollToRow(pos);
    }
    //endregion
}
