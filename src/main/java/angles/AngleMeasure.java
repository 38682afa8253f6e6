package angles;

/**
 * An angle of the public API.
 */
public interface AngleMeasure extends Comparable {
}
