package skymap;

/**
 * The state a sky map view draws (an alvirio.AlviRioState).
 */
public interface SkyMapData {
}
