/*
 * Places one widget through Robolectric's widget manager before each test, then drives
 * MapWidgetConfigureActivity with a configure intent carrying that widget's id. Results are read
 * back from two sides: the widget's current views, and the per-widget keys in the
 * MarsSkyWidgetSettings preferences, each prefixed with MarsSkyMapWidget_ and the id. Drawing runs
 * on background threads, so settle idles the main looper and waits for them. assertRedrawn builds
 * on settle to blank the widget, run one update path and check that the place reappears.
 * pickSecondStoredPlace serves the two tests that go through the stored-places list.
 */
package com.dalritix.marsskywheel.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.coordinator.Matrix3;
import app.entries.PlaceEntry;
import app.settings.WheelSettings;
import app.ui.LocationFragment;
import app.ui.PlaceSelectFragment;
import astro.coords.AngleValue;
import astro.coords.CalendarDateTime;
import com.dalritix.marsskywheel.MarsSkyWheelApplication;
import com.dalritix.marsskywheel.R;
import com.dalritix.marsskywheel.ui.activity.HomeActivity;
import com.dalritix.marsskywheel.ui.activity.MapWidgetConfigureActivity;
import format.SkyFormatter;
import updates.WidgetUpdater;
import widget.AlviRioController;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The home-screen widget: a placed widget is configured on MapWidgetConfigureActivity, drawn with
 * the Mars date, time and place over the sky wheel, drawn again on each update, and opens the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest {

    Application app;
    ShadowAppWidgetManager widgets;
    /**
     * The id the shadow manager gave the widget placed before each test; every key and view lookup
     * uses it.
     */
    int id;

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void placeWidget() {
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Placing may queue broadcasts to the widget; the idle that follows delivers them.
        id = widgets.createWidget(MarsSkyWidget.class, R.layout.widget_mars_sky);
        idle();
    }

    MapWidgetConfigureActivity configure() {
        // The same extra a launcher sends, telling the activity which widget it configures.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        MapWidgetConfigureActivity activity = Robolectric.buildActivity(MapWidgetConfigureActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    SharedPreferences store() {
        // Mode 0 is private; the widget keeps all its per-widget entries in this file.
        return app.getSharedPreferences("MarsSkyWidgetSettings", 0);
    }

    String text(int viewId) {
        // Reads the view built from the widget's latest RemoteViews; the cast fails if the id is
        // not a TextView.
        return ((TextView) widgets.getViewFor(id).findViewById(viewId)).getText().toString();
    }

    static long seconds(String time) {
        // Parses H:MM:SS into seconds since midnight; for example "12:34:56" gives 12*3600 + 34*60
        // + 56 = 45296.
        String[] parts = time.split(":");
        return Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Long.parseLong(parts[2]);
    }

    /** Delivers the pending broadcasts and waits for the drawing threads they started. */
    static void settle() throws InterruptedException {
        // At most 400 rounds with 25 ms sleeps, about ten seconds. When the time runs out it
        // returns anyway, and the caller's checks decide the outcome.
        for (int i = 0; i < 400; i++) {
            idle();
            // A live thread named Thread-… counts as drawing when its stack holds either of the
            // two named classes. It also counts when it reports no frames at all, so the loop
            // keeps waiting.
            boolean drawing = Thread.getAllStackTraces().keySet().stream().anyMatch(thread ->
                    thread.getName().startsWith("Thread-") && thread.isAlive() && (thread.getStackTrace().length == 0
                    || Arrays.stream(thread.getStackTrace()).anyMatch(frame ->
                            frame.getClassName().equals("androidx.emoji2.text.l_2") || frame.getClassName().equals("tasks.WidgetClickTask"))));
            if (!drawing) {
                return;
            }
            Thread.sleep(25);
        }
    }

    /** Blanks the widget, runs the update, and checks that the widget shows its place again. */
    void assertRedrawn(Runnable update) throws InterruptedException {
        // Waits out earlier drawing, which could otherwise refill the widget after the blanking
        // and look like a redraw.
        settle();
        // Each update now replaces the views whole; without this the empty layout would be merged
        // in and the old text would stay.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        AppWidgetManager.getInstance(app).updateAppWidget(id, new RemoteViews(app.getPackageName(), R.layout.widget_mars_sky));
        // The blank must really be empty before the update runs, or the final check would prove
        // nothing.
        assertEquals("", text(R.id.widget_place));
        update.run();
        settle();
        // The place name is back only if this update path redrew the widget.
        assertEquals("Jezero Crater", text(R.id.widget_place));
    }

    @Test
    public void configureSavesThePlaceAndDrawsTheWidgetThatOpensTheApp() throws Exception {
        AlviRioController controller = MarsSkyWheelApplication.getInstance().controller;
        WheelSettings settings = controller.settings;
        MapWidgetConfigureActivity activity = configure();
        // The form starts from the app's place; the save item takes it under a new name.
        activity.configureFragment.nameEdit.setText("Jezero Crater");
        // The opposite of the app's day-names setting, so the widget date shows whether the form's
        // checkbox, and not the app setting, was used.
        boolean marsWeekDays = !settings.isDarianDayNames();
        activity.configureFragment.darianCheckBox.setChecked(marsWeekDays);
        // While the form is shown, the select-place item is titled as accept.
        assertEquals(app.getString(R.string.action_accept), activity.optionsMenu.findItem(R.id.action_select_place).getTitle().toString());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_select_place));
        idle();

        // The widget host needs RESULT_OK with the widget's id to keep a configured widget; the
        // screen then finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(activity.isFinishing());
        assertEquals("Jezero Crater", store().getString("MarsSkyMapWidget_" + id + "_place_name", null));
        // The place as the app holds it: the form gives back the latitude the place was made with.
        Matrix3 place = settings.getPlace().coordinates;
        // Latitude and longitude are stored as strings and compared to the app's place within 1e-6
        // degrees.
        assertEquals(place.geographicLatitude().value.getDegrees(), Double.parseDouble(store().getString("MarsSkyMapWidget_" + id + "_place_latitude", null)), 1e-6);
        assertEquals(((AngleValue) place.getLongitude()).value.getDegrees(), Double.parseDouble(store().getString("MarsSkyMapWidget_" + id + "_place_longitude", null)), 1e-6);

        // Same longitude and calendar as the app's place: the same Mars date and local time.
        CalendarDateTime now = (CalendarDateTime) controller.getState().controller;
        SkyFormatter formatter = new SkyFormatter(app);
        assertEquals(formatter.formatDate(now, marsWeekDays, settings.isMonthFirst()), text(R.id.widget_date));
        // Compares the times as seconds apart, wrapped around the day: 23:59:50 against 00:00:10
        // gives min(86380, 20) = 20. Under 120 s allows for time passing between drawing and
        // checking.
        long difference = Math.abs(seconds(text(R.id.widget_time))
                - seconds(formatter.formatTime(now.getTimeOfDay(), settings.is24HourClock())));
        assertTrue(text(R.id.widget_time), Math.min(difference, 86400 - difference) < 120);
        assertEquals("Jezero Crater", text(R.id.widget_place));

        // The sky wheel: a square picture, the sky's disc drawn in its middle, corners left clear.
        View view = widgets.getViewFor(id);
        Bitmap wheel = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.widget_image)).getDrawable()).getBitmap();
        // The wheel is a 400 by 400 bitmap, with the centre pixel (200, 200) fully opaque and the
        // corner pixel (2, 2) fully transparent.
        assertEquals(400, wheel.getWidth());
        assertEquals(400, wheel.getHeight());
        assertEquals(255, Color.alpha(wheel.getPixel(200, 200)));
        assertEquals(0, Color.alpha(wheel.getPixel(2, 2)));
        assertEquals(View.VISIBLE, view.findViewById(R.id.widget_update).getVisibility());

        // Clicking the image fires its pending intent, and the shadow application records the
        // activity it starts.
        view.findViewById(R.id.widget_image).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theUpdateButtonTheUpdateActionAndLeavingTheHomeScreenDrawTheWidgetAgain() throws Exception {
        MapWidgetConfigureActivity activity = configure();
        activity.configureFragment.nameEdit.setText("Jezero Crater");
        shadowOf(activity).clickMenuItem(R.id.action_select_place);
        idle();
        View button = widgets.getViewFor(id).findViewById(R.id.widget_update);

        // Four update paths, each checked on its own by blanking first: the widget's button, a
        // direct WidgetUpdater request, leaving the home screen, and the alarm.
        assertRedrawn(button::performClick);
        assertRedrawn(() -> WidgetUpdater.getInstance().requestUpdate(app));
        assertRedrawn(() -> {
            ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
            home.pause().stop();
        });
        // Between them, one repeating alarm sends the update action while a widget is placed.
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // fireAlarm delivers the scheduled alarm's intent at once, without waiting for its time.
        assertRedrawn(() -> alarms.fireAlarm(alarms.peekNextScheduledAlarm()));
    }

    @Test
    public void aWrongEntryIsRefusedWithItsMessage() {
        MapWidgetConfigureActivity activity = configure();
        LocationFragment form = activity.configureFragment;
        // Each row holds latitude, longitude, elevation and the name of the string the toast must
        // show. The cases are an empty latitude, a latitude past 90, a longitude of 360, a
        // longitude that is not a number, and a negative elevation.
        String[][] cases = {
                {"", "0", "0", "error_latitude"},
                {"90.5", "0", "0", "error_latitude"},
                {"10", "360", "0", "error_longitude"},
                {"10", "x", "0", "error_longitude"},
                {"10", "20", "-1", "error_altitude"},
        };
        // All cases run on one screen, so each refused save must leave it open for the next.
        for (String[] entry : cases) {
            form.latitudeEdit.setText(entry[0]);
            form.longitudeEdit.setText(entry[1]);
            form.elevationEdit.setText(entry[2]);
            shadowOf(activity).clickMenuItem(R.id.action_select_place);
            idle();
            // Turns the string's name into its resource id to compare the toast text.
            int message = app.getResources().getIdentifier(entry[3], "string", app.getPackageName());
            assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(activity.isFinishing());
        // No refused save may write the configured key.
        assertFalse(store().contains("MarsSkyMapWidget_" + id + "_configured"));
    }

    @Test
    public void hemispheresFeetAndTheSimplifiedCalendarAreStoredAndShown() {
        MapWidgetConfigureActivity activity = configure();
        LocationFragment form = activity.configureFragment;
        // Switching a unit keeps the place: the shown value is converted to the new unit.
        form.latitudeEdit.setText("20");
        form.longitudeEdit.setText("30");
        form.elevationEdit.setText("100");
        // Index 1 in the three spinners switches to south, west and feet.
        form.latitudeSpinner.setSelection(1);
        form.longitudeSpinner.setSelection(1);
        form.unitSpinner.setSelection(1);
        idle();
        // The shown values flip sign and the elevation is converted: 100 m / 0.3048 = 328.08,
        // shown as 328.
        assertEquals(-20.0, Double.parseDouble(form.latitudeEdit.getText().toString()), 1e-9);
        assertEquals(-30.0, Double.parseDouble(form.longitudeEdit.getText().toString()), 1e-9);
        assertEquals("328", form.elevationEdit.getText().toString());
        // Values typed after the switch are south, west and in feet.
        form.latitudeEdit.setText("20");
        form.longitudeEdit.setText("30");
        form.elevationEdit.setText("328");
        // Checks the calendar radio button that the store then records as "S".
        form.calendarGroup.check(R.id.click_aux500b);
        shadowOf(activity).clickMenuItem(R.id.action_select_place);
        idle();

        String key = "MarsSkyMapWidget_" + id + "_";
        assertEquals(-20.0, Double.parseDouble(store().getString(key + "place_latitude", null)), 1e-9);
        assertEquals(-30.0, Double.parseDouble(store().getString(key + "place_longitude", null)), 1e-9);
        // Elevation is stored as whole meters: 328 ft * 0.3048 = 99.97, kept as 100.
        assertEquals(100, store().getInt(key + "place_altitude", -1));
        assertEquals("S", store().getString(key + "calendar", null));
        // The simplified calendar names its months as the Earth's.
        String month = text(R.id.widget_date).replaceAll(".*, \\d+ (\\w+) \\d+", "$1");
        assertTrue(month, SkyFormatter.MONTH_NAMES.values().stream().anyMatch(name -> app.getString(name).equals(month)));
        assertTrue(activity.isFinishing());
    }

    /** Taps the second row of the stored places, once the list has loaded; gives its entry. */
    static PlaceEntry pickSecondStoredPlace(MapWidgetConfigureActivity activity) throws InterruptedException {
        // The list fragment is found by its tag, and its rows may not have loaded yet, so the loop
        // polls up to 100 times 50 ms for a first item.
        PlaceSelectFragment select = (PlaceSelectFragment) activity.getSupportFragmentManager().findFragmentByTag("SELECT_PLACE_FRAGMENT");
        for (int i = 0; i < 100 && select.placesList.adapter.getItemCount() == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        RecyclerView list = select.placesList;
        // Measures and lays out the list at 1080 by 1920 pixels so the RecyclerView creates its
        // child views; without a layout, getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(1);
        // Each row carries its entry as a tag, read before the click so the caller can compare
        // names.
        PlaceEntry entry = (PlaceEntry) row.getTag(R.id.place_entry_tag);
        row.performClick();
        idle();
        return entry;
    }

    @Test
    public void aStoredPlaceCanBePickedAndTheCancelItemDropsTheWidget() throws Exception {
        MapWidgetConfigureActivity activity = configure();
        // The floating button moves the flow on to the stored-places list.
        activity.fab.performClick();
        idle();
        PlaceEntry entry = pickSecondStoredPlace(activity);
        // Picking a row brings the flow back to step 1, the form, filled with the picked name.
        assertEquals(1, activity.flowController.flowStep);
        assertEquals(entry.name, activity.configureFragment.nameEdit.getText().toString());

        // After a pick, the accept item is titled as cancel. Clicking it ends with RESULT_CANCELED
        // and no configured key, and with that result the widget host does not keep the widget.
        assertEquals(app.getString(R.string.action_cancel), activity.optionsMenu.findItem(R.id.action_accept).getTitle().toString());
        shadowOf(activity).clickMenuItem(R.id.action_accept);
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(store().contains("MarsSkyMapWidget_" + id + "_configured"));
    }

    @Test
    public void aTurnedConfigureScreenKeepsOneFormItsEntriesAndThePlaceList() throws Exception {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        ActivityController<MapWidgetConfigureActivity> screen = Robolectric.buildActivity(MapWidgetConfigureActivity.class, intent).setup();
        idle();
        LocationFragment form = screen.get().configureFragment;
        // South, west and feet are set before the values are typed, so the typed values must come
        // back unconverted after the turn.
        form.latitudeSpinner.setSelection(1);
        form.longitudeSpinner.setSelection(1);
        form.unitSpinner.setSelection(1);
        idle();
        form.nameEdit.setText("Jezero Crater");
        form.latitudeEdit.setText("20");
        form.longitudeEdit.setText("30");
        form.elevationEdit.setText("328");
        // Recreating the activity simulates turning the screen; the controller then holds the new
        // instance.
        screen.recreate();
        idle();
        MapWidgetConfigureActivity activity = screen.get();
        View window = activity.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        idle();
        // One form, showing the entries as typed: south, west and feet.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        form = activity.configureFragment;
        assertEquals("Jezero Crater", form.nameEdit.getText().toString());
        assertEquals(Arrays.asList("20", "30", "328"), Arrays.asList(form.latitudeEdit.getText().toString(),
                form.longitudeEdit.getText().toString(), form.elevationEdit.getText().toString()));

        // Turned again while the stored places are shown: the list comes back, and a place is picked.
        activity.fab.performClick();
        idle();
        screen.recreate();
        idle();
        activity = screen.get();
        // Step 2, the list, survives the turn.
        assertEquals(2, activity.flowController.flowStep);
        PlaceEntry entry = pickSecondStoredPlace(activity);
        assertEquals(1, activity.flowController.flowStep);
        // After the pick, only one fragment remains again, and the form shows the picked name.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertEquals(entry.name, activity.configureFragment.nameEdit.getText().toString());
    }

    @Test
    public void deletingTheWidgetRemovesItsKeys() {
        MapWidgetConfigureActivity activity = configure();
        shadowOf(activity).clickMenuItem(R.id.action_select_place);
        idle();
        // Saving the form unchanged marks the widget as configured.
        assertTrue(store().getBoolean("MarsSkyMapWidget_" + id + "_configured", false));

        // The deleted broadcast is sent explicitly to the widget's receiver; afterwards no key
        // with this widget's prefix may remain.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setClass(app, MarsSkyWidget.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        idle();
        for (String key : store().getAll().keySet()) {
            assertFalse(key, key.startsWith("MarsSkyMapWidget_" + id + "_"));
        }
    }
}
