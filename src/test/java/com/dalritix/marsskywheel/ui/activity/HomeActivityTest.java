package com.dalritix.marsskywheel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import alvirio.SortableBody;
import app.places.BodyType;
import app.settings.WheelSettings;
import astro.coords.CalendarDateTime;
import com.dalritix.marsskywheel.MarsSkyWheelApplication;
import format.SkyFormatter;
import widget.AlviRioController;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: on a fresh install with a calendar chosen, HomeActivity shows the sky over the
 * default place now, the Mars date, time and place in its header, a card per body on the details
 * screen, and its ticker refreshes the header as time goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsTheSkyTheHeaderAndTheCardsAndTicks() throws Exception {
        AlviRioController controller = MarsSkyWheelApplication.getInstance().controller;
        WheelSettings settings = controller.settings;
        // A stored calendar type keeps the first-run dialog out of the way.
        settings.getPreferences().edit().putString("pref_calendar_type", "D").commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();

        CalendarDateTime now = (CalendarDateTime) controller.getState().controller;
        assertEquals(new SkyFormatter(home).formatDate(now, settings.isDarianDayNames(), settings.isMonthFirst()),
                home.dateLabel.getText().toString());
        // A fresh install starts at this place.
        assertEquals("Perseverance Rover", home.placeLabel.getText().toString());

        List<SortableBody> bodies = home.mapFragment.skyMapData.sortableBodies;
        // There is one sortable body for each body the settings make visible.
        assertEquals(settings.getVisibleBodies(null).size(), bodies.size());
        assertTrue(bodies.stream().anyMatch(body -> body.placeType == BodyType.SUN));

        home.fab.performClick();
        idle();
        // A card per body shown, then the place, the two calendars and the orientation of Mars.
        assertEquals(WheelSettings.BODIES.size() + 4, home.detailsFragment.cardsAdapter.getItemCount());

        // The ticker refreshes the header about every 30 Mars seconds.
        String time = home.timeLabel.getText().toString();
        // The sleep lets the wall clock move past a whole second. idleFor then runs a minute of
        // the ticker thread's queued work.
        Thread.sleep(1500L);
        shadowOf(home.chartTicker.thread.getLooper()).idleFor(Duration.ofMinutes(1));
        // The main looper is idled last, so the refreshed text reaches the label before it is
        // read.
        idle();
        assertNotEquals(time, home.timeLabel.getText().toString());
    }
}
