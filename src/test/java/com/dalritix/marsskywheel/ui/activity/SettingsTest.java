/*
 * Drives the real screens under Robolectric. Each test starts HomeActivity, opens SettingsActivity
 * through the intent its drawer item starts, changes preferences by clicking them, then returns
 * home and checks the header, map, detail cards or a placed widget. The helpers must run in the
 * order openSettings, then tap or choose, then backToHome. find reads the fragment of the settings
 * screen opened last, and backToHome resumes the home screen that openSettings stopped. The
 * AlviRioController taken from the application is read back after each return, and every step
 * idles the main looper so posted work has run before the next check.
 */
package com.dalritix.marsskywheel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

import alvirio.InfoCard;
import alvirio.InfoRow;
import app.coordinator.Matrix3;
import app.places.BodyType;
import astro.coords.CalendarDateTime;
import calendar.CalendarType;
import com.dalritix.marsskywheel.MarsSkyWheelApplication;
import com.dalritix.marsskywheel.R;
import com.dalritix.marsskywheel.widgets.MarsSkyWidget;
import format.SkyFormatter;
import widget.AlviRioController;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The settings screen, opened from the home drawer: each preference the user changes there shows
 * on the home screen when the user comes back to it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    AlviRioController controller;
    /**
     * Kept so the home screen can be stopped while the settings show and restarted afterwards, as
     * the back stack would do on a device.
     */
    ActivityController<HomeActivity> homeScreen;
    HomeActivity home;
    ActivityController<SettingsActivity> settingsScreen;

    /**
     * Runs every task already queued on the paused main looper; without it, posted UI updates
     * would not yet show when asserted.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void startHome() {
        controller = MarsSkyWheelApplication.getInstance().controller;
        // Stores the Darian calendar ("D") before the home screen is built, so each test starts
        // with a calendar chosen, and from the Darian case the calendar test switches away from.
        controller.settings.getPreferences().edit().putString("pref_calendar_type", "D").commit();
        homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeScreen.get();
        idle();
    }

    /** Opens the settings from the home drawer, as the user does. */
    void openSettings() {
        // Fires the drawer item; Robolectric records the intent this starts instead of launching
        // it, so the next line takes it from the shadow.
        home.navigationView.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Pausing and stopping home mirrors it going behind the new screen; the widget test below
        // depends on this leave running home's own widget update.
        homeScreen.pause().stop();
        settingsScreen = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        idle();
    }

    Preference find(String key) {
        // Looks the key up in the fragment of the settings screen opened last; a key with no
        // preference gives null, and the casts in tap and choose then fail.
        return settingsScreen.get().settingsFragment.findPreference(key);
    }

    /** Taps a switch. */
    void tap(String key) {
        ((TwoStatePreference) find(key)).performClick();
        idle();
    }

    /** Picks an entry in a list preference's dialog. */
    void choose(String key, int entry) {
        // The click opens the list's dialog as a fragment, found under the tag the preference
        // library gives its dialogs.
        find(key).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) settingsScreen.get().getSupportFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        ListView list = ((AlertDialog) dialog.getDialog()).getListView();
        // Clicks the row at that index, and the list preference stores the matching entry value;
        // for example entry 1 of the calendar list stores "S".
        shadowOf(list).performItemClick(entry);
        idle();
    }

    /** Back leaves the settings; the home screen comes back to the front. */
    void backToHome() {
        settingsScreen.get().onBackPressed();
        idle();
        // Back must finish the settings screen, not just leave it open, for the home screen to be
        // truly returning.
        assertTrue(settingsScreen.get().isFinishing());
        settingsScreen.pause().stop().destroy();
        // Restart and resume run home's return path, where it picks up the changed preferences.
        homeScreen.restart().resume();
        idle();
    }

    /** The details screen's cards; the FAB opens that screen first when the map shows. */
    List<InfoCard> cards() {
        // The adapter exists only once the details screen has been shown, so later calls skip the
        // click.
        if (home.detailsFragment.cardsAdapter == null) {
            home.fab.performClick();
            idle();
        }
        return (List<InfoCard>) home.detailsFragment.cardsAdapter.items;
    }

    InfoCard card(BodyType body) {
        // First card whose header names the body, or null when none does; the site's own card has
        // no body type, so it never matches.
        return cards().stream().filter(card -> card.header.placeType == body).findFirst().orElse(null);
    }

    @Test
    public void theSimplifiedCalendarHidesTheDarianDayNamesAndDatesTheHeader() {
        openSettings();
        assertTrue(find("pref_darian_day_names").isVisible());
        // Entry 1 is the simplified calendar; choosing it hides the Darian day names item at once,
        // before the screen is left.
        choose("pref_calendar_type", 1);
        assertEquals("S", ((ListPreference) find("pref_calendar_type")).getValue());
        assertFalse(find("pref_darian_day_names").isVisible());
        backToHome();

        // The controller's state holds the current date-time, which must now be in the simplified
        // calendar.
        CalendarDateTime now = (CalendarDateTime) controller.getState().controller;
        assertEquals(CalendarType.MARS_SIMPLIFIED, now.getCalendarType());
        // With both format flags off, the formatter's output must equal the header exactly.
        assertEquals(new SkyFormatter(home).formatDate(now, false, false), home.dateLabel.getText().toString());
        assertEquals(home.getString(R.string.calendar_simplified_note), home.calendarNoteLabel.getText().toString());

        // Opened again, the item stays hidden; back on the Darian calendar it shows again.
        openSettings();
        assertFalse(find("pref_darian_day_names").isVisible());
        choose("pref_calendar_type", 0);
        assertTrue(find("pref_darian_day_names").isVisible());
        backToHome();
        assertEquals(CalendarType.DARIAN, ((CalendarDateTime) controller.getState().controller).getCalendarType());
        // On the Darian calendar the note label is emptied rather than hidden.
        assertEquals("", home.calendarNoteLabel.getText().toString());
    }

    @Test
    public void aHiddenBodyLeavesTheMapAndTheDetails() {
        // Jupiter is on the map before the switch, so its absence afterwards comes from the
        // switch.
        assertTrue(home.mapFragment.skyMapData.sortableBodies.stream().anyMatch(b -> b.placeType == BodyType.JUPITER));
        // Counted before leaving, so exactly one card, Jupiter's, must go.
        int cardCount = cards().size();
        openSettings();
        tap("pref_show_jupiter");
        backToHome();

        assertFalse(home.mapFragment.skyMapData.sortableBodies.stream().anyMatch(b -> b.placeType == BodyType.JUPITER));
        assertNull(card(BodyType.JUPITER));
        assertEquals(cardCount - 1, cards().size());
    }

    @Test
    public void imperialUnitsShowMilesOnTheCardsAndFeetForTheSite() {
        // The current place 1000 m above the datum, so its elevation row shows.
        controller.settings.getPreferences().edit().putString("pref_place_name", "Olympus Mons")
                .putString("pref_place_latitude", "18.65").putString("pref_place_longitude", "226.2")
                .putString("pref_place_height", "1000").commit();
        // Replaces the controller's cached state with one built from the place just written, so
        // the home screen shows that site.
        controller.cache.setState(new Matrix3(23, controller.settings.getPlace()));
        openSettings();
        // Entry 1 of the units list is imperial.
        choose("pref_measure_units", 1);
        backToHome();

        // Row 0 of the Earth card must end in the miles unit; the row's value doubles as the
        // failure message.
        assertTrue(value(card(BodyType.EARTH), 0), value(card(BodyType.EARTH), 0).endsWith(" " + home.getString(R.string.unit_mi)));
        // The site card is the one with no body type; its first row containing "ft" is the
        // elevation, and a missing row gives a text that fails the compare.
        String elevation = cards().stream().filter(card -> card.header.placeType == null)
                .flatMap(card -> card.rows.stream()).filter(row -> row.value.contains("ft"))
                .map(row -> row.value).findFirst().orElse("no row in feet");
        // 1000 m / 0.3048 = 3280.84 ft, shown rounded with a grouping comma.
        assertEquals("3,281 ft", elevation);
    }

    static String value(InfoCard card, int row) {
        return ((InfoRow) card.rows.get(row)).value;
    }

    @Test
    public void theClockDayNamesAndDateFormatShapeTheHeader() {
        openSettings();
        // Each tap flips the switch's current value, so the expected header below follows from the
        // defaults.
        tap("pref_twenty_four_hour_clock");
        tap("pref_darian_day_names");
        choose("pref_date_format", 1);
        backToHome();

        CalendarDateTime now = (CalendarDateTime) controller.getState().controller;
        // With day names and the second date format on, the header equals formatDate(now, true,
        // true) and starts with "Sol ". The clock is now in 12-hour form, e.g. 9:05:41 PM.
        assertEquals(new SkyFormatter(home).formatDate(now, true, true), home.dateLabel.getText().toString());
        assertTrue(home.dateLabel.getText().toString().startsWith("Sol "));
        assertTrue(home.timeLabel.getText().toString().matches("\\d{1,2}:\\d\\d:\\d\\d [AP]M"));
    }

    @Test
    public void theCompassAndCoordinateSwitchesShapeTheMapAndTheCards() {
        // The map's primary label reads West before the compass switch.
        assertEquals("West", home.mapFragment.primaryText.getText().toString());
        int rows = card(BodyType.EARTH).rows.size();
        openSettings();
        tap("pref_east_on_right");
        tap("pref_show_equatorial_coordinates");
        tap("pref_show_celestial_coordinates");
        backToHome();

        // Facing south, east is on the left.
        assertEquals("East", home.mapFragment.primaryText.getText().toString());
        // The two coordinate switches together take four rows off the Earth card.
        assertEquals(rows - 4, card(BodyType.EARTH).rows.size());

        openSettings();
        tap("pref_show_east_west_labels");
        backToHome();
        // The east-west labels switch removes the status view from layout (GONE, not INVISIBLE).
        assertEquals(View.GONE, home.mapFragment.skyStatusView.getVisibility());
    }

    @Test
    public void theUpdateButtonSwitchRedrawsThePlacedWidget() throws Exception {
        // Opened first: the home screen's own widget update, on leaving it, finds no widget yet.
        openSettings();
        // The shadow manager keeps the views of widgets placed during the test.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(home));
        // Each update now builds the views anew instead of applying onto the old ones, so the
        // empty RemoteViews below really clears the text.
        widgets.setAlwaysRecreateViewsDuringUpdate(true);
        int id = widgets.createWidget(MarsSkyWidget.class, R.layout.widget_mars_sky);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // Accepts the configure form unchanged, which starts from the app's place.
        shadowOf(Robolectric.buildActivity(MapWidgetConfigureActivity.class, configure).setup().get())
                .clickMenuItem(R.id.action_select_place);
        idle();
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.widget_update).getVisibility());
        // Once the drawing that placing and configuring started is done, the widget is blanked:
        // only a redraw the switch asks for fills it again.
        Thread.sleep(1500);
        idle();
        // Pushing an empty layout as the widget's views blanks all its text.
        AppWidgetManager.getInstance(home).updateAppWidget(id, new RemoteViews(home.getPackageName(), R.layout.widget_mars_sky));

        // Toggling this switch is what must ask for the redraw checked next.
        tap("pref_widget_show_update_button");
        TextView place = widgets.getViewFor(id).findViewById(R.id.widget_place);
        // Polls up to 100 times with 50 ms sleeps, about five seconds. The view is re-read each
        // round because every update builds a new view tree.
        for (int i = 0; i < 100 && (place = widgets.getViewFor(id).findViewById(R.id.widget_place)).getText().length() == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        // The widget shows the app's place name again and now hides its update button.
        assertEquals("Perseverance Rover", place.getText().toString());
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.widget_update).getVisibility());
    }
}
