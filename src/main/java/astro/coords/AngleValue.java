/*
 * Wraps an app.geometry.Angle so it can serve as an AngleMeasure. ofUnits builds an Angle from a
 * number in a named unit, and toAngle unwraps a measure. compareTo, minus and normalized all work
 * on the wrapped radians, so their operands must be AngleValue instances.
 */
package astro.coords;

import angles.AngleMeasure;
import angles.AngleUnit;
import app.geometry.Angle;

public final class AngleValue implements AngleMeasure {

    public final Angle value;


    public AngleValue(Angle value) {
        this.value = value;
    }


    /**
     * Radians and degrees pass straight through, and the other units become degrees first: 90
     * minutes gives 1.5 degrees and 0.25 revolutions gives 90. Any other unit throws
     * IllegalArgumentException.
     */
    public static Angle ofUnits(double value, AngleUnit units) {
        if (units == AngleUnit.RADIANS) {
            return new Angle(value, false);
        } else if (units == AngleUnit.DEGREES) {
            return new Angle(value, true);
        } else {
            double degrees;
            if (units == AngleUnit.MINUTES) {
                degrees = value / 60.;
            } else if (units == AngleUnit.SECONDS) {
                degrees = value / 3600.;
            } else if (units == AngleUnit.REVOLUTIONS) {
                degrees = value * 360;
            } else {
                throw new IllegalArgumentException("Invalid angle units: " + units);
            }
            return new Angle(degrees, true);
        }
    }

    /**
     * Both branches cast to AngleValue, so any other AngleMeasure throws ClassCastException. The
     * flag only picks whether the copy is built from degrees or from radians.
     */
    public static Angle toAngle(AngleMeasure another, boolean degrees) {
        Angle angle;
        if (degrees) {
            AngleValue anotherDegrees = (AngleValue) another;
            angle = new Angle(anotherDegrees.value.getDegrees(), true);
        } else {
            AngleValue anotherRadians = (AngleValue) another;
            angle = new Angle(anotherRadians.value.radians, false);
        }
        return angle;
    }


    @Override
    public int compareTo(Object o) {
        AngleValue anotherAngle = (AngleValue) o;
        return Double.compare(this.value.radians, anotherAngle.value.radians);
    }

    public Object minus(Object o) {
        AngleMeasure that = (AngleMeasure) o;
        Angle thatAngle = toAngle(that, false);
        return new AngleValue(value.subtract(thatAngle));
    }


    public AngleValue normalized() {
        return new AngleValue(value.normalize());
    }

}
