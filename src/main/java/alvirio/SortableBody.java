package alvirio;

import app.coordinator.Matrix3;
import app.geometry.Angle;
import app.geometry.Distance;
import app.geometry.DistanceUnit;
import app.geometry.HorizontalPosition;
import app.places.BodyType;
import astro.coords.AngleValue;

/**
 * A body as the sky wheel draws it: its azimuth (direction), altitude and distance from the
 * place, and its phase when it shows one. Bodies sort nearest first, so that drawing from the end
 * of a sorted list puts the nearest on top.
 */
public final class SortableBody implements Comparable<SortableBody> {
    public final BodyType placeType;
    public final Matrix3 entry;
    public final AngleValue direction;
    public final AngleValue altitude;
    public final double distance;
    public final boolean hasPhase;
    public final double phase;

    /**
     * entry is the body's position (a tag-18 Matrix3 holding its azimuth, altitude and range);
     * phase is its lit fraction, used when hasPhase.
     */
    public SortableBody(BodyType placeType, Matrix3 entry, boolean hasPhase, double phase) {
        this.placeType = placeType;
        this.entry = entry;
        // entry.value must be a HorizontalPosition holding Angle, Angle and Distance in first to
        // third, or a cast throws ClassCastException.
        HorizontalPosition position = (HorizontalPosition) entry.value;
        this.direction = new AngleValue((Angle) position.first);
        this.altitude = new AngleValue((Angle) position.second);
        // Converted to kilometres, so bodies given in different units still sort correctly.
        this.distance = ((Distance) position.third).convertTo(DistanceUnit.KILOMETRES);
        this.hasPhase = hasPhase;
        this.phase = phase;
    }

    /**
     * How large the body's marker is drawn, as a fraction of the largest (the Sun's).
     */
    public double getAngularSize() {
        // A null placeType throws NullPointerException here.
        switch (placeType) {
            case SUN:
                return 1.0;
            case PHOBOS:
            case DEIMOS:
            case EARTH:
                // These three are drawn at 0.7 of the Sun's size; every other body is drawn at
                // 0.5.
                return 0.7;
            default:
                return 0.5;
        }
    }

    @Override
    public int compareTo(SortableBody other) {
        // Ascending by distance. Equal distances compare as 0, and Double.compare puts NaN after
        // every number.
        return Double.compare(distance, other.distance);
    }
}
