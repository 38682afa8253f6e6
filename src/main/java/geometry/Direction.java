package geometry;

/**
 * A direction in space, as a vector: of length one when made by from or unit; between gives the
 * plain difference of two points, which unit then scales to length one.
 */
public final class Direction {
    public final double x;
    public final double y;
    public final double z;

    public Direction(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * The way from one point to another: to minus from, in from's unit and not yet of length one.
     */
    public static Direction between(Position from, Position to) {
        // relativeTo works in to's unit and toUnit brings the result back to from's unit. For
        // example, from at 1 km and to at 2000 m give 1 km.
        Position difference = to.relativeTo(from).toUnit(from.unit);
        return new Direction(difference.x, difference.y, difference.z);
    }

    /**
     * The direction a position vector points in, of length one.
     */
    public static Direction from(Position vector) {
        // Throws through unit() when the vector is zero.
        return new Direction(vector.x, vector.y, vector.z).unit();
    }

    /**
     * This direction scaled to length one. A zero vector has no direction and throws
     * IllegalArgumentException.
     */
    public Direction unit() {
        double length = Math.sqrt(x * x + y * y + z * z);
        // A NaN coordinate makes the length NaN, and it is rejected like zero.
        if (length == 0.0 || Double.isNaN(length)) {
            throw new IllegalArgumentException("A zero vector has no direction");
        }
        return new Direction(x / length, y / length, z / length);
    }

    @Override
    public String toString() {
        return "[" + x + ", " + y + ", " + z + "]";
    }
}
