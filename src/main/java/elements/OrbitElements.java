package elements;

import app.geometry.Angle;
import app.orbit.OrbitalElements;
import app.places.BodyType;
import time.JulianTime;

/**
 * The orbit of a planet round the Sun as mean elements that drift with time; the elements at one
 * instant are an app.orbit.OrbitalElements (Mars's, the only orbit the app knows).
 */
public final class OrbitElements {
    public final BodyType body;

    public OrbitElements(BodyType body) {
        this.body = body;
    }

    /** The mean elements at an instant. */
    public OrbitalElements at(JulianTime time) {
        // body plays no part here; the elements come from the time alone.
        return new OrbitalElements(time);
    }

    /**
     * The mean time, in days, the planet takes to go once round its orbit at an instant: a full
     * turn over the daily motion of its mean longitude (for Mars about 687 days).
     */
    public double period(JulianTime time) {
        Angle today = at(time).getMeanLongitude();
        // The mean longitude one day later.
        Angle tomorrow = at(time.plusDays(3, 1.0)).getMeanLongitude();
        // normalize keeps the step positive when the longitude wraps: 359.8 to 0.32 degrees gives
        // 0.52, and 360 / 0.524 ≈ 687 days.
        double dailyMotion = tomorrow.subtract(today).normalize().getDegrees();
        return 360.0 / dailyMotion;
    }
}
