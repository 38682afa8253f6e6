/*
 * Reads and writes the app's user settings in one private SharedPreferences file: the observer
 * place, calendar type, clock, units, date order, and which bodies to draw. Static tables keyed by
 * BodyType enum names say which bodies have phases and which are always hidden. They also map a
 * body to the preference key that switches the body itself or its rise and set times. A solver
 * built from the ephemeris turns the stored numbers back into LocationData.
 */
package app.settings;

import location.LocationData;
import app.location.Place;
import app.util.Strings;
import app.util.Parsing;

import app.places.BodyType;
import calendar.CalendarType;
import astro.coords.AngleValue;
import astro.coords.Distance;
import astro.coords.Epoch;
import astro.coords.MarsEphemeris;
import shape.ReferenceFrameHelper;
import app.coordinator.Matrix3;
import app.widgets.skymap.Body;
import calendar.TimeScale;
import measure.DistanceUnit;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import com.dalritix.marsskywheel.R;

public final class WheelSettings {
    /**
     * Stored as enum names, so lookups use BodyType.name().
     */
    public static final List PHASED_BODIES;
    public static final List MAGNITUDE_BODIES;
    /**
     * Bodies missing from this map, such as SUN and MOON, have no switch and count as visible
     * unless they are hidden.
     */
    public static final Map VISIBILITY_PREF_KEYS;
    /**
     * This is the fixed order in which getVisibleBodies returns bodies; unlike the other tables it
     * holds BodyType values, not names.
     */
    public static final List BODIES;
    /**
     * A body listed here is never visible, whatever its preference says.
     */
    public static final List HIDDEN_BODIES;
    public static final Map RISE_SET_PREF_KEYS;
    public final Context context;
    public final MarsEphemeris config;
    public final ReferenceFrameHelper coordinateSource;
    public final ReferenceFrameHelper calcDays = new ReferenceFrameHelper(22);
    public final ReferenceFrameHelper calcHours = new ReferenceFrameHelper(24);
    public final ReferenceFrameHelper calcMinutes = new ReferenceFrameHelper(23);
    public final Matrix3 solver;
    /**
     * Guards the place keys and the calendar read. It must stay reentrant because getPlace holds
     * it while calling getPlaceId and, on the fallback path, savePlace, which lock it again on the
     * same thread.
     */
    public final ReentrantLock lock = new ReentrantLock();

    static {
        BodyList phased = new BodyList();
        phased.add("MOON");
        phased.add("MERCURY");
        phased.add("VENUS");
        phased.add("EARTH");
        PHASED_BODIES = Collections.unmodifiableList(phased);
        BodyList magnitudeBodies = new BodyList();
        magnitudeBodies.add("SUN");
        magnitudeBodies.add("MERCURY");
        magnitudeBodies.add("VENUS");
        magnitudeBodies.add("EARTH");
        magnitudeBodies.add("MOON");
        magnitudeBodies.add("JUPITER");
        magnitudeBodies.add("SATURN");
        magnitudeBodies.add("URANUS");
        magnitudeBodies.add("NEPTUNE");
        magnitudeBodies.add("PLUTO");
        MAGNITUDE_BODIES = Collections.unmodifiableList(magnitudeBodies);
        AbstractMap visibilityKeys = new HashMap();
        visibilityKeys.put("MERCURY", "pref_show_mercury");
        visibilityKeys.put("VENUS", "pref_show_venus");
        visibilityKeys.put("EARTH", "pref_show_earth");
        visibilityKeys.put("JUPITER", "pref_show_jupiter");
        visibilityKeys.put("SATURN", "pref_show_saturn");
        visibilityKeys.put("URANUS", "pref_show_uranus");
        visibilityKeys.put("NEPTUNE", "pref_show_neptune");
        visibilityKeys.put("PLUTO", "pref_show_pluto");
        visibilityKeys.put("PHOBOS", "pref_show_phobos");
        visibilityKeys.put("DEIMOS", "pref_show_deimos");
        VISIBILITY_PREF_KEYS = Collections.unmodifiableMap(visibilityKeys);
        BodyList bodies = new BodyList();
        bodies.add(BodyType.SUN);
        bodies.add(BodyType.PHOBOS);
        bodies.add(BodyType.DEIMOS);
        bodies.add(BodyType.MERCURY);
        bodies.add(BodyType.VENUS);
        bodies.add(BodyType.EARTH);
        bodies.add(BodyType.MOON);
        bodies.add(BodyType.JUPITER);
        bodies.add(BodyType.SATURN);
        bodies.add(BodyType.URANUS);
        bodies.add(BodyType.NEPTUNE);
        bodies.add(BodyType.PLUTO);
        BODIES = Collections.unmodifiableList(bodies);
        BodyList hiddenBodies = new BodyList();
        hiddenBodies.add("MOON");
        HIDDEN_BODIES = Collections.unmodifiableList(hiddenBodies);
        AbstractMap riseSetKeys = new HashMap();
        riseSetKeys.put("MERCURY", "pref_show_mercury_rise_set");
        riseSetKeys.put("VENUS", "pref_show_venus_rise_set");
        riseSetKeys.put("EARTH", "pref_show_earth_rise_set");
        riseSetKeys.put("JUPITER", "pref_show_jupiter_rise_set");
        riseSetKeys.put("SATURN", "pref_show_saturn_rise_set");
        riseSetKeys.put("URANUS", "pref_show_uranus_rise_set");
        riseSetKeys.put("NEPTUNE", "pref_show_neptune_rise_set");
        riseSetKeys.put("PLUTO", "pref_show_pluto_rise_set");
        riseSetKeys.put("PHOBOS", "pref_show_phobos_rise_set");
        riseSetKeys.put("DEIMOS", "pref_show_deimos_rise_set");
        RISE_SET_PREF_KEYS = Collections.unmodifiableMap(riseSetKeys);
    }

    public WheelSettings(Context context, MarsEphemeris marsEphemeris, ReferenceFrameHelper referenceFrameHelper) {
        this.context = context;
        this.config = marsEphemeris;
        this.coordinateSource = referenceFrameHelper;
        // The casts require the ephemeris's time, model and Mars frame to be ReferenceFrameHelper
        // instances.
        ReferenceFrameHelper time = (ReferenceFrameHelper) marsEphemeris.time;
        Matrix3 marsFrameMatrix = marsEphemeris.getMarsShape();
        ReferenceFrameHelper model = (ReferenceFrameHelper) marsEphemeris.model;
        ReferenceFrameHelper marsFrame = (ReferenceFrameHelper) marsEphemeris.marsFrame;
        this.solver = new Matrix3(time, model, marsFrame, marsFrameMatrix);
    }

    public static boolean hasPhase(BodyType bodyType) {
        // Compares by name because PHASED_BODIES holds strings; for example VENUS gives true and
        // SUN gives false.
        return PHASED_BODIES.contains(bodyType.name());
    }

    public final LocationData getPlace() {
        this.lock.lock();
        LocationData marsPlace = null;
        try {
            SharedPreferences preferences = getPreferences();
            Place placeId = getPlaceId();
            Integer noHeight = null;
            String string = preferences.getString("pref_place_name", null);
            String string1 = preferences.getString("pref_place_longitude", "0.0");
            String string2 = preferences.getString("pref_place_latitude", "0.0");
            // The stored place is used only if it has a non-empty name and both coordinate strings
            // pass Parsing.isNumber; otherwise the bundled default place replaces it.
            if (!Strings.isEmpty(string) && Parsing.isNumber(string1) && Parsing.isNumber(string2)) {
                String string3 = preferences.getString("pref_place_height", "0");
                double longitude = string1 == null ? null : Double.valueOf(string1);
                double latitude = string2 == null ? null : Double.valueOf(string2);
                // A height that is not numeric falls back to 0 m. Integer.decode also accepts a
                // sign or a hex prefix, so "0x10" reads as 16.
                int height = Parsing.isNumber(string3) ? (string3 != null ? Integer.decode(string3) : noHeight).intValue() : 0;
                Object time = this.config.time;
                AngleValue latitudeAngle = ReferenceFrameHelper.degrees(latitude);
                AngleValue longitudeAngle = ReferenceFrameHelper.degrees(longitude);
                Distance heightDistance = ReferenceFrameHelper.distance(height, DistanceUnit.METRES);
                // Both branches build the place with the same solver; only a stored numeric id
                // links it to a Place.
                if (placeId == null) {
                    return this.solver.createObserverInfo(null, string, latitudeAngle, longitudeAngle, heightDistance);
                }
                return this.solver.createObserverInfo(placeId, string, latitudeAngle, longitudeAngle, heightDistance);
            }
            // No stored place: fall back to the first bundled default place and store it.
            try {
                // Body reads the bundled default_place XML with the solver, and the first entry is
                // saved so the next call takes the stored path.
                ArrayList places = (ArrayList) new Body(R.xml.default_place, this.solver).first;
                if (places != null && !places.isEmpty()) {
                    LocationData defaultPlace = (LocationData) places.get(0);
                    savePlace(defaultPlace);
                    marsPlace = defaultPlace;
                } else {
                    Log.e("MarsSkyAppSettings", "Empty default place");
                }
            } catch (Exception e) {
                Log.e("MarsSkyAppSettings", e.getMessage(), e);
            }
        } finally {
            this.lock.unlock();
        }
        // Null here means that neither a stored place nor a default place was available; an empty
        // list or a parse error is only logged.
        return marsPlace;
    }

    public final CalendarType getCalendarType() {
        this.lock.lock();
        try {
            // Only "S" selects the simplified Mars calendar; a missing key reads as "D", and any
            // other value also gives DARIAN.
            return "S".equals(getPreferences().getString("pref_calendar_type", "D")) ? CalendarType.MARS_SIMPLIFIED : CalendarType.DARIAN;
        } finally {
            this.lock.unlock();
        }
    }

    public final boolean isBodyVisible(BodyType bodyType, Epoch timeValue) {
        boolean z;
        // Visibility is decided in order: the hidden list, then the body's preference (true when
        // unset or without a key), then Pluto's date window. For example SUN is true, MOON is
        // false, and PLUTO depends on its switch and, when a time is given, on its Julian day.
        if (HIDDEN_BODIES.contains(bodyType.name())) {
            z = false;
        } else {
            String str = (String) VISIBILITY_PREF_KEYS.get(bodyType.name());
            if (str == null) {
                z = true;
            } else {
                z = getPreferences().getBoolean(str, true);
            }
        }
        // With no time given, Pluto's date window is not checked.
        if (timeValue != null && z) {
            if ("PLUTO".equals(bodyType.name())) {
                // Pluto is shown only within this UT1 Julian-day range.
                double julianDay = timeValue.getJulianDay(TimeScale.UT1);
                return julianDay >= 2409542.5d && julianDay < 2488069.5d;
            }
        }
        return z;
    }

    public final boolean is24HourClock() {
        return getPreferences().getBoolean("pref_twenty_four_hour_clock", true);
    }

    public final SharedPreferences getPreferences() {
        // All settings share this one file in private mode; Android hands back the same instance
        // for a name, so reads here see apply() edits at once.
        return this.context.getSharedPreferences("MarsSkyWheelSettings", Context.MODE_PRIVATE);
    }

    public final int getMeasureUnits() {
        // Only "I" gives 2, and any other stored value gives 1; a missing key uses the resource
        // default.
        return "I".equals(getPreferences().getString("pref_measure_units", this.context.getString(R.string.pref_measure_units_default))) ? 2 : 1;
    }

    public final boolean isDarianDayNames() {
        return getPreferences().getBoolean("pref_darian_day_names", false);
    }

    public final boolean isRiseSetVisible(BodyType bodyType) {
        String key = (String) RISE_SET_PREF_KEYS.get(bodyType.name());
        if (key == null) {
            // Bodies without a rise-set key, such as SUN and MOON, always show their rise and set
            // times.
            return true;
        }
        return getPreferences().getBoolean(key, true);
    }

    public final boolean isMonthFirst() {
        Context context = this.context;
        String defaultFormat = context.getString(R.string.pref_date_format_default);
        // True only when the stored format equals the month-first resource string; a missing key
        // uses the default format resource.
        return context.getString(R.string.pref_date_format_month_first).equals(getPreferences().getString("pref_date_format", defaultFormat));
    }

    public final void savePlace(LocationData marsPlace) {
        this.lock.lock();
        try {
            SharedPreferences.Editor edit = getPreferences().edit();
            // Null clears all five place keys, so the next getPlace falls back to the default
            // place.
            if (marsPlace == null) {
                edit.remove("pref_place_id");
                edit.remove("pref_place_name");
                edit.remove("pref_place_latitude");
                edit.remove("pref_place_longitude");
                edit.remove("pref_place_height");
            } else {
                Matrix3 config = marsPlace.coordinates;
                Place place = marsPlace.place;
                if (place != null) {
                    // Every value is written as a string because getPlace and getPlaceId read
                    // these keys with getString.
                    edit.putString("pref_place_id", String.valueOf(place.id));
                } else {
                    // The old id is removed rather than kept, so an id from an earlier place is
                    // not paired with this one.
                    edit.remove("pref_place_id");
                }
                edit.putString("pref_place_name", marsPlace.name);
                edit.putString("pref_place_latitude", String.valueOf(config.geographicLatitude().value.getDegrees()));
                edit.putString("pref_place_longitude", String.valueOf(((AngleValue) config.getLongitude()).value.getDegrees()));
                // The height is cut to whole metres, so 12.9 m is stored as "12".
                edit.putString("pref_place_height", String.valueOf((int) config.getDistance().getValue(DistanceUnit.METRES)));
            }
            // apply() updates the in-memory values at once and writes to disk in the background.
            edit.apply();
        } finally {
            this.lock.unlock();
        }
    }

    public final Place getPlaceId() {
        this.lock.lock();
        try {
            SharedPreferences preferences = getPreferences();
            Long noId = null;
            // A missing key, or a value that Parsing.isNumber rejects, yields null, and getPlace
            // then builds a place without a Place link.
            if (!preferences.contains("pref_place_id")) {
                return null;
            }
            String string = preferences.getString("pref_place_id", "");
            if (!Parsing.isNumber(string)) {
                return null;
            }
            // Long.decode accepts decimal and hex, so "0x1F" gives 31.
            long id = string != null ? Long.decode(string) : noId;
            return new Place(id);
        } finally {
            this.lock.unlock();
        }
    }

    public final List getVisibleBodies(Epoch timeValue) {
        ArrayList arrayList = new ArrayList();
        Iterator it = BODIES.iterator();
        while (it.hasNext()) {
            BodyType placeType = (BodyType) it.next();
            if (isBodyVisible(placeType, timeValue)) {
                arrayList.add(placeType);
            }
        }
        // Bodies keep the order of BODIES, and the returned list cannot be modified.
        return Collections.unmodifiableList(arrayList);
    }
}
