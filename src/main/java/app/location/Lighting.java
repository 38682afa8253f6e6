package app.location;

/**
 * How a body is lit (an alvirio.ValueDetail), for drawing its phase.
 */
public interface Lighting {
}
