package geometry;

import app.geometry.Distance;

/**
 * A point in space: its x, y and z coordinates, all in one length unit.
 */
public final class Position {
    public final double x;
    public final double y;
    public final double z;
    public final LengthUnit unit;

    public Position(double x, double y, double z, LengthUnit unit) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.unit = unit;
    }

    /**
     * The same point with its coordinates in another unit.
     */
    public Position toUnit(LengthUnit other) {
        // Returns this very instance, not a copy.
        if (other == unit) {
            return this;
        }
        // The factor is one of this unit in the other. For example, METRES to KILOMETRES gives
        // 0.001, so 1500 m becomes 1.5 km.
        double factor = new Distance(1.0, unit.distanceUnit).convertTo(other.distanceUnit);
        return new Position(x * factor, y * factor, z * factor, other);
    }

    /**
     * The vector from origin to this point, in this point's unit.
     */
    public Position relativeTo(Position origin) {
        // Origin is converted first so that both points are subtracted in one unit.
        Position from = origin.toUnit(unit);
        return new Position(x - from.x, y - from.y, z - from.z, unit);
    }

    /**
     * The point of the line through start and end nearest to reference (the foot of the
     * perpendicular dropped from reference), in start's unit; start itself when start and end are
     * the same point. Seen from it, reference lies square to the line.
     */
    public static Position nearestPointOnLine(Position start, Position end, Position reference) {
        Position axis = end.relativeTo(start).toUnit(start.unit);
        Position offset = reference.relativeTo(start).toUnit(start.unit);
        double lengthSquared = axis.dot(axis);
        // A zero-length axis defines no line, and returning start avoids dividing by zero.
        if (lengthSquared == 0.0) {
            return start;
        }
        // t is the fraction along start to end: 0 at start, 1 at end. For start (0,0,0), end
        // (2,0,0) and reference (1,5,0), t = 2/4 = 0.5, giving (1,0,0).
        double t = axis.dot(offset) / lengthSquared;
        return new Position(start.x + t * axis.x, start.y + t * axis.y, start.z + t * axis.z, start.unit);
    }

    /**
     * The dot product of the two coordinate triples, whatever their units.
     */
    public double dot(Position other) {
        // Units are ignored, so convert both positions to one unit first.
        return x * other.x + y * other.y + z * other.z;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + " " + unit + ")";
    }
}
