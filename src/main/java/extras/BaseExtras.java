package extras;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extras held as a map from key to value; a subclass fills the map.
 */
public abstract class BaseExtras {
    /**
     * Insertion order is kept, so iteration gives entries in the order a subclass put them.
     */
    public final Map<Object, Object> map = new LinkedHashMap<>();
}
