package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.coordinator.Matrix3;
import app.geometry.Angle;
import app.geometry.HorizontalPosition;
import app.places.BodyType;
import app.settings.PlaceDatabaseHelper;
import astro.EventCalculator;
import astro.coords.Epoch;
import elements.OrbitElements;
import astro.coords.EphemerisHolder;
import location.LocationData;
import measure.DistanceUnit;
import models.BodyModel;
import orbits.Orbits;
import search.AphelionSearch;
import search.PerihelionSearch;
import shape.ReferenceFrameHelper;
import time.JulianTime;

import java.time.Instant;

import org.junit.Test;

/**
 * The event searches at fixed dates, against the Mars24 algorithm (Allison and McEwen 2000):
 * the Ls 0 of Mars year 37, the perihelion and aphelion around it, and a sunrise and sunset at
 * InSight, each search finding only its own crossing.
 */
public class EventSearchesTest {
    static final double MINUTE = 1.0 / 1440.0;

    static JulianTime at(String utc) {
        // A Unix epoch Julian day plus milliseconds over 86,400,000 a day gives the UT Julian day.
        // For example, one day after 1970-01-01T00:00Z adds exactly 1.0.
        return new JulianTime(2, JulianTime.UNIX_EPOCH + Instant.parse(utc).toEpochMilli() / 86400000.0, null);
    }

    /** The day (UT) a search found in the window from start over the search's step. */
    static double found(EventFinder search, String start) {
        // The window is exactly one search step, getTolerance days, starting at start. The event
        // must fall inside it.
        ResultState result = search.search(at(start), at(start).plusDays(3, search.getTolerance()));
        assertEquals(2, result.status);
        return ((JulianTime) ((Matrix3) result.value).value).julianDay(2);
    }

    @Test
    public void seasonAndOrbitSearchesFindTheirDates() {
        EventFinder ls0 = (EventFinder) EventCalculator.seasonSearch(EventCalculator.angle(0.0)).value;
        // The seasonal crossing must match within ten minutes.
        assertEquals(at("2022-12-26T10:17:00Z").julianDay(2), found(ls0, "2022-06-01T00:00:00Z"), 10 * MINUTE);
        OrbitElements mars = Orbits.of(BodyType.MARS);
        PerihelionSearch perihelion = new PerihelionSearch(mars, EphemerisHolder.INSTANCE.model);
        // Perihelion and aphelion are checked to 0.2 days, 4.8 hours, much looser than the season.
        assertEquals(at("2022-06-21T11:00:00Z").julianDay(2), found(perihelion, "2022-05-01T00:00:00Z"), 0.2);
        AphelionSearch aphelion = new AphelionSearch(mars, EphemerisHolder.INSTANCE.model);
        assertEquals(at("2023-05-30T23:00:00Z").julianDay(2), found(aphelion, "2023-04-01T00:00:00Z"), 0.2);
        // A step that holds the perihelion has no aphelion.
        assertEquals(1, aphelion.search(at("2022-05-01T00:00:00Z"), at("2022-05-01T00:00:00Z").plusDays(3, aphelion.getTolerance())).status);
    }

    @Test
    public void riseAndSetSearchesFindOnlyTheirOwnCrossing() {
        LocationData insight = PlaceDatabaseHelper.placeFactory().createObserverInfo(null, "InSight",
                ReferenceFrameHelper.degrees(4.502384), ReferenceFrameHelper.degrees(135.623447),
                ReferenceFrameHelper.distance(0, DistanceUnit.METRES));
        // The rise and set searches are expected to end where the Sun's centre sits at -0.19
        // degrees, as checked below.
        BodyModel sun = new BodyModel(EventCalculator.angle(0.19), EventCalculator.angle(0.0));
        EventFinder rise = (EventFinder) EventCalculator.riseSearch(BodyType.SUN, insight, sun).value;
        EventFinder set = (EventFinder) EventCalculator.setSearch(BodyType.SUN, insight, sun).value;
        // From before the sunrise to after the sunset: the Sun is down at both ends.
        JulianTime night = at("2022-06-01T18:00:00Z");
        // 18:00 to 08:30 the next day UTC is 14.5 hours. That is under a sol, so each search finds
        // one crossing at most.
        JulianTime nextNight = at("2022-06-02T08:30:00Z");
        JulianTime sunrise = (JulianTime) ((Matrix3) rise.search(night, nextNight).value).value;
        JulianTime sunset = (JulianTime) ((Matrix3) set.search(night, nextNight).value).value;
        // Both crossings must match within two minutes.
        assertEquals(at("2022-06-01T19:13:50Z").julianDay(2), sunrise.julianDay(2), 2 * MINUTE);
        assertEquals(at("2022-06-02T07:20:50Z").julianDay(2), sunset.julianDay(2), 2 * MINUTE);
        for (JulianTime time : new JulianTime[]{sunrise, sunset}) {
            Matrix3 sky = ReferenceFrameHelper.bodyPositions(new Epoch(time), insight);
            double altitude = ((Angle) ((HorizontalPosition) sky.positionOf(BodyType.SUN).value).second).getDegrees();
            // At either crossing the altitude must be within 0.01 degrees of -0.19.
            assertEquals(-0.19, altitude, 0.01);
        }
        // Around the sunrise only, there is no sunset.
        ResultState none = set.search(night, at("2022-06-01T22:00:00Z"));
        // With no sunset in the window, the result is the seed: status 1 and a null value.
        assertEquals(1, none.status);
        assertNull(none.value);
    }
}
