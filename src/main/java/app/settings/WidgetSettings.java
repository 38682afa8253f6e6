/*
 * Reads per-widget settings from a separate SharedPreferences file in which each key carries the
 * widget id, and turns them into a place and a calendar context for one widget. Ephemeris parts
 * shared through SharedState build the solver, the component set and an embedded WheelSettings.
 * When a widget has no valid place of its own, the app-wide place from that WheelSettings is used
 * instead.
 */
package app.settings;

import location.LocationData;
import app.alvirio.FixedOffsetTimeZone;
import app.util.Strings;
import app.util.Parsing;

import calendar.CalendarType;
import astro.coords.AngleValue;
import astro.coords.Distance;
import astro.coords.SharedState;
import astro.coords.MarsEphemeris;
import shape.ReferenceFrameHelper;
import app.coordinator.Matrix3;
import sky.SkyContext;
import calendar.TimeConverter;
import measure.DistanceUnit;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

import model.Components;

public final class WidgetSettings {
    public final Context context;
    public final MarsEphemeris config;
    public final ReferenceFrameHelper coordinateSource;
    public final ReferenceFrameHelper calcDays = new ReferenceFrameHelper(22);
    public final ReferenceFrameHelper calcHours = new ReferenceFrameHelper(24);
    public final ReferenceFrameHelper calcMinutes = new ReferenceFrameHelper(23);
    public final Matrix3 solver;
    public final ReentrantLock lock = new ReentrantLock();
    public final WheelSettings settings;
    /** The parts of the ephemeris (config) the widget's sky is computed with. */
    public final Components components;

    public WidgetSettings(Context context) {
        this.context = context;
        SharedState provider = SharedState.instance;
        this.config = provider.ephemeris;
        this.coordinateSource = provider.zoneCache;
        this.solver = new Matrix3((ReferenceFrameHelper) this.config.time, (ReferenceFrameHelper) this.config.model, (ReferenceFrameHelper) this.config.marsFrame, this.config.getMarsShape());
        this.settings = new WheelSettings(context, this.config, this.coordinateSource);
        this.components = new Components(this.config);
    }

    /**
     * Keys are formatted in the English locale so the id is written with ASCII digits on every
     * device; for example ("%s_%d_place_name", 1, 7) gives "MarsSkyMapWidget_7_place_name". Every
     * call here passes 1 for i.
     */
    public static String formatKey(String str, int i, int i2) {
        Locale locale = Locale.ENGLISH;
        if (i != 0) {
            return String.format(locale, str, "MarsSkyMapWidget", Integer.valueOf(i2));
        }
        throw null;
    }

    public final Matrix3 getWidgetPlace(int i) {
        SharedPreferences preferences = getPreferences();
        String string = preferences.getString(formatKey("%s_%d_place_name", 1, i), "");
        String string2 = preferences.getString(formatKey("%s_%d_place_longitude", 1, i), "0.0");
        String string3 = preferences.getString(formatKey("%s_%d_place_latitude", 1, i), "0.0");
        LocationData marsPlace;
        // As in WheelSettings.getPlace, a widget place needs a non-empty name and numeric
        // coordinates. Here the altitude is stored as an int rather than a string, and it defaults
        // to 0 m.
        if (!Strings.isEmpty(string) && Parsing.isNumber(string2) && Parsing.isNumber(string3)) {
            int altitude = preferences.getInt(formatKey("%s_%d_place_altitude", 1, i), 0);
            double longitude = string2 == null ? null : Double.valueOf(string2);
            double latitude = string3 != null ? Double.valueOf(string3) : null;
            Object time = this.config.time;
            AngleValue latitudeAngle = ReferenceFrameHelper.degrees(latitude);
            AngleValue longitudeAngle = ReferenceFrameHelper.degrees(longitude);
            Distance height = ReferenceFrameHelper.distance(altitude, DistanceUnit.METRES);
            marsPlace = this.solver.createObserverInfo(null, string, latitudeAngle, longitudeAngle, height);
        } else {
            // Falls back to the app-wide place, which is null if no default place could be loaded.
            marsPlace = this.settings.getPlace();
        }
        return new Matrix3(23, marsPlace);
    }

    public final SharedPreferences getPreferences() {
        return this.context.getSharedPreferences("MarsSkyWidgetSettings", 0);
    }

    public final SkyContext getWidgetCalendar(int i) {
        boolean equals;
        ReferenceFrameHelper referenceFrameHelper = new ReferenceFrameHelper(25);
        // Only the preference read is locked; the calendar objects are built after the lock is
        // released.
        this.lock.lock();
        try {
            equals = "S".equals(getPreferences().getString(formatKey("%s_%d_calendar", 1, i), "D"));
        } finally {
            this.lock.unlock();
        }
        // Only "S" picks the simplified Mars calendar; a missing key reads as "D" and gives
        // DARIAN.
        CalendarType calendarType = equals ? CalendarType.MARS_SIMPLIFIED : CalendarType.DARIAN;
        CalendarType selected = calendarType == CalendarType.MARS_SIMPLIFIED ? CalendarType.MARS_SIMPLIFIED : CalendarType.DARIAN;
        TimeConverter timeConverter = this.config.getCalendar(selected);
        // The context pairs a fixed zone of offset 0 with the converter of the chosen calendar.
        FixedOffsetTimeZone filter = new FixedOffsetTimeZone(0);
        return new SkyContext(referenceFrameHelper, filter, timeConverter);
    }
}
