package sky;

import app.geometry.Angle;
import app.geometry.Distance;
import app.geometry.DistanceUnit;
import app.geometry.StateVector;
import astro.coords.AngleValue;
import time.Hours;
import time.JulianTime;
import common.Body;

/**
 * Holds what one computation works on. As a position in a reference system: the position as a
 * rectangular vector and the system (frame); as a Mars clock: an instant (date) and the longitude
 * whose time it tells.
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

    /**
     * A position (a spherical Body, a StateVector, or the position of another SkyContext, which
     * relabels it) in the reference system frame.
     */
    public SkyContext(Object position, Object frame) {
        if (position instanceof SkyContext) {
            this.position = ((SkyContext) position).position;
        } else if (position instanceof Body) {
            Body spherical = (Body) position;
            this.position = new StateVector((Angle) spherical.first, (Angle) spherical.second, (Distance) spherical.third);
        } else {
            this.position = position;
        }
        this.frame = frame;
        this.date = null;
        this.longitude = null;
    }

    public SkyContext(JulianTime date, Angle longitude) {
        this.position = null;
        this.frame = null;
        this.date = date;
        this.longitude = longitude;
    }

    /**
     * Longitude (or right ascension) of the position, in [0, 360) degrees.
     */
    public AngleValue longitude() {
        StateVector vector = (StateVector) position;
        DistanceUnit unit = DistanceUnit.KILOMETRES;
        return new AngleValue(Angle.atan2(vector.y.convertTo(unit), vector.x.convertTo(unit)).normalize());
    }

    /**
     * Latitude (or declination) of the position.
     */
    public AngleValue latitude() {
        StateVector vector = (StateVector) position;
        return new AngleValue(Angle.arcsin(vector.z.divide(vector.magnitude())));
    }

    /**
     * Coordinated Mars Time (the mean solar time on the prime meridian) in hours.
     */
    public Hours getTime() {
        double marsSolDate = (date.julianDay(3) - MARS_SOL_DATE_EPOCH) / SOL_IN_DAYS;
        return new Hours(24.0 * marsSolDate).normalize();
    }
}
