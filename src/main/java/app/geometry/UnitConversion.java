package app.geometry;

import java.util.HashMap;

/**
 * Singleton conversions between two distinct distance units.
 * <br>
 * It encapsulates a map with the ratios, in kilometres per unit, used to convert a
 * <b>measurement</b> from a source to a target unit of measurement.
 */
public final class UnitConversion {

    public static final UnitConversion INSTANCE = new UnitConversion();

    public final HashMap<DistanceUnit, Double> factors = new HashMap<>();

    public UnitConversion() {

        // Kilometres per one unit. Converting to kilometres multiplies by the factor and
        // converting from them divides, so KILOMETRES must stay 1.0.
        factors.put(DistanceUnit.KILOMETRES, 1.0);
        factors.put(DistanceUnit.METRES, 0.001);
        factors.put(DistanceUnit.ASTROUNITS, 149597870.700);
        factors.put(DistanceUnit.MILES, 1.609344);
        factors.put(DistanceUnit.FEET, 0.0003048);
    }
}
