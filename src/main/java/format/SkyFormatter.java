package format;

import android.content.Context;

import app.dalvito.Weekday;
import astro.coords.AngleValue;
import astro.coords.CalendarDateTime;
import astro.coords.Time;
import calendar.CalendarSource;
import calendar.DayOfWeek;
import calendar.TimeUnit;
import com.dalritix.marsskywheel.R;
import events.EventType;
import location.LocationData;
import labels.RowLabel;
import measure.DistanceUnit;
import sectors.Sector;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Turns the app's values into the text its screens show: names of bodies, compass points,
 * calendars and months, dates, times, angles and distances.
 */
public final class SkyFormatter {
    /** String resource of each body's name, by BodyType name. */
    public static final Map<String, Integer> BODY_NAMES;
    /** String resource of each compass point's name. */
    public static final Map<Sector, Integer> COMPASS_NAMES;
    /** String resource of each calendar's name, by CalendarType name. */
    public static final Map<String, Integer> CALENDAR_NAMES;
    /** String resource of each Earth month's name, by number from 1 (January). */
    public static final Map<Integer, Integer> MONTH_NAMES;

    static {
        // Keyed by BodyType name, so a body whose name is not listed here has no label.
        HashMap<String, Integer> bodies = new HashMap<>();
        bodies.put("SUN", R.string.name_sun);
        bodies.put("MERCURY", R.string.name_mercury);
        bodies.put("VENUS", R.string.name_venus);
        bodies.put("EARTH", R.string.name_earth);
        bodies.put("MOON", R.string.name_moon);
        bodies.put("MARS", R.string.name_mars);
        bodies.put("JUPITER", R.string.name_jupiter);
        bodies.put("SATURN", R.string.name_saturn);
        bodies.put("URANUS", R.string.name_uranus);
        bodies.put("NEPTUNE", R.string.name_neptune);
        bodies.put("PLUTO", R.string.name_pluto);
        bodies.put("PHOBOS", R.string.name_phobos);
        bodies.put("DEIMOS", R.string.name_deimos);
        BODY_NAMES = Collections.unmodifiableMap(bodies);
        // Read by Sector ordinal: these sixteen points must follow Sector's order clockwise from
        // north, and a seventeenth sector would throw while the class initialises.
        int[] compass = {R.string.name_compass_n, R.string.name_compass_nne, R.string.name_compass_ne,
                R.string.name_compass_ene, R.string.name_compass_e, R.string.name_compass_ese, R.string.name_compass_se,
                R.string.name_compass_sse, R.string.name_compass_s, R.string.name_compass_ssw, R.string.name_compass_sw,
                R.string.name_compass_wsw, R.string.name_compass_w, R.string.name_compass_wnw, R.string.name_compass_nw,
                R.string.name_compass_nnw};
        HashMap<Sector, Integer> points = new HashMap<>();
        for (Sector sector : Sector.values()) {
            // Every Sector gets an entry, so the empty label in compassLabel is only reached with
            // null.
            points.put(sector, compass[sector.ordinal()]);
        }
        COMPASS_NAMES = Collections.unmodifiableMap(points);
        HashMap<String, Integer> calendars = new HashMap<>();
        calendars.put("GREGORIAN", R.string.name_calendar_gregorian);
        calendars.put("JULIAN", R.string.name_calendar_julian);
        calendars.put("DARIAN", R.string.name_calendar_darian);
        calendars.put("MARS_SIMPLIFIED", R.string.name_calendar_mars_simplified);
        CALENDAR_NAMES = Collections.unmodifiableMap(calendars);
        // Months are numbered from 1, so month m uses months[m − 1].
        int[] months = {R.string.name_month_1, R.string.name_month_2, R.string.name_month_3, R.string.name_month_4,
                R.string.name_month_5, R.string.name_month_6, R.string.name_month_7, R.string.name_month_8,
                R.string.name_month_9, R.string.name_month_10, R.string.name_month_11, R.string.name_month_12};
        HashMap<Integer, Integer> monthNames = new HashMap<>();
        for (int month = 1; month <= 12; month++) {
            monthNames.put(month, months[month - 1]);
        }
        MONTH_NAMES = Collections.unmodifiableMap(monthNames);
    }

    /** String resource of each event type's name, for the events list. */
    public static final Map<EventType, Integer> EVENT_NAMES;

    static {
        // Read by EventType ordinal, so this array must follow that enum entry for entry: a
        // missing entry throws during class initialisation, and a reordered one labels events
        // wrongly.
        int[] events = {R.string.event_sun_rise, R.string.event_sun_set, R.string.event_earth_rise,
                R.string.event_earth_set, R.string.event_ls_0, R.string.event_ls_90, R.string.event_ls_180,
                R.string.event_ls_270, R.string.event_mars_perihelion, R.string.event_mars_aphelion,
                R.string.event_mercury_rise, R.string.event_mercury_set, R.string.event_venus_rise,
                R.string.event_venus_set, R.string.event_jupiter_rise, R.string.event_jupiter_set,
                R.string.event_saturn_rise, R.string.event_saturn_set, R.string.event_uranus_rise,
                R.string.event_uranus_set, R.string.event_neptune_rise, R.string.event_neptune_set,
                R.string.event_pluto_rise, R.string.event_pluto_set, R.string.event_phobos_rise,
                R.string.event_phobos_set, R.string.event_deimos_rise, R.string.event_deimos_set};
        HashMap<EventType, Integer> eventNames = new HashMap<>();
        for (EventType type : EventType.values()) {
            eventNames.put(type, events[type.ordinal()]);
        }
        EVENT_NAMES = Collections.unmodifiableMap(eventNames);
    }

    public final Context context;

    public SkyFormatter(Context context) {
        this.context = context;
    }

    public String label(RowLabel row) {
        return context.getString(row.labelId);
    }

    public String compassLabel(Sector point) {
        Integer id = COMPASS_NAMES.get(point);
        // A point with no entry gives an empty string rather than throwing.
        return id == null ? "" : context.getString(id);
    }

    /**
     * The Mars date of the Darian or simplified calendar, such as "Sol Jovis, 26 Virgo 207", or
     * with the month first, "Sol Jovis, Virgo 26, 207".
     */
    public String formatDate(CalendarSource date, boolean marsWeekDays, boolean monthFirst) {
        String weekDay = marsWeekDays ? formatMartianWeekDay(date.getDayOfWeek(), false)
                : formatWeekDay(date.getDayOfWeek(), false);
        String month = monthName(date);
        String day = String.valueOf(date.getDayOfMonth());
        // Builds "weekday, day month year", or "weekday, month day, year" with monthFirst.
        return weekDay + ", " + (monthFirst ? month + " " + day + "," : day + " " + month) + " " + date.getYear();
    }

    /**
     * A month's name: the calendar's own for a Mars date, the Earth month's otherwise.
     */
    public String monthName(CalendarSource date) {
        if (date instanceof CalendarDateTime) {
            // A Mars date shows its month's own string form; MONTH_NAMES serves Earth months only.
            return String.valueOf(((CalendarDateTime) date).source.getMonth());
        }
        Integer id = MONTH_NAMES.get(date.getMonth());
        // A month outside 1 to 12 gives an empty string.
        return id == null ? "" : context.getString(id);
    }

    /**
     * A day's Darian name (Sol Solis to Sol Saturnii), abbreviated to its last word when short.
     */
    public String formatMartianWeekDay(DayOfWeek day, boolean shortName) {
        // DayOfWeek and the Darian weekday enum must share order and count. The short form keeps
        // the text after the first space, "Sol Jovis" becoming "Jovis"; a name with no space stays
        // whole.
        String name = app.lanvomex.Weekday.values()[day.ordinal()].toString();
        return shortName ? name.substring(name.indexOf(' ') + 1) : name;
    }

    /**
     * A day's plain name (Sunday to Saturday), abbreviated to three letters when short.
     */
    public String formatWeekDay(DayOfWeek day, boolean shortName) {
        // Relies on DayOfWeek and Weekday sharing order; "Sunday" shortens to "Sun".
        String name = Weekday.values()[day.ordinal()].toString();
        return shortName ? name.substring(0, 3) : name;
    }

    /**
     * A time of day, as 14:05:09 or, on a 12-hour clock, 2:05:09 PM.
     */
    public String formatTime(Time time, boolean use24Hour) {
        // Rounded before wrapping, so 86399.6 seconds becomes 86400 and shows as 00:00:00.
        long seconds = Math.round(time.getValue(TimeUnit.SECONDS));
        // Wraps into one day, negative times included: −1 second becomes 86399, shown as 23:59:59.
        seconds = ((seconds % 86400) + 86400) % 86400;
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        if (use24Hour) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds % 60);
        }
        // Hour 0 shows as 12 AM, hour 12 as 12 PM, hour 13 as 1 PM.
        return String.format(Locale.getDefault(), "%d:%02d:%02d %s", hours % 12 == 0 ? 12 : hours % 12, minutes,
                seconds % 60, hours < 12 ? "AM" : "PM");
    }

    /**
     * A number of hours as 12h 34m 56s, or as a signed offset such as +09:02 when signed.
     */
    public String formatHours(Time time, boolean signed) {
        double hours = time.getValue(TimeUnit.HOURS);
        long seconds = Math.round(Math.abs(hours) * 3600.0);
        if (signed) {
            // The signed form rounds to whole minutes: 9.0375 hours is 542.25 minutes, shown as
            // +09:02.
            long minutes = Math.round(Math.abs(hours) * 60.0);
            return String.format(Locale.getDefault(), "%s%02d:%02d", hours < 0 ? "-" : "+", minutes / 60, minutes % 60);
        }
        // 1.5 hours gives 5400 seconds and "1h 30m 00s"; −0.25 gives "-0h 15m 00s".
        return String.format(Locale.getDefault(), "%s%dh %02dm %02ds", hours < 0 ? "-" : "", seconds / 3600,
                seconds / 60 % 60, seconds % 60);
    }

    /**
     * An angle in degrees, arcminutes and arcseconds, such as -12° 34' 56"; with signed, positive
     * angles get a plus sign.
     */
    public static String formatAngle(AngleValue angle, boolean signed) {
        double degrees = angle.value.getDegrees();
        // Rounded once to whole arcseconds so carries ripple up: −12.5824 degrees is 45296.64,
        // which rounds to 45297 and shows −12° 34' 57".
        long seconds = Math.round(Math.abs(degrees) * 3600.0);
        // An angle that rounds to zero never shows a minus sign, so −0.0001 degrees prints as 0°
        // 00' 00", or with a plus sign when signed.
        String sign = degrees < 0 && seconds > 0 ? "-" : signed ? "+" : "";
        return String.format(Locale.getDefault(), "%s%d° %02d' %02d\"", sign, seconds / 3600, seconds / 60 % 60,
                seconds % 60);
    }

    public String formatLatitude(AngleValue latitude) {
        double degrees = latitude.value.getDegrees();
        // The sign becomes the hemisphere letter; zero latitude reads N.
        return formatAngle(new AngleValue(latitude.value.abs()), false) + (degrees < 0 ? " S" : " N");
    }

    /**
     * A longitude east of the prime meridian, from 0 to 360 degrees.
     */
    public String formatLongitude(AngleValue longitude) {
        // No west form is used; every longitude shows as east of the prime meridian.
        return formatAngle(longitude.normalized(), false) + " E";
    }

    public String formatDistance(double value, DistanceUnit unit) {
        // Every unit other than feet, miles and kilometres gets the metre suffix.
        String suffix = unit == DistanceUnit.FEET ? " ft" : unit == DistanceUnit.MILES ? " mi"
                : unit == DistanceUnit.KILOMETRES ? " km" : " m";
        // Rounded to whole units with the default locale's grouping: 10648.43 kilometres shows as
        // "10,648 km" in English.
        return String.format(Locale.getDefault(), "%,d", Math.round(value)) + suffix;
    }

    /** A place's latitude and longitude, as the place lists show them. */
    public String formatPlace(LocationData place) {
        // Two spaces part latitude from longitude.
        return formatLatitude(place.coordinates.geographicLatitude()) + "  "
                + formatLongitude((AngleValue) place.coordinates.getLongitude());
    }
}
