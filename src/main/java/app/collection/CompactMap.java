package app.collection;

import androidx.collection.ArrayMap;

/**
 * A map kept in two compact arrays, for the few entries of a per-thread registry.
 */
public class CompactMap extends ArrayMap<Object, Object> {
}
