package app.prefs;

import java.util.HashMap;

/**
 * A map from a body's name to the key of its preference.
 */
public final class PrefMap extends HashMap {
}
