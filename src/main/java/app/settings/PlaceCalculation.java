/*
 * Holds a frame helper, a timestamp and two Matrix3 states, and computes a surface distance on an
 * ellipsoid from the stored view state to a given place. Both ends are turned into a pair of
 * angles by Parsing.toFrame. The ellipsoid held in the place state supplies the semi-major axis
 * and the flattening.
 */
package app.settings;

import location.LocationData;
import app.util.Parsing;

import app.geometry.Ellipsoid;
import app.coordinator.Matrix3;
import app.geometry.Angle;
import app.geometry.Distance;
import app.geometry.DistanceUnit;
import shape.ReferenceFrameHelper;
import common.Triple;

public final class PlaceCalculation {
    public final ReferenceFrameHelper frame;
    public final Matrix3 placeState;
    public final long timestamp;
    public final Matrix3 viewState;

    public PlaceCalculation(ReferenceFrameHelper frame, long timestamp, Matrix3 viewState, Matrix3 placeState) {
        this.frame = frame;
        this.timestamp = timestamp;
        this.viewState = viewState;
        this.placeState = placeState;
    }

    public final astro.coords.Distance computeAngle(LocationData marsPlace) {
        Matrix3 viewState = this.viewState;
        // Without a view state there is nothing to measure from, so null is returned.
        if (viewState == null) {
            return null;
        }
        Matrix3 matrix3 = this.placeState;
        // getClass() here only forces a NullPointerException if the place state, or below it its
        // ellipsoid value, is null.
        matrix3.getClass();
        Triple frame = Parsing.toFrame(viewState);
        Triple frame2 = Parsing.toFrame(marsPlace);
        Ellipsoid coordinateFrames = (Ellipsoid) matrix3.value;
        coordinateFrames.getClass();
        Angle velocity = (Angle) frame.second;
        Angle velocity2 = (Angle) frame2.second;
        Angle normalize = velocity.subtract(velocity2).normalize();
        Angle normalize2 = velocity.add(velocity2).normalize();
        Angle normalize3 = ((Angle) frame.first).add((Angle) frame2.first).normalize();

        double d = normalize3.sin() * normalize2.cos();
        double d2 = normalize3.cos() * normalize.sin();
        double sum = d2 * d2 + d * d;
        double d3 = normalize3.sin() * normalize2.sin();
        double d4 = normalize3.cos() * normalize.cos();
        double sum2 = d4 * d4 + d3 * d3;
        // The angle is atan2 of the square roots of the two sums. The distance starts as twice
        // this angle times the semi-major axis and is then scaled by one plus flattening terms
        // weighted by those sums.
        double angle = Angle.atan2(Math.sqrt(sum), Math.sqrt(sum2)).radians;
        Distance length;
        // A zero angle would divide by zero in the ratio, so a zero angle gives 0 km directly.
        if (angle == 0.0d) {
            length = new Distance(0.0d, DistanceUnit.KILOMETRES);
        } else {
            double ratio = Math.sqrt(sum * sum2) / angle;
            Distance scaled = coordinateFrames.semiMajorAxis.multiply(angle * 2.0d);
            double d5 = ratio * 3.0d;
            double factor = coordinateFrames.flattening;
            double d6 = normalize2.sin() * normalize.cos();
            double d7 = normalize2.cos() * normalize.sin();
            length = scaled.multiply(d6 * d6 * ((d5 - 1.0d) / (sum2 * 2.0d) * factor) + 1.0d - d7 * d7 * (factor * ((d5 + 1.0d) / (sum * 2.0d))));
        }
        return new astro.coords.Distance(length);
    }
}
