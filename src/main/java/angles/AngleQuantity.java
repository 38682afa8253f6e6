package angles;

/**
 * An angle of the public API (an astro.coords.AngleValue).
 */
public interface AngleQuantity {
}
