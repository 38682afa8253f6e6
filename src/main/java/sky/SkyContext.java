package sky;

import app.geometry.Angle;
import app.geometry.Distance;
import app.geometry.DistanceUnit;
import app.geometry.StateVector;
import astro.coords.AngleValue;
import time.Hours;
import time.JulianTime;
import time.OrientationSource;
import common.Triple;
import angles.AngleQuantity;
import app.alvirio.FixedOffsetTimeZone;
import app.coordinator.ClockSource;
import astro.coords.CalendarDateTime;
import calendar.TimeConverter;

import java.util.TimeZone;

/**
 * Holds what one computation works on. As a position in a reference system: the position as a
 * rectangular vector and the system (frame); as a Mars clock: an instant (date) and the longitude
 * whose time it tells; as a calendar clock: a clock, the zone of places with no longitude and the
 * calendar converter; as an orientation: an epoch and the orientation of Mars then. first and
 * second name the first two slots of each role.
 */
public class SkyContext {
    /** Mars Sol Date at Julian day 0 of the TT scale is this Julian day. */
    public static final double MARS_SOL_DATE_EPOCH = 2405522.0028779;
    /** Length of a sol in Earth days. */
    public static final double SOL_IN_DAYS = 1.027491251701389;

    public final Object position;
    public final Object frame;
    public final JulianTime date;
    public final Angle longitude;
    public final Object first;
    public final Object second;
    public final ClockSource clock;
    public final TimeZone zone;
    /** Presenter role: the activity it presents for; null in the other roles. */
    public Object context;
    /** Presenter role: the app controller (widget.AlviRioController); null in the other roles. */
    public Object controller;

    /**
     * A position (a spherical Triple, a StateVector, or the position of another SkyContext, which
     * relabels it) in the reference system frame.
     */
    public SkyContext(Object position, Object frame) {
        // Only the vector is taken from the other SkyContext; its frame gives way to this frame.
        if (position instanceof SkyContext) {
            this.position = ((SkyContext) position).position;
        } else if (position instanceof Triple) {
            // The triple must hold two Angles and a Distance; anything else throws
            // ClassCastException.
            Triple spherical = (Triple) position;
            this.position = new StateVector((Angle) spherical.first, (Angle) spherical.second, (Distance) spherical.third);
        } else {
            this.position = position;
        }
        this.frame = frame;
        this.date = null;
        this.longitude = null;
        // first and second mirror position and frame, so code that works on any role can read
        // them.
        this.first = this.position;
        this.second = frame;
        this.clock = null;
        this.zone = null;
    }

    public SkyContext(JulianTime date, Angle longitude) {
        this.position = null;
        this.frame = null;
        this.date = date;
        this.longitude = longitude;
        // first and second mirror date and longitude.
        this.first = date;
        this.second = longitude;
        this.clock = null;
        this.zone = null;
    }

    /**
     * A calendar clock: the current date and time in the converter's calendar, in the zone of a
     * longitude (Mars local mean time, 4 minutes a degree east) or, with no longitude, in zone.
     */
    public SkyContext(ClockSource clock, TimeZone zone, TimeConverter converter) {
        this.position = null;
        this.frame = null;
        this.date = null;
        this.longitude = null;
        this.first = clock;
        // getDateTime casts second back to a TimeConverter, so only this role may call it.
        this.second = converter;
        this.clock = clock;
        this.zone = zone;
    }

    /**
     * A screen's presenter: the activity (context) and the app controller it works with; kind names
     * the screen (14 the settings screen). first is the activity, second the controller.
     */
    public SkyContext(Object context, int kind, Object controller) {
        this.position = null;
        this.frame = null;
        this.date = null;
        this.longitude = null;
        this.first = context;
        this.second = controller;
        this.clock = null;
        this.zone = null;
        this.context = context;
        this.controller = controller;
    }

    /**
     * The orientation of Mars at an epoch: first the epoch, second the MarsOrientation.
     */
    public SkyContext(OrientationSource source) {
        this.position = null;
        this.frame = null;
        this.date = null;
        this.longitude = null;
        // source must not be null; its epoch and orientation are read here.
        this.first = source.epoch;
        this.second = source.orientation;
        this.clock = null;
        this.zone = null;
    }

    /**
     * The zone whose time is the local mean time of the longitude; zone for no longitude.
     */
    public TimeZone timeZoneFor(AngleQuantity longitude) {
        if (longitude == null) {
            return zone;
        }
        // Local mean time: 240000 ms a degree (4 minutes); 90 degrees east gives 21600000 ms, +6
        // h, and west longitudes give negative offsets. The longitude must be an AngleValue.
        return new FixedOffsetTimeZone((int) Math.round(((AngleValue) longitude).value.getDegrees() * 240000.0));
    }

    /**
     * The current date and time at the longitude.
     */
    public CalendarDateTime localDateTime(AngleQuantity longitude) {
        return getDateTime(timeZoneFor(longitude));
    }

    /**
     * The current date and time in a zone.
     */
    public CalendarDateTime getDateTime(TimeZone timeZone) {
        // Works only in the calendar-clock role; in the others clock is null.
        return (CalendarDateTime) ((TimeConverter) second).toLocalTime(clock.now(), timeZone);
    }

    /**
     * Longitude (or right ascension) of the position, in [0, 360) degrees.
     */
    public AngleValue longitude() {
        StateVector vector = (StateVector) position;
        DistanceUnit unit = DistanceUnit.KILOMETRES;
        // atan2 gives (-180, 180]; normalize folds it into [0, 360), so -90 becomes 270.
        return new AngleValue(Angle.atan2(vector.y.convertTo(unit), vector.x.convertTo(unit)).normalize());
    }

    /**
     * Latitude (or declination) of the position.
     */
    public AngleValue latitude() {
        StateVector vector = (StateVector) position;
        // z over the length of the vector is the sine of the latitude.
        return new AngleValue(Angle.arcsin(vector.z.divide(vector.magnitude())));
    }

    /**
     * Coordinated Mars Time (the mean solar time on the prime meridian) in hours.
     */
    public Hours getTime() {
        // Mars Sol Date from the TT Julian day: TT day MARS_SOL_DATE_EPOCH + SOL_IN_DAYS gives MSD
        // 1.
        double marsSolDate = (date.julianDay(3) - MARS_SOL_DATE_EPOCH) / SOL_IN_DAYS;
        // MSD 1.25 gives 30 h, folded to 6 h.
        return new Hours(24.0 * marsSolDate).normalize();
    }
}
