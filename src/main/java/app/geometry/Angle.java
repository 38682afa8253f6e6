package app.geometry;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Angle represents an arc containing a certain magnitude in radians (rad).
 *<p>
 * It is an immutable class to help avoid bugs.
 */
public class Angle {
    /**
     * radians is fixed at construction. Each cached value is filled on first use under the lock.
     */
    public final double radians;
    public Double cachedDegrees;
    public Double cachedSin, cachedCos, cachedTan;

    /**
     * Thread-safe lock
     */
    public final ReentrantLock lock = new ReentrantLock();

    /**
     * Basic constructor
     */
    public Angle() {
        // A zero angle with its degrees already cached.
        radians = 0;
        cachedDegrees = 0d;
    }

    /**
     * Constructor from a number and a units flag.
     *
     * @param value Angle magnitude is converted to radians.
     * @param inDegrees Angle unit type.
     */
    public Angle(double value, boolean inDegrees) {
        if (inDegrees) {
            // Work with degrees, first.
            cachedDegrees = value;
            radians = Math.toRadians(value);
        } else {
            // Degrees stay null here and are derived on the first getDegrees call.
            radians = value;
        }
    }

    public Angle(Angle other) {
        // Copies the caches as well, so the copy skips recomputing. A null argument gives a zero
        // angle.
        if (other != null) {
            cachedDegrees = other.cachedDegrees;
            radians = other.radians;
            cachedSin = other.cachedSin;
            cachedCos = other.cachedCos;
            cachedTan = other.cachedTan;
        } else {
            radians = 0;
            cachedDegrees = 0d;
        }
    }

    /**
     * Inverse asine, arc-sine (asin), as Angle object
     *
     * @param val the trigonometric ratio expected within the range of [-1, 1].
     * @return   Angle object with arc-sine(val) magnitude
     */
    public static Angle arcsin(double val) {
        // Outside [-1, 1], Math.asin returns NaN, and the resulting Angle carries it.
        return new Angle(Math.asin(val), false);
    }

    /**
     * @param y Number which set of values contain the Angle returned
     * @param x Number which set of values contain the Angle returned
     *
     * @return Angle where the tangent equals y/x
     */
    public static Angle atan2(double y, double x) {
        return new Angle(Math.atan2(y, x), false);
    }

    /**
     * Gets the absolute value of the Angle.
     *
     * @return Absolute magnitude of this Angle.
     */
    public final Angle abs() {
        return new Angle(Math.abs(radians), false);
    }
    /**
     * Adds another Angle to this object. The addition method never modifies
     * this object in place, rather it creates a new object to hold the result.
     * So obj1.add(obj2) != obj1.
     * Creates a new Angle with the sum of both objects
     * @param otherAngle The Angle object that will be added to this one.
     * @return A new Angle with the sum both objects added together
     */
    public final Angle add(Angle otherAngle) {
        Angle other;

        // A null operand counts as zero, so the result has this angle's radians.
        if (otherAngle == null) {
            other = new Angle();
        } else {
            other = otherAngle;
        }

        return this.addRadians(other.radians);
    }

    /**
     * Adds a number of degrees to this object. The addition method never
     * modifies this object in place, rather it creates a new Angle object to
     * hold the result.
     *
     * @param deg The amount of degrees to be added to this Angle.
     * @return A new Angle with the sum.
     */
    public final Angle addDegrees(double deg) {
        return this.addRadians(Math.toRadians(deg));
    }

    /**
     * Adds a number of radians to this object. The addition method never
     * modifies this object in place, rather it creates a new Angle object to
     * hold the result.
     *
     * @param rad The amount of radians to be added to this Angle.
     * @return A new Angle with the sum.
     */
    public final Angle addRadians(double rad) {
        return new Angle(this.radians + rad, false);
    }
    /**
     * Return the cached cosine of the angle.
     *
     * @return Cosine of angle.
     */
    public final double cos() {

        lock.lock();
        try {
            // Computed once under the lock, so concurrent callers all get the same cached value.
            if (cachedCos == null) {
                cachedCos = Math.cos(radians);
            }
            return cachedCos;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Halves this Angle.
     *
     * @return A new Angle with values halved.
     */
    public final Angle half() {
        return new Angle(radians / 2.0, false);
    }

    /**
     * Gets the magnitude of this Angle. Gets the cached degrees if available
     * otherwise does calculation from radians.
     *
     * @return The magnitude in degrees.
     */
    public final double getDegrees() {

        lock.lock();
        try {
            // Only angles built from radians reach this; the computed degrees are then kept.
            if (cachedDegrees == null) {
                cachedDegrees = Math.toDegrees(radians);
            }
            return cachedDegrees;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Scales this Angle by a number. The scale method never modifies this
     * object in place, rather it creates a new object to hold the result. So
     * that obj.scale(2) != obj.
     *
     * @param scalar The amount to multiply this Angle's magnitude by.
     * @return A new Angle with values scaled by scalar.
     */
    public final Angle scale(double scalar) {
        return new Angle(this.radians * scalar, false);
    }

    /**
     * Negation opperator
     *
     * @return A new Angle with values negated.
     */
    public final Angle negate() {
        return new Angle(-this.radians, false);
    }

    /**
     * Return the normalized (abs value less 360°) angle from
     * this object.
     *
     * @return a new Angle
     */
    public final Angle normalize() {
        double reduced = radians;
        // floor counts whole turns and goes negative for negative angles, so the result lands in
        // [0, 2π). For example, -π/2 gives multiplier -1 and result 3π/2, and 5π gives multiplier
        // 2 and result π.
        long multiplier = (long) Math.floor(reduced / (2 * Math.PI));

        if (multiplier == 0) {
            // For an angle already in [0, 2π), the same instance is returned, not a copy.
            return this;
        } else {
            reduced -= multiplier * 2 * Math.PI;
            return new Angle(reduced, false);
        }
    }
    /**
     * Return the cached sine of the angle.
     *
     * @return Sine of the angle.
     */
    public final double sin() {

        lock.lock();
        try {
            if (cachedSin == null) {
                cachedSin = Math.sin(radians);
            }
            return cachedSin;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Subtracts an Angle from this object. The subtraction method never
     * modifies this object in place, rather it creates a new Angle object to
     * hold the result.
     *
     * @param other The Angle object that will be subtracted from this one.
     * @return A new Angle with the remainder.
     */
    public final Angle subtract(Angle other) {
        double otherRadians;
        double thisRadians = this.radians;

        // A null operand counts as zero.
        if (other == null) {
            otherRadians = 0.0;
        } else {
            otherRadians = other.radians;
        }

        return new Angle(thisRadians - otherRadians, false);
    }
    /**
     * Subtracts a number of degrees from this object. The subtraction method
     * never modifies this object in place, rather it creates a new Angle object
     * to hold the result.
     *
     * @param deg The amount of degrees to be subtracted from this Angle.
     * @return A new Angle with the remainder.
     */
    public final Angle subtractDegrees(double deg) {
        return new Angle(this.radians - Math.toRadians(deg), false);
    }

    /**
     * Return the cached tangent of the angle.
     *
     * @return Tangent of the angle.
     */
    public final double tan() {

        lock.lock();
        try {
            if (cachedTan == null) {
                cachedTan = Math.tan(radians);
            }
            return cachedTan;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public String toString() {

        // Formatted as degrees, minutes and seconds through DegreeMinuteSecond.
        return new DegreeMinuteSecond(this).toString();
    }
}
