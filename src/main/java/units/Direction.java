package units;

import skyobjects.SkyObject;

/**
 * The direction the sky map faces (an astro.coords.AngleValue).
 */
public interface Direction extends SkyObject {
}
