package extras;

import checks.NullChecks;

/**
 * Concrete extras bundle implementation.
 */
public final class ExtrasBundle extends BaseExtras {

    /**
     * Creates an instance of this class.
     */
    public ExtrasBundle() {
        // An empty bundle starts from a copy of the shared defaults, so later puts never change
        // ExtrasDefaults.DEFAULTS itself.
        this(ExtrasDefaults.DEFAULTS);
    }

    /**
     * Creates an instance of this class.
     *
     * @param initialExtras the initial extras content.
     */
    public ExtrasBundle(BaseExtras initialExtras) {
        super();
        // Rejects a null source before its map is read.
        NullChecks.checkParameter(initialExtras, "initialExtras");
        // Entries are copied into this bundle's own map; the source map is not shared.
        map.putAll(initialExtras.map);
    }
}
