/*
 * Holds a Cartesian position as three Distances, built directly, as zeros, or from longitude,
 * latitude and a radius. Subtraction and the norm work component by component through Distance.
 */
package app.geometry;

/**
 * A position vector with x, y and z components.
 */
public final class StateVector {
    public final Distance x;
    public final Distance y;
    public final Distance z;

    public StateVector() {
        this.x = new Distance();
        this.y = new Distance();
        this.z = new Distance();
    }

    public StateVector(Distance _x, Distance _y, Distance _z) {
        this.x = _x;
        this.y = _y;
        this.z = _z;
    }

    /**
     * Constructor from two angles and a magnitude.
     */
    public StateVector(Angle longitude, Angle latitude, Distance distance) {
        // x = r cos(lon) cos(lat), y = r sin(lon) cos(lat), z = r sin(lat); for example, lon 90°,
        // lat 0°, r 1 km gives about (0, 1, 0), in the radius's unit.
        double cosLatitude = latitude.cos();
        this.x = distance.multiply(longitude.cos() * cosLatitude);
        this.y = distance.multiply(longitude.sin() * cosLatitude);
        this.z = distance.multiply(latitude.sin());
    }

    public final Distance magnitude() {
        return Distance.norm(this.x, this.y, this.z);
    }

    public final StateVector subtract(StateVector _other) {
        StateVector result;

        // A null operand returns this same instance, not a copy.
        if (_other == null) {
            result = this;
        } else {
            // Each component converts the other vector's value into this vector's unit, so the
            // result keeps this vector's units.
            result = new StateVector(
                    this.x.subtract(_other.x),
                    this.y.subtract(_other.y),
                    this.z.subtract(_other.z));
        }
        return result;
    }

    @Override
    public String toString() {
        // Printed in kilometres, whatever units the components are stored in.
        DistanceUnit u = DistanceUnit.KILOMETRES;
        return "("
         +
                x.convertTo(u)
                        + ", "
                        + y.convertTo(u)
                        + ", "
                        + z.convertTo(u) +
                ")";
    }
}
