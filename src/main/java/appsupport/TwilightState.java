package appsupport;

/**
 * Stands for a library internal: the twilight times a twilight manager last worked out for the
 * night mode. Its callers only create it.
 */
public final class TwilightState {
}
