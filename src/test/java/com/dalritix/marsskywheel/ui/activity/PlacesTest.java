/*
 * Drives PlacesActivity and checks both its list and the ms_place rows and place preferences
 * behind it. open and loaded wait for the list's loader by polling the adapter; row lays the list
 * out at a fixed 480 by 800 so a view holder exists for the wanted place; submit fills and submits
 * the editor found by its fragment tag; stored reads the table with SQL, so the tests see what was
 * written, not just what the adapter shows. In the bundled data Phoenix Lander has id 6, Curiosity
 * Rover 3 and InSight Lander 2.
 */
package com.dalritix.marsskywheel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalritix.marsskywheel.MarsSkyWheelApplication;
import com.dalritix.marsskywheel.R;
import com.dalritix.marsskywheel.ui.view.PlacesListView;
import com.google.android.material.snackbar.Snackbar;

import alvirio.SortableBody;
import app.editing.ListMode;
import app.entries.PlaceEntry;
import app.location.Place;
import app.places.BodyType;
import app.ui.PlaceEditDialog;
import widget.AlviRioController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/**
 * The places screen, opened from the home screen's options menu: its list of the places stored in
 * ms_place, choosing the current place, adding, editing and deleting places, and the entries the
 * editor refuses. A fresh install holds the six bundled places, Perseverance Rover (row 1) the
 * current one.
 */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

    /**
     * Runs every message queued on the main looper so loader results, clicks and dialog
     * transactions are delivered before the next check.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlviRioController controller() {
        return MarsSkyWheelApplication.getInstance().controller;
    }

    /**
     * The preferences the controller's settings use, so the tests read what the screen stored for
     * the current place.
     */
    static SharedPreferences prefs() {
        return controller().settings.getPreferences();
    }

    /** The places screen, once its loader has filled the list. */
    static PlacesActivity open(Intent intent) throws InterruptedException {
        // A null intent, as most tests pass, starts the screen with the framework's default
        // intent.
        return loaded(Robolectric.buildActivity(PlacesActivity.class, intent).setup().get());
    }

    static PlacesActivity loaded(PlacesActivity places) throws InterruptedException {
        // Polls up to 400 times, 25 ms apart, about ten seconds: the sleep lets the loader's
        // background work finish and idle delivers its result. It stops at the first item and
        // returns even if the list is still empty, leaving later checks to fail.
        for (int i = 0; i < 400 && list(places).adapter.getItemCount() == 0; i++) {
            Thread.sleep(25L);
            idle();
        }
        return places;
    }

    static PlacesListView list(PlacesActivity places) {
        return places.placesFragment.placesView;
    }

    /** The row of the named place, laid out. */
    static View row(PlacesActivity places, String name) {
        PlacesListView list = list(places);
        for (int i = 0; i < list.adapter.getItemCount(); i++) {
            // Items are matched by exact name and the first match wins.
            if (((PlaceEntry) list.adapter.items.get(i)).name.equals(name)) {
                // Scrolling, then measuring and laying out at a fixed size, makes the RecyclerView
                // bind a holder for position i; without a layout findViewHolderForAdapterPosition
                // can return null.
                list.scrollToPosition(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 800);
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // A name missing from the list fails the test at once.
        throw new AssertionError("no row " + name);
    }

    static void tap(PlacesActivity places, String name) {
        row(places, name).performClick();
        idle();
    }

    static void menu(PlacesActivity places, int id) {
        // A RoboMenuItem carrying only the id goes straight to the handler, without inflating the
        // options menu.
        places.onOptionsItemSelected(new RoboMenuItem(id));
        idle();
    }

    /** Types into the open editor and presses its submit button; returns the editor. */
    static PlaceEditDialog submit(PlacesActivity places, String tag, String name, String latitude,
            String longitude, String altitude) {
        // Idling first lets the dialog shown by the preceding click attach, so findFragmentByTag
        // finds it.
        idle();
        PlaceEditDialog dialog = (PlaceEditDialog) places.getSupportFragmentManager().findFragmentByTag(tag);
        dialog.nameField.setText(name);
        dialog.latitudeField.setText(latitude);
        dialog.longitudeField.setText(longitude);
        dialog.altitudeField.setText(altitude);
        // A refused entry leaves the dialog open, so the same editor is returned and later calls
        // with the same tag fill it again.
        dialog.submitButton.performClick();
        idle();
        return dialog;
    }

    /** The stored row of the named place: longitude, latitude, altitude in metres; null when none. */
    static double[] stored(String name) {
        // Columns come back as longitude, latitude, altitude in metres, in that order; the name is
        // bound as a parameter, only the first matching row is read, and try-with-resources closes
        // the cursor.
        try (Cursor cursor = controller().places.helper.getReadableDatabase().rawQuery(
                "select longitude, latitude, altitude_metres from ms_place where name = ?", new String[]{name})) {
            return cursor.moveToFirst() ? new double[]{cursor.getDouble(0), cursor.getDouble(1), cursor.getDouble(2)} : null;
        }
    }

    static int count() {
        return controller().places.count();
    }

    /** The text of the snackbar shown in the screen's coordinator layout. */
    static String snackbarText(PlacesActivity places) {
        // The snackbar's layout is a child of the coordinator layout; null means none is showing.
        ViewGroup content = places.coordinatorLayout;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof Snackbar.SnackbarLayout) {
                return ((TextView) content.getChildAt(i).findViewById(com.google.android.material.R.id.snackbar_text))
                        .getText().toString();
            }
        }
        return null;
    }

    static double sunAltitude(HomeActivity home) {
        // The Sun's altitude in degrees from the home map's bodies, used to see the sky recomputed
        // for a new place.
        for (SortableBody body : home.mapFragment.skyMapData.sortableBodies) {
            if (body.placeType == BodyType.SUN) {
                return body.altitude.value.getDegrees();
            }
        }
        throw new AssertionError("no Sun");
    }

    @Test
    public void choosingAPlaceFromTheHomeMenuShowsItOnTheHomeScreen() throws Exception {
        // A stored calendar type keeps the first-run dialog from covering the home screen.
        prefs().edit().putString("pref_calendar_type", "D").commit();
        ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeController.get();
        idle();
        double sunBefore = sunAltitude(home);
        shadowOf(home).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Pausing and stopping the home screen stands for leaving it for the places screen; the
        // restart below brings it back to read the new place.
        homeController.pause().stop();

        PlacesActivity places = open(intent);
        assertEquals(6, list(places).adapter.getItemCount());
        assertTrue(((RadioButton) row(places, "Perseverance Rover").findViewById(R.id.place_radio)).isChecked());
        tap(places, "Phoenix Lander");

        // In the default mode a tap picks the place, stores its name and id, and closes the
        // screen.
        assertTrue(places.isFinishing());
        assertEquals("Phoenix Lander", prefs().getString("pref_place_name", null));
        assertEquals("6", prefs().getString("pref_place_id", null));
        homeController.restart().start().resume();
        idle();
        assertEquals("Phoenix Lander", home.placeLabel.getText().toString());
        // With a delta of 1.0 the two altitudes must differ by more than a degree, so the sky was
        // recomputed for the new place and not only relabelled.
        assertNotEquals(sunBefore, sunAltitude(home), 1.0);
    }

    @Test
    public void addingTwoPlacesEditingTheCurrentOneAndDeletingOneKeepTableAndPreferences() throws Exception {
        PlacesActivity places = open(null);

        places.findViewById(R.id.fab_button).performClick();
        // Alpha keeps the editor's starting sign and unit choices.
        submit(places, "ADD_PLACE", "Alpha", "10", "20", "100");
        // South, west and feet chosen before the numbers are typed.
        places.findViewById(R.id.fab_button).performClick();
        idle();
        PlaceEditDialog add = (PlaceEditDialog) places.getSupportFragmentManager().findFragmentByTag("ADD_PLACE");
        // Index 1 of each spinner is south, west and feet, as the checks on Beta show.
        add.latitudeSignSpinner.setSelection(1);
        add.longitudeSignSpinner.setSelection(1);
        add.unitsSpinner.setSelection(1);
        idle();
        submit(places, "ADD_PLACE", "Beta", "5", "30", "1000");
        assertEquals(8, count());
        assertEquals(8, list(places).adapter.getItemCount());
        double[] alpha = stored("Alpha");
        assertEquals(20.0, alpha[0], 1e-9);
        assertEquals(10.0, alpha[1], 1e-9);
        assertEquals(100.0, alpha[2], 1e-9);
        double[] beta = stored("Beta");
        // Signs and units are applied before storing: 30 west becomes -30, 5 south becomes -5, and
        // 1000 feet times 0.3048 gives 304.8 metres.
        assertEquals(-30.0, beta[0], 1e-9);
        assertEquals(-5.0, beta[1], 1e-9);
        assertEquals(304.8, beta[2], 1e-6);

        // Editing the current place: the editor shows it as stored, the row and the saved place follow.
        menu(places, R.id.editPlaceMnu);
        // In edit mode a tap opens the MODIFY_PLACE editor instead of choosing the place.
        tap(places, "Perseverance Rover");
        PlaceEditDialog edit = (PlaceEditDialog) places.getSupportFragmentManager().findFragmentByTag("MODIFY_PLACE");
        assertEquals("18.4447", edit.latitudeField.getText().toString());
        submit(places, "MODIFY_PLACE", "Jezero", "18.4447", "77.4508", "10");
        // Editing replaces the row's name rather than adding a row, so the old name is gone from
        // the table.
        assertNull(stored("Perseverance Rover"));
        assertEquals(18.4447, stored("Jezero")[1], 1e-9);
        // The edited place is the current one, so its stored name and latitude preferences follow
        // the edit.
        assertEquals("Jezero", prefs().getString("pref_place_name", null));
        assertEquals("18.4447", prefs().getString("pref_place_latitude", null));
        assertEquals("Jezero", ((TextView) row(places, "Jezero").findViewById(R.id.place_name)).getText().toString());

        menu(places, R.id.deletePlaceMnu);
        // In delete mode a tap only asks, through a snackbar; its action button does the delete.
        tap(places, "Beta");
        assertEquals("Delete Beta?", snackbarText(places));
        places.snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idle();
        assertNull(stored("Beta"));
        // Seven is the eight rows left after the two adds, less Beta.
        assertEquals(7, list(places).adapter.getItemCount());
        assertFalse(places.deletePending);
    }

    @Test
    public void wrongEntriesAreRefusedWithTheirMessage() throws Exception {
        PlacesActivity places = open(null);
        places.findViewById(R.id.fab_button).performClick();

        // An empty name is refused by moving focus to the name field, with no toast.
        PlaceEditDialog dialog = submit(places, "ADD_PLACE", "", "10", "20", "100");
        assertTrue(dialog.nameField.hasFocus());
        assertNull(ShadowToast.getTextOfLatestToast());
        // Each call fixes the previous field and breaks the next, so each toast belongs to one
        // field: latitude 95, longitude 360, altitude -1.
        submit(places, "ADD_PLACE", "Gamma", "95", "20", "100");
        assertEquals(places.getString(R.string.error_latitude), ShadowToast.getTextOfLatestToast());
        submit(places, "ADD_PLACE", "Gamma", "10", "360", "100");
        assertEquals(places.getString(R.string.error_longitude), ShadowToast.getTextOfLatestToast());
        submit(places, "ADD_PLACE", "Gamma", "10", "20", "-1");
        assertEquals(places.getString(R.string.error_altitude), ShadowToast.getTextOfLatestToast());

        // After all refusals the editor is still open and nothing was stored.
        assertTrue(dialog.isAdded());
        assertEquals(6, count());
        assertNull(stored("Gamma"));
    }

    @Test
    public void deletingTheCurrentPlaceMakesTheFirstInTheListCurrent() throws Exception {
        PlacesActivity places = open(null);
        menu(places, R.id.deletePlaceMnu);
        tap(places, "Perseverance Rover");
        // Confirming the delete of the current place also picks a new current one.
        places.snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idle();

        assertNull(stored("Perseverance Rover"));
        assertEquals("Curiosity Rover", prefs().getString("pref_place_name", null));
        // The adapter's filter holds the current place, here Curiosity Rover's id 3, which checks
        // its row's radio button.
        assertEquals(new Place(3), list(places).adapter.filter);
        assertTrue(((RadioButton) row(places, "Curiosity Rover").findViewById(R.id.place_radio)).isChecked());
    }

    @Test
    public void backClosesThePromptThenLeavesTheModeThenTheScreen() throws Exception {
        PlacesActivity places = open(null);
        menu(places, R.id.deletePlaceMnu);
        // The row's delete button starts a prompt, which deletePending marks.
        row(places, "Viking 1 Lander").findViewById(R.id.place_delete).performClick();
        idle();
        assertTrue(places.deletePending);

        // Each back undoes one level: first the prompt, with nothing deleted, then edit mode, and
        // only then does the screen finish.
        places.onBackPressed();
        idle();
        assertFalse(places.deletePending);
        assertNull(places.snackbar);
        assertEquals(6, count());
        menu(places, R.id.editPlaceMnu);
        assertEquals(ListMode.MODIFY, list(places).mode);
        places.onBackPressed();
        idle();
        assertEquals(ListMode.SELECT, list(places).mode);
        assertFalse(places.isFinishing());
        places.onBackPressed();
        idle();
        assertTrue(places.isFinishing());
    }

    @Test
    public void aTurnedScreenKeepsOneListAndItsEditorOnTheSamePlace() throws Exception {
        ActivityController<PlacesActivity> screen = Robolectric.buildActivity(PlacesActivity.class).setup();
        PlacesActivity places = loaded(screen.get());
        menu(places, R.id.editPlaceMnu);
        tap(places, "Curiosity Rover");
        // Recreating while the editor is open must restore both fragments rather than add copies.
        screen.recreate();
        places = loaded(screen.get());

        // The list and the editor, once each; the editor still edits Curiosity Rover, 4.6 S.
        assertEquals(2, places.getSupportFragmentManager().getFragments().size());
        assertEquals(6, list(places).adapter.getItemCount());
        PlaceEditDialog edit = (PlaceEditDialog) places.getSupportFragmentManager().findFragmentByTag("MODIFY_PLACE");
        // The dialog's window is given a size and laid out, as a shown dialog would be, before its
        // field is changed.
        View window = edit.getDialog().getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, 800);
        idle();
        edit.nameField.setText("Gale Crater");
        // Only the name is changed, so the -4.6 stored comes from the restored editor, and an
        // unchanged count shows an update, not an insert.
        edit.submitButton.performClick();
        idle();
        assertNull(stored("Curiosity Rover"));
        assertEquals(-4.6, stored("Gale Crater")[1], 1e-9);
        assertEquals(6, count());
    }

    @Test
    public void deleteWithOnePlaceLeftSaysSoInstead() throws Exception {
        // Deleting ids 2 to 6 through the controller leaves only row 1 before the screen opens.
        for (long id = 2; id <= 6; id++) {
            controller().places.delete(new Place(id));
        }
        PlacesActivity places = open(null);
        menu(places, R.id.deletePlaceMnu);

        // With one place left, delete mode is refused with a message and the list stays in select
        // mode.
        assertEquals(places.getString(R.string.places_need_two), snackbarText(places));
        assertEquals(ListMode.SELECT, list(places).mode);
        assertEquals(1, count());
    }

    @Test
    public void theCurrentPlaceIsFoundByIdElseByNameElseIsTheFirstRow() throws Exception {
        // Only a name is stored, with no id, so the place is found by name and its id 6 is then
        // saved.
        prefs().edit().putString("pref_place_name", "Phoenix Lander").commit();
        PlacesActivity places = open(null);
        assertEquals(new Place(6), list(places).adapter.filter);
        assertEquals("6", prefs().getString("pref_place_id", null));

        controller().places.delete(new Place(1));
        // With row 1 gone, no id and a name matching no row, the first row, id 2, becomes current
        // and its name is written back.
        prefs().edit().remove("pref_place_id").putString("pref_place_name", "Nowhere").commit();
        places = open(null);
        assertEquals(new Place(2), list(places).adapter.filter);
        assertEquals("InSight Lander", prefs().getString("pref_place_name", null));
    }
}
