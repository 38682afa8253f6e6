package listeners;

/**
 * Who hears the sky map: the map fragment, and the activity it forwards to.
 */
public interface SkyViewListener extends OnSkyMapViewTouchedListener {
}
