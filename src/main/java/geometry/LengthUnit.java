package geometry;

import app.geometry.DistanceUnit;

/**
 * A unit of length for a Position: the engine's distance unit it stands for.
 */
public enum LengthUnit {
    /**
     * Position.toUnit takes its conversion factors from these engine units.
     */
    METRES(DistanceUnit.METRES),
    KILOMETRES(DistanceUnit.KILOMETRES);

    public final DistanceUnit distanceUnit;

    LengthUnit(DistanceUnit distanceUnit) {
        this.distanceUnit = distanceUnit;
    }
}
