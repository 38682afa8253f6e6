package skyobjects;

/**
 * A direction on the sky map the user chose (an astro.coords.AngleValue).
 */
public interface SkyObject {
}
