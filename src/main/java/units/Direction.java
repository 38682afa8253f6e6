package units;

/**
 * The direction the sky map faces (an astro.coords.AngleValue).
 */
public interface Direction {
}
