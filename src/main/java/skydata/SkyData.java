package skydata;

/**
 * The state the sky map screen shows (an alvirio.AlviRioState).
 */
public interface SkyData {
}
