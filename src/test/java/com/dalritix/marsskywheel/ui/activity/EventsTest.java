/*
 * Robolectric tests of the events screen at the stored InSight Lander place. Before each test, the
 * place is made current and the Darian calendar selected. Each test then opens EventsActivity
 * through open, which polls until the adapter holds cards, and reads the ms_events table back to
 * check what the screen kept. The tests cover one future row per event type, sunrise and sunset at
 * the horizon, and reuse on a second opening. They also cover card order and labels, which
 * pre-stored rows survive by distance, height and age, and that bodies switched off get neither
 * cards nor rows. The application controller, its settings and the database are shared by every
 * screen opened within a test.
 */
package com.dalritix.marsskywheel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.cards.CardRow;
import app.coordinator.Matrix3;
import app.geometry.Angle;
import app.geometry.HorizontalPosition;
import app.places.BodyType;
import app.settings.PlaceDatabaseHelper;
import astro.coords.AngleValue;
import astro.coords.Epoch;
import calendar.CalendarType;
import com.dalritix.marsskywheel.MarsSkyWheelApplication;
import com.dalritix.marsskywheel.R;
import events.EventType;
import format.SkyFormatter;
import location.LocationData;
import measure.DistanceUnit;
import model.Moment;
import shape.ReferenceFrameHelper;
import time.JulianTime;
import widget.AlviRioController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The events screen, reached from the home screen's menu, at the InSight site: the next time of
 * each event, stored in ms_events and read back while it is to come and near the place, one card
 * each in time order, today's highlighted, and no cards for the bodies whose rises and sets are
 * switched off.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    /**
     * One sol in milliseconds, for comparing Unix-millisecond timestamps.
     */
    static final double SOL_MS = 1.027491251701389 * 86400000.0;

    /**
     * The application's controller, whose places, settings and cache the opened screens also read.
     */
    AlviRioController app;
    LocationData insight;

    /** The stored InSight Lander made the current place, the way the places screen does it. */
    @Before
    public void atInSight() {
        app = MarsSkyWheelApplication.getInstance().controller;
        // Takes the stored place named "InSight Lander". With several matches the last one wins;
        // with none, insight stays null.
        for (LocationData place : app.places.getAll()) {
            if ("InSight Lander".equals(place.name)) {
                insight = place;
            }
        }
        // Saving the place and setting the cache state makes it current the way the places screen
        // does. The calendar preference is written with commit so it is on disk before any screen
        // reads it.
        app.settings.savePlace(insight);
        app.cache.setState(new Matrix3(23, insight));
        app.settings.getPreferences().edit().putString("pref_calendar_type", "D").commit();
    }

    /** Opens the events screen, waits for its cards and closes it; returns the cards. */
    static List<CardRow> open(Intent intent) throws InterruptedException {
        // setup drives the activity through create, start and resume.
        ActivityController<EventsActivity> screen = Robolectric.buildActivity(EventsActivity.class, intent).setup();
        EventsActivity events = screen.get();
        // Waits up to 1200 rounds of 50 ms, a minute in all, idling the main looper each round so
        // posted results reach the adapter. It stops as soon as any card is there.
        for (int i = 0; i < 1200 && events.eventsFragment.adapter.getItemCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The cards are copied before the screen is destroyed. The RecyclerView must show the same
        // count as the adapter's list.
        List<CardRow> cards = new ArrayList<>(events.eventsFragment.adapter.items);
        assertEquals(cards.size(), ((androidx.recyclerview.widget.RecyclerView) events.findViewById(R.id.uiCardList))
                .getAdapter().getItemCount());
        // Tearing the screen down lets the next open call start a fresh one.
        screen.pause().stop().destroy();
        return cards;
    }

    static SQLiteDatabase database() {
        // Each call opens the app's database afresh through a new helper, seeing what the screen
        // wrote.
        return new PlaceDatabaseHelper(MarsSkyWheelApplication.getInstance()).getWritableDatabase();
    }

    /** The stored rows: the times (Unix ms) of each type, in time order. */
    static Map<EventType, List<Long>> stored() {
        Map<EventType, List<Long>> times = new HashMap<>();
        // Ordered by time, so each type's list is ascending; computeIfAbsent starts a list the
        // first time a type appears.
        try (Cursor cursor = database().rawQuery(
                "select event_type, timestamp_utc from ms_events order by timestamp_utc", null)) {
            while (cursor.moveToNext()) {
                times.computeIfAbsent(EventType.ofId(cursor.getInt(0)), type -> new ArrayList<>()).add(cursor.getLong(1));
            }
        }
        return times;
    }

    static double sunAltitude(LocationData place, long millis) {
        // Turns Unix milliseconds into a UTC JulianTime and returns the Sun's altitude there in
        // degrees.
        Matrix3 positions = ReferenceFrameHelper.bodyPositions(new Epoch(new JulianTime(millis, TimeZone.getTimeZone("UTC"))), place);
        return ((Angle) ((HorizontalPosition) positions.positionOf(BodyType.SUN).value).second).getDegrees();
    }

    String name(EventType type) {
        // The same string resource the formatter gives each type, so it can be compared with a
        // card's name.
        return MarsSkyWheelApplication.getInstance().getString(SkyFormatter.EVENT_NAMES.get(type));
    }

    @Test
    public void eventsFromTheMenuListEveryEventToComeAndReuseTheStoredOnes() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The menu click is what starts the events screen; the test reuses the intent it started
        // rather than building one.
        shadowOf(home).clickMenuItem(R.id.action_events);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Taken before the first opening, so every computed event must fall at or after it.
        long now = System.currentTimeMillis();

        assertEquals(EventType.values().length, open(intent).size());
        Map<EventType, List<Long>> times = stored();
        for (EventType type : EventType.values()) {
            assertEquals(type + " stored once", 1, times.get(type).size());
            assertTrue(type + " is to come", times.get(type).get(0) >= now);
        }
        for (EventType type : new EventType[]{EventType.SUN_RISE, EventType.SUN_SET}) {
            long time = times.get(type).get(0);
            assertTrue(type + " within a sol", time - now < SOL_MS);
            double altitude = sunAltitude(insight, time);
            // A row counts as being at the horizon when the Sun's altitude at its stored time lies
            // between -0.25 and -0.1 degrees.
            assertTrue(type + " at the horizon: " + altitude, altitude > -0.25 && altitude < -0.1);
        }
        // Phobos's rise and set must fall within a sol of each other.
        assertTrue(Math.abs(times.get(EventType.PHOBOS_SET).get(0) - times.get(EventType.PHOBOS_RISE).get(0)) < SOL_MS);

        assertEquals(EventType.values().length, open(intent).size());
        // Equal maps mean the second opening neither added nor dropped a row.
        assertEquals("the second opening reads the stored rows", times, stored());
    }

    @Test
    public void cardsGoInTimeOrderWithTheirTimesAndTodayHighlighted() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Switching to the simplified calendar through the home screen changes what each card's
        // calendar note shows.
        home.onCalendarTypeChanged(CalendarType.MARS_SIMPLIFIED);
        List<CardRow> cards = open(new Intent(home, EventsActivity.class));

        List<EventType> order = new ArrayList<>();
        try (Cursor cursor = database().rawQuery("select event_type from ms_events order by timestamp_utc", null)) {
            while (cursor.moveToNext()) {
                // The table's time order; cards are compared with it index by index, which checks
                // the screen's order.
                order.add(EventType.ofId(cursor.getInt(0)));
            }
        }
        SkyFormatter formatter = new SkyFormatter(home);
        // Today's Mars date, formatted with the same settings as the cards; a card must be
        // highlighted exactly when its date equals this string.
        String today = formatter.formatDate(app.cache.at(new Moment(new JulianTime(System.currentTimeMillis(),
                TimeZone.getTimeZone("UTC")))), app.settings.isDarianDayNames(), app.settings.isMonthFirst());
        for (int i = 0; i < cards.size(); i++) {
            CardRow card = cards.get(i);
            assertEquals(name(order.get(i)), card.name);
            assertEquals(home.getString(R.string.calendar_simplified_note), card.calendarNote);
            assertEquals("[ MTC+09:02 ]", card.mtcOffset);
            // The UTC offset depends on the default zone, so only its shape is checked.
            assertTrue(card.utcOffset, card.utcOffset.matches("\\[ UTC[+-]\\d\\d:\\d\\d \\]"));
            assertEquals(card.name, card.marsDate.equals(today), card.highlighted);
        }
        assertFalse("the last season is sols away", cards.get(cards.size() - 1).highlighted);

        // The sunrise card shows its stored time on the Earth clock, to the second.
        long sunrise = stored().get(EventType.SUN_RISE).get(0);
        String[] shown = cards.get(order.indexOf(EventType.SUN_RISE)).earthTime.split(":");
        long shownSeconds = Integer.parseInt(shown[0]) * 3600L + Integer.parseInt(shown[1]) * 60L + Integer.parseInt(shown[2]);
        // The expected clock time is the stored instant plus the default zone's offset at that
        // instant, taken modulo a day. floorMod keeps negatives in range: 00:30 UTC in a -05:00
        // zone gives -16200 s, which becomes 70200 s, that is 19:30. One second of slack allows
        // for rounding.
        long seconds = Math.floorMod((sunrise + TimeZone.getDefault().getOffset(sunrise)) / 1000L, 86400L);
        assertTrue(shownSeconds + " vs " + seconds, Math.abs(shownSeconds - seconds) <= 1);
    }

    /** Stores an event row as the loader does, at the given coordinates and height. */
    static void store(EventType type, long time, Double latitude, double longitude, int height) {
        ContentValues values = new ContentValues();
        values.put("event_type", type.id);
        // Rows mirror the loader's columns; only place-dependent types carry latitude, longitude
        // and height.
        values.put("place_dependent", type.placeDependent ? 1 : 0);
        values.put("timestamp_utc", time);
        // 2440587.5 is the Julian day of the Unix epoch, so the milliseconds convert straight into
        // a UTC Julian day.
        values.put("julian_day_utc", 2440587.5 + time / 86400000.0);
        if (type.placeDependent) {
            values.put("latitude", latitude);
            values.put("longitude", longitude);
            values.put("height", height);
        }
        database().insert("ms_events", null, values);
    }

    @Test
    public void storedEventsAreReusedOnlyNearThePlaceAndWhileToCome() throws Exception {
        long now = System.currentTimeMillis();
        double latitude = insight.coordinates.geographicLatitude().value.getDegrees();
        double longitude = ((AngleValue) insight.coordinates.getLongitude()).value.getDegrees();
        // Height is truncated to whole metres, matching the integer column.
        int height = (int) insight.coordinates.getDistance().getValue(DistanceUnit.METRES);
        // Reused: at the place less than a minute ago, 300 m and 5 m off, and a season anywhere.
        store(EventType.SUN_SET, now - 30000L, latitude, longitude, height);
        // A latitude 0.005 degrees off is about 300 m. A season is not place-dependent, so the
        // coordinates passed for it are never stored.
        store(EventType.EARTH_SET, now + 3600000L, latitude + 0.005, longitude, height + 5);
        store(EventType.SAGITTARIUS_EQUINOX, now + 86400000L, null, 0.0, 0);
        // Not reused: 6 km off, 20 m higher, a rise with no place, and one over a minute ago.
        store(EventType.SUN_RISE, now + 3600000L, latitude + 0.1, longitude, height);
        // A latitude 0.1 degrees off is about 6 km away.
        store(EventType.EARTH_RISE, now + 3600000L, latitude, longitude, height + 20);
        store(EventType.DEIMOS_RISE, now + 3600000L, null, longitude, height);
        store(EventType.PHOBOS_RISE, now - 120000L, latitude, longitude, height);

        List<CardRow> cards = open(new Intent(MarsSkyWheelApplication.getInstance(), EventsActivity.class));
        // Every type still gets exactly one card, whether its row was reused or newly computed.
        assertEquals(EventType.values().length, cards.size());
        assertEquals("the sunset of a moment ago comes first", name(EventType.SUN_SET), cards.get(0).name);
        Map<EventType, List<Long>> times = stored();
        assertEquals(List.of(now - 30000L), times.get(EventType.SUN_SET));
        assertEquals(List.of(now + 3600000L), times.get(EventType.EARTH_SET));
        assertEquals(List.of(now + 86400000L), times.get(EventType.SAGITTARIUS_EQUINOX));
        // An unreused row stays in the table beside the newly computed one, so each such type
        // holds two rows.
        assertEquals(2, times.get(EventType.SUN_RISE).size());
        assertEquals(2, times.get(EventType.EARTH_RISE).size());
        assertEquals(2, times.get(EventType.DEIMOS_RISE).size());
        assertEquals("the past rise is dropped and the next one computed", 1, times.get(EventType.PHOBOS_RISE).size());
        assertTrue(times.get(EventType.PHOBOS_RISE).get(0) >= now);
    }

    @Test
    public void bodiesWithRisesAndSetsSwitchedOffGetNoCards() throws Exception {
        app.settings.getPreferences().edit().putBoolean("pref_show_jupiter_rise_set", false)
                .putBoolean("pref_show_deimos_rise_set", false).commit();
        List<CardRow> cards = open(new Intent(MarsSkyWheelApplication.getInstance(), EventsActivity.class));
        // Switching off Jupiter and Deimos removes four types, the rise and set of each.
        assertEquals(EventType.values().length - 4, cards.size());
        for (CardRow card : cards) {
            assertFalse(card.name, card.name.startsWith("Jupiter") || card.name.startsWith("Deimos"));
        }
        // The switched-off types must not be computed and stored either.
        assertFalse(stored().containsKey(EventType.JUPITER_RISE) || stored().containsKey(EventType.DEIMOS_SET));
    }
}
