package app.geometry;

/**
 * Value with a unit whose fields are final. Arithmetic returns new objects, and a null unit
 * defaults to kilometres.
 */
public final class Distance {
    public final double value;
    public final DistanceUnit unit;

    /**
     * Default constructor whose base unit is Kilometers
     */
    public Distance() {
        this(0f, DistanceUnit.KILOMETRES);
    }

    /**
     * Constructor from value and units (double).
     * @param value Magnitude in the given units
     * @param units Units of the value, kilometres when null
     */
    public Distance(double value, DistanceUnit units) {
        this.value = value;
        this.unit = units == null ? DistanceUnit.KILOMETRES : units;
    }

    /**
     * Calculates vector norm (r)
     *
     * @return Norm of vector r, which is (r1^2 + r2^2 + r3^2)^0.5
     */
    public static Distance norm(Distance r1, Distance... more) {
        // Components may use mixed units. Each is squared in kilometres and the result is in
        // kilometres, so 3 km and 4000 m give 5 km.
        double r1val = r1.convertTo(DistanceUnit.KILOMETRES);
        double sum = r1val * r1val;

        if (more.length > 0) {
            for(Distance r: more) {
                double valR = r.convertTo(DistanceUnit.KILOMETRES);
                sum+= valR * valR;
            }
        }
        return new Distance(Math.sqrt(sum), DistanceUnit.KILOMETRES);
    }

    /**
     * Return the simple division of two distances between them as long as a unit factor is given
     * without the knowledge of the actual unit.
     *
     * @param other Distance
     * @return double, division without units
     */
    public final double divide(Distance other) {
        // Both sides are taken to kilometres first, so units cancel and 1 ASTROUNITS / 149597870.7
        // km gives 1.0. A zero divisor yields infinity or NaN.
        double otherKm = other.convertTo(DistanceUnit.KILOMETRES);
        double thisValue = this.convertTo(DistanceUnit.KILOMETRES);
        return thisValue / otherKm;
    }

    /**
     * Equivalence of distances represented by different units
     * @param units Convert the current distance into the equivalent representation, according to
     * the informed units (kilometres when null).
     * @return The magnitude in the informed units
     */
    public final double convertTo(DistanceUnit units) {
        DistanceUnit targetUnit = units == null ? DistanceUnit.KILOMETRES : units;

        UnitConversion conversion = UnitConversion.INSTANCE;

        DistanceUnit sourceUnit = this.unit;
        if (sourceUnit == null) {
            throw new NullPointerException("Units for conversion cannot be null");
        }

        double converted = this.value;

        // Convert through kilometres
        if (sourceUnit != targetUnit) {
            // For example, 5280 FEET to MILES: 5280 × 0.0003048 gives 1.609344 km, then ÷ 1.609344
            // gives 1 mile.
            if (sourceUnit != DistanceUnit.KILOMETRES) {
                converted *= conversion.factors.get(sourceUnit);
            }

            if (targetUnit != DistanceUnit.KILOMETRES) {
                converted /= conversion.factors.get(targetUnit);
            }
        }

        return converted;
    }

    /**
     * Multiplies an Distance from this object. The Distance method never
     * modifies this object in place, rather it creates a new  object to
     * hold the result.
     *
     * @param k The factor to be multiplied to this Distance.
     * @return A new  with values multiplied by k.
     */
    public final Distance multiply(double k) {
        return new Distance(this.value * k, this.unit);
    }

    /**
     * Subtracts a Distance from this object. The subtraction method never
     * modifies this object in place, rather it creates a new Distance object to
     * hold the result. So that obj1.subtract(obj2) != obj1.
     *
     * @param other The Distance object that will be subtracted from this one.
     * @return A new Distance with the remainder.
     */
    public final Distance subtract(Distance other) {
        DistanceUnit resultUnit;
        double otherValue;
        double thisValue;

        // A null operand returns this same instance.
        if (other == null) {
            return this;
        } else {
            // The result keeps this object's unit, with the other operand converted into it, so 1
            // km minus 500 m gives 0.5 km.
            resultUnit = this.unit;
            otherValue = other.convertTo(resultUnit);
            thisValue = this.value;
        }

        return new Distance(thisValue - otherValue, resultUnit);
    }

    @Override
    public String toString() {

        // Always printed in kilometres, whatever unit is stored.
        return this.convertTo(DistanceUnit.KILOMETRES) + " km";
    }
}
