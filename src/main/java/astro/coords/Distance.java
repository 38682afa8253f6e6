/*
 * Bridges a geometry distance to the measure unit set. create turns a value and a measure unit
 * into a geometry distance, folding light years and parsecs into kilometres because they map to no
 * geometry unit here. getValue reverses the mapping, dividing the kilometre figure for those two
 * units. compareTo and isLessThan both reduce each side to kilometres before comparing.
 */
package astro.coords;

import measure.DistanceUnit;
import quantity.Unit;

/**
 * Wraps a app.geometry.Distance and converts between the measure.DistanceUnit set and the geometry
 * units; values are compared in kilometres.
 */
public final class Distance implements Comparable {

    public final app.geometry.Distance distance;

    public Distance(final app.geometry.Distance distance) {
        super();
        this.distance = distance;
    }

    @java.lang.SuppressWarnings("boxing")
    public static app.geometry.Distance create(final double value,
                                        final DistanceUnit units) {
        double num = value;
        DistanceUnit unit = units;
        // Light years and parsecs are converted to kilometres first
        if ((unit == DistanceUnit.LIGHT_YEARS)) {
            // Example: 2 light years becomes 2 × 9.4607304725808E12 ≈ 1.892E13 km, and the unit is
            // switched so the mapping below picks KILOMETRES.
            num *= 9.4607304725808E12;
            unit = DistanceUnit.KILOMETRES;
        } else if ((unit == DistanceUnit.PARSECS)) {
            // The factor is kilometres per parsec, so 1 parsec becomes 3.085677581491362E13 km;
            // the unit switch lets the chain below treat it as a plain kilometre value.
            num *= 3.085677581491362E13;
            unit = DistanceUnit.KILOMETRES;
        }
        final app.geometry.DistanceUnit distanceUnits;
        if (unit == DistanceUnit.KILOMETRES) {
            distanceUnits = app.geometry.DistanceUnit.KILOMETRES;
        } else if (unit == DistanceUnit.MILES) {
            distanceUnits = app.geometry.DistanceUnit.MILES;
        } else if (unit == DistanceUnit.ASTRONOMICAL_UNITS) {
            distanceUnits = app.geometry.DistanceUnit.ASTROUNITS;
        } else if (unit == DistanceUnit.METRES) {
            distanceUnits = app.geometry.DistanceUnit.METRES;
        } else {
            // FEET is the last accepted unit; anything else, including a null unit, which fails
            // every identity test above, throws here.
            if (unit != DistanceUnit.FEET) {
                throw new IllegalArgumentException(
                        "Invalid distance units: " + unit);
            }
            distanceUnits = app.geometry.DistanceUnit.FEET;
        }
        return new app.geometry.Distance(num, distanceUnits);
    }

    public static app.geometry.Distance toKilometres(
            final Distance distance) {
        // Goes through getValue so the result is in kilometres whatever unit the wrapped distance
        // was created with.
        return new app.geometry.Distance(
                distance.getValue(DistanceUnit.KILOMETRES),
                app.geometry.DistanceUnit.KILOMETRES);
    }

    @SuppressWarnings("boxing")
    @Override
    public final int compareTo(final Object obj) {
        final Distance other = (Distance) obj;
        // Both sides are reduced to kilometres, so 1 mile and 1.609 km are ordered by magnitude;
        // Double.compare orders NaN above every other value, including positive infinity.
        return Double.compare(this.distance.convertTo(
                app.geometry.DistanceUnit.KILOMETRES),
                other.getValue(DistanceUnit.KILOMETRES));
    }

    @java.lang.SuppressWarnings({
        "boxing", "fallthrough"
    })
    public final double getValue(final Unit units) {
        // Units are matched by identity against the measure constants; the first five map
        // one-to-one onto a geometry unit.
        if ((units == DistanceUnit.KILOMETRES)) {
            return this.distance.convertTo(
                    app.geometry.DistanceUnit.KILOMETRES);
        }
        if ((units == DistanceUnit.MILES)) {
            return this.distance.convertTo(
                    app.geometry.DistanceUnit.MILES);
        }
        if ((units == DistanceUnit.ASTRONOMICAL_UNITS)) {
            return this.distance.convertTo(
                    app.geometry.DistanceUnit.ASTROUNITS);
        }
        if ((units == DistanceUnit.METRES)) {
            return this.distance.convertTo(
                    app.geometry.DistanceUnit.METRES);
        }
        if ((units == DistanceUnit.FEET)) {
            return this.distance.convertTo(
                    app.geometry.DistanceUnit.FEET);
        }
        // Light years and parsecs are derived from kilometres using the same factors as create, so
        // a value created in light years reads back in light years through the inverse factor.
        if (units == DistanceUnit.LIGHT_YEARS) {
            return this.distance.convertTo(
                    app.geometry.DistanceUnit.KILOMETRES) / 9.4607304725808E12;
        }
        // A null or unlisted unit ends here with an exception.
        if (units != DistanceUnit.PARSECS) {
            throw new IllegalArgumentException(
                    "Invalid distance units: " + units);
        }
        return this.distance.convertTo(
                app.geometry.DistanceUnit.KILOMETRES) / 3.085677581491362E13;
    }

    @java.lang.SuppressWarnings({
        "checkstyle:RedundantModifier"
    })
    public final boolean isLessThan(final Distance other) {
        // Strictly less in kilometres, so equal distances expressed in different units return
        // false.
        return this.distance.convertTo(
                app.geometry.DistanceUnit.KILOMETRES) < other
                    .getValue(DistanceUnit.KILOMETRES);
    }
}
