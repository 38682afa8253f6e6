package angles;

import units.Direction;

/**
 * An angle of the public API.
 */
public interface AngleMeasure extends Comparable, Direction, AngleQuantity {
}
