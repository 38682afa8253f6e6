package rendering;

/**
 * What a drawn sky wheel leaves behind for looking up taps (a MapLayout).
 */
public interface MapLayoutData {
}
