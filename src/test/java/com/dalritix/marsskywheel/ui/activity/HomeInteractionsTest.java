/*
 * Drives HomeActivity through input a user would give and checks both what the screen then shows
 * and what lands in the shared preferences. The helpers build the activity, fake touches, key
 * presses and frame draws, and find fragments and the snackbar; after each input, idle() drains
 * the main looper so that queued fragment transactions, clicks and posted UI updates have run
 * before any assertion. The tests read the activity's package-visible fields, such as mapFragment,
 * presenter, fab and detailsFragment, directly. They assume each test starts with no calendar type
 * stored, since the first-run test expects the dialog.
 */
package com.dalritix.marsskywheel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import app.display.ViewMode;
import app.places.BodyType;
import app.ui.SkyMapFragment;
import astro.coords.AngleValue;
import com.dalritix.marsskywheel.MarsSkyWheelApplication;
import com.dalritix.marsskywheel.R;
import com.dalritix.marsskywheel.ui.view.SkyMapView;
import com.dalritix.marsskywheel.widgets.MarsSkyWidget;
import com.google.android.material.snackbar.Snackbar;
import format.SkyFormatter;
import rendering.BodyMarker;
import rendering.MapLayout;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The home screen's interactions, each done as a user would from the app's start: the calendar
 * choice on first run, dragging the map, tapping a body, the FAB, the drawer, the options menu,
 * back, and leaving the app.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeInteractionsTest {

    /**
     * Runs every message queued on the main looper so work posted by a click, a transaction or a
     * listener is done; each helper that sends input ends with it.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The same SharedPreferences object the controller's settings read, so a value committed here
     * is what the activity sees on its next read.
     */
    static SharedPreferences prefs() {
        return MarsSkyWheelApplication.getInstance().controller.settings.getPreferences();
    }

    /** Starts the home screen with a calendar already chosen. */
    static ActivityController<HomeActivity> start() {
        // With "D" already stored the activity finds a calendar type and adds no CALENDAR_TYPE
        // dialog; commit rather than apply makes the write finish before the activity is built.
        prefs().edit().putString("pref_calendar_type", "D").commit();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        return controller;
    }

    /**
     * Filters the whole fragment list instead of calling findFragmentByTag, which returns one
     * match, so a duplicate left by recreation shows up as a count above one.
     */
    static List<Fragment> fragmentsTagged(HomeActivity home, String tag) {
        return home.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> tag.equals(fragment.getTag())).collect(Collectors.toList());
    }

    /** Puts a finger on the middle of the map and moves it dx pixels; gives the time it went down. */
    static long drag(SkyMapView map, float dx) {
        // Every event of the drag shares t as its down time, which ties them into one gesture.
        long t = SystemClock.uptimeMillis();
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 20 ms apart split dx evenly: with dx 100 the finger passes x+10, x+20 and
            // on to x+100, ending at exactly the point lift repeats.
            map.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        idle();
        return t;
    }

    /** Lifts the finger of a drag that went down at time t and moved dx pixels. */
    static void lift(SkyMapView map, long t, float dx) {
        // Event time t+400 falls after the last move at t+200, and the up point equals the last
        // move's point, so releasing adds no extra turn.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, map.getWidth() / 2f + dx, map.getHeight() / 2f, 0));
        idle();
    }

    /**
     * Down and up at the same point only 50 ms apart, so the gesture reads as a tap, not a drag.
     */
    static void tap(SkyMapView map, float x, float y) {
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Draws the map as the screen would, and gives the first body marker: a tap on it hits it. */
    static BodyMarker drawnBody(SkyMapView map) {
        // The markers are read only after a draw onto an offscreen bitmap of the view's own size,
        // so their x and y belong to the current layout.
        map.draw(new Canvas(Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888)));
        // The cast and get(0) need at least one marker and a BodyMarker first; otherwise the test
        // fails with an exception.
        return (BodyMarker) ((MapLayout) map.mapLayoutData).markers.get(0);
    }

    static Snackbar.SnackbarLayout snackbar(HomeActivity home) {
        // The snackbar's layout sits as a child of the coordinator layout; a null return is how
        // the tests assert that no snackbar appeared.
        for (int i = 0; i < home.coordinatorLayout.getChildCount(); i++) {
            if (home.coordinatorLayout.getChildAt(i) instanceof Snackbar.SnackbarLayout) {
                return (Snackbar.SnackbarLayout) home.coordinatorLayout.getChildAt(i);
            }
        }
        return null;
    }

    static void back(HomeActivity home) {
        // A full press, down then up, is sent because Android treats back as a completed press; a
        // lone down would not count.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Lets the drawer's slide run: it moves only as frames are drawn. */
    static void frames(HomeActivity home) {
        View decor = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Each round moves the looper's clock 20 ms and draws the decor view, giving the drawer
        // both the time and the frames its slide steps on; 40 rounds cover 800 ms.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            decor.draw(new Canvas(bitmap));
        }
    }

    /**
     * The direction is held untyped, so it is cast to AngleValue and read in degrees; any other
     * type fails the cast.
     */
    static double degrees(Object direction) {
        return ((AngleValue) direction).value.getDegrees();
    }

    @Test
    public void firstRunAsksForTheCalendarOnceAndSavesTheChoice() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        // No calendar type is stored here, so the activity adds the tagged dialog on its own.
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("CALENDAR_TYPE");
        assertTrue(dialog.getDialog().isShowing());

        dialog.getDialog().findViewById(R.id.uiCalendarMarsSimplified).performClick();
        dialog.getDialog().findViewById(R.id.uiDone).performClick();
        idle();

        assertEquals("S", prefs().getString("pref_calendar_type", null));
        assertEquals(home.getString(R.string.calendar_simplified_note), home.calendarNoteLabel.getText().toString());
        assertNull(home.getSupportFragmentManager().findFragmentByTag("CALENDAR_TYPE"));
        // A second activity shares the stored preferences, so finding no dialog there proves the
        // stored "S" is what stops it.
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        assertNull(next.getSupportFragmentManager().findFragmentByTag("CALENDAR_TYPE"));
    }

    @Test
    public void leavingOrTurningTheScreenWithTheCalendarDialogKeepsOneDialogAndDoneSavesDarian() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        // A full stop, restart and recreation while the dialog is up; the single tagged fragment
        // shows the restored activity reuses the dialog rather than adding another.
        controller.pause().stop().restart().start().resume();
        idle();
        controller.recreate();
        idle();
        List<Fragment> dialogs = fragmentsTagged(controller.get(), "CALENDAR_TYPE");
        assertEquals(1, dialogs.size());

        // The Darian choice is the one checked unless the simplified calendar is the stored type.
        Dialog dialog = ((DialogFragment) dialogs.get(0)).getDialog();
        assertEquals(R.id.uiCalendarDarian, ((RadioGroup) dialog.findViewById(R.id.uiCalendar)).getCheckedRadioButtonId());
        // Done is pressed without touching the radio group, so the stored "D" comes from the
        // preselected choice.
        dialog.findViewById(R.id.uiDone).performClick();
        idle();
        assertEquals("D", prefs().getString("pref_calendar_type", null));
        assertTrue(fragmentsTagged(controller.get(), "CALENDAR_TYPE").isEmpty());
    }

    @Test
    public void draggingTurnsTheMapAndShowsItsCompassLabelsAndReleasingStoresTheDirection() {
        HomeActivity home = start().get();
        SkyMapFragment map = home.mapFragment;
        assertEquals(0.0, degrees(map.skyMapData.direction), 1e-9);
        // The wheel's diameter is the view's shorter side less the margin on both sides; a 480 by
        // 800 view with margin 20 gives 440.
        float diameter = Math.min(map.skyMapView.getWidth(), map.skyMapView.getHeight()) - 2 * map.skyMapView.margin;

        // A drag across half the wheel turns the view by 45 degrees, from north to northeast.
        long down = drag(map.skyMapView, diameter / 2);
        // While the finger is down the three labels name the compass points around the new
        // direction, and the secondary one is visible only then.
        assertEquals("Northwest", map.primaryText.getText().toString());
        assertEquals("Northeast", map.secondaryText.getText().toString());
        assertEquals("Southeast", map.tertiaryText.getText().toString());
        assertEquals(View.VISIBLE, map.secondaryText.getVisibility());

        lift(map.skyMapView, down, diameter / 2);
        assertEquals(View.GONE, map.secondaryText.getVisibility());
        // The default of -1 makes a missing key fail instead of passing as zero.
        assertEquals(45.0, prefs().getFloat("pref_view_direction", -1f), 1e-3);
        assertEquals(45.0, degrees(map.skyMapData.direction), 1e-3);

        // A drag that the system cancels ends too, and keeps where it turned the view.
        down = drag(map.skyMapView, diameter / 2);
        // The cancel event carries 0,0 as its point; the stored 90 shows the angle reached by the
        // moves is kept, not one taken from the cancel's position.
        map.skyMapView.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        idle();
        assertEquals(View.GONE, map.secondaryText.getVisibility());
        assertEquals(90.0, prefs().getFloat("pref_view_direction", -1f), 1e-3);
    }

    @Test
    public void tappingABodyShowsItsNameAndViewDetailsOpensItsCard() {
        HomeActivity home = start().get();
        BodyMarker body = drawnBody(home.mapFragment.skyMapView);
        // Tapping at the drawn marker's own coordinates is what counts as a hit on that body.
        tap(home.mapFragment.skyMapView, body.x, body.y);

        Snackbar.SnackbarLayout bar = snackbar(home);
        TextView text = bar.findViewById(com.google.android.material.R.id.snackbar_text);
        TextView action = bar.findViewById(com.google.android.material.R.id.snackbar_action);
        // The expected name is the string resource SkyFormatter.BODY_NAMES maps from the body
        // type's enum name, and the start drawable is the icon beside it.
        assertEquals(home.getString(SkyFormatter.BODY_NAMES.get(body.placeType.name())), text.getText().toString());
        assertNotNull(text.getCompoundDrawablesRelative()[0]);
        assertEquals(home.getString(R.string.action_view_details), action.getText().toString());

        action.performClick();
        idle();
        // presenter.settings holds the current ViewMode, which the snackbar action switches to
        // DETAILS.
        assertEquals(ViewMode.DETAILS, home.presenter.settings);
        assertTrue(home.detailsFragment.isVisible());
        int card = home.detailsFragment.cardsAdapter.indexOfPlace(body.placeType);
        // indexOfPlace gives the adapter position of the body's card; a position past 0 means the
        // card is not simply the list's first item.
        assertTrue(card > 0);
        GridLayoutManager cards = (GridLayoutManager) home.detailsFragment.cardsView.getLayoutManager();
        // The card is scrolled into view: on screen, though cards above it may show too.
        assertTrue(cards.findFirstVisibleItemPosition() <= card && card <= cards.findLastVisibleItemPosition());
    }

    @Test
    public void aTapBesideTheBodiesOrOnAHiddenOneShowsNothingAndAPhasedBodyShowsItsName() {
        HomeActivity home = start().get();
        drawnBody(home.mapFragment.skyMapView);
        // The corner point at 1,1 lies beside every drawn marker, so no body is hit.
        tap(home.mapFragment.skyMapView, 1, 1);
        assertNull(snackbar(home));

        // A body hidden in the settings gets no snackbar even when a tap reports it.
        prefs().edit().putBoolean("pref_show_jupiter", false).commit();
        // onPlaceTouched is called directly, as the view would on a hit, after Jupiter is hidden,
        // so the check of the setting happens at touch time.
        home.onPlaceTouched(BodyType.JUPITER);
        idle();
        assertNull(snackbar(home));

        // Earth's icon is drawn in its phase, so it takes the branch that reads the computed sky.
        home.onPlaceTouched(BodyType.EARTH);
        idle();
        // The snackbar must exist here; a null return would fail the test on findViewById.
        TextView text = snackbar(home).findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(home.getString(SkyFormatter.BODY_NAMES.get("EARTH")), text.getText().toString());
    }

    @Test
    public void fabSwitchesMapAndDetailsAndBackGoesToTheMapThenClearsTheDirectionAndLeaves() {
        // A direction is stored before start so the final back can be seen removing it.
        prefs().edit().putFloat("pref_view_direction", 90f).commit();
        HomeActivity home = start().get();

        home.fab.performClick();
        idle();
        assertTrue(home.detailsFragment.isVisible());
        // The FAB's icon names the other screen: the map icon while details show, the details icon
        // on the map.
        assertEquals(R.drawable.ic_map, shadowOf(home.fab.getDrawable()).getCreatedFromResId());
        assertEquals(R.id.nav_details, home.navigationView.getCheckedItem().getItemId());
        home.fab.performClick();
        idle();
        assertTrue(home.mapFragment.isVisible());
        assertEquals(R.drawable.ic_details, shadowOf(home.fab.getDrawable()).getCreatedFromResId());

        home.fab.performClick();
        idle();
        // Back from details returns to the map without finishing and keeps the stored direction.
        back(home);
        assertEquals(ViewMode.MAP, home.presenter.settings);
        assertTrue(home.mapFragment.isVisible());
        assertFalse(home.isFinishing());
        assertTrue(prefs().contains("pref_view_direction"));

        // Back on the map both removes the stored direction and finishes, so a later start does
        // not find the old direction.
        back(home);
        assertFalse(prefs().contains("pref_view_direction"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void theToolbarButtonOpensTheDrawerWhoseItemsSwitchScreensAndBackClosesIt() {
        HomeActivity home = start().get();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        View button = null;
        // The navigation toggle is the toolbar's ImageButton child; the loop keeps the last one,
        // and button stays null if there is none.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                button = toolbar.getChildAt(i);
            }
        }

        button.performClick();
        frames(home);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Selecting the item by id runs the same handler a tap on the drawer entry would, which
        // switches screens and closes the drawer.
        home.navigationView.getMenu().performIdentifierAction(R.id.nav_details, 0);
        frames(home);
        assertTrue(home.detailsFragment.isVisible());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        button.performClick();
        frames(home);
        // Back while the drawer is open closes only the drawer: details stay visible and the
        // activity keeps running.
        back(home);
        frames(home);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(home.detailsFragment.isVisible());
        assertFalse(home.isFinishing());
    }

    @Test
    public void theOptionsMenuOpensThePlacesAndTheEvents() {
        HomeActivity home = start().get();
        shadowOf(home).clickMenuItem(R.id.action_settings);
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // intent from the events item.
        assertEquals(PlacesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.action_events);
        assertEquals(EventsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheAppAsksThePlacedWidgetsToUpdate() {
        ActivityController<HomeActivity> controller = start();
        HomeActivity home = controller.get();
        AppWidgetManager widgets = AppWidgetManager.getInstance(home);
        // Binding id 7 to MarsSkyWidget gives the app one placed widget for the update broadcast
        // to name.
        shadowOf(widgets).setAllowedToBindAppWidgets(true);
        widgets.bindAppWidgetIdIfAllowed(7, new ComponentName(home, MarsSkyWidget.class));

        // Pausing and stopping is leaving the app; exactly one broadcast must follow, an update
        // naming widget 7.
        controller.pause().stop();
        idle();
        List<Intent> sent = shadowOf(home.getApplication()).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, sent.get(0).getAction());
        assertEquals(7, sent.get(0).getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)[0]);
    }

    @Test
    public void turningTheScreenKeepsOneMapAndItStillTurnsWithAFinger() {
        ActivityController<HomeActivity> controller = start();
        controller.recreate();
        idle();
        HomeActivity home = controller.get();
        // After recreation the fragment manager restores the MAP fragment, and one tagged copy
        // means the activity reused it.
        assertEquals(1, fragmentsTagged(home, "MAP").size());

        // The drag goes through home.mapFragment, so the stored direction shows the field points
        // at the restored map that handles touches.
        lift(home.mapFragment.skyMapView, drag(home.mapFragment.skyMapView, -50), -50);
        assertTrue(prefs().contains("pref_view_direction"));
    }
}
