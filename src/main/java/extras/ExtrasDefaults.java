package extras;

/**
 * The shared extras a new ExtrasBundle starts from. They hold nothing.
 */
public final class ExtrasDefaults extends BaseExtras {
    /**
     * One shared instance; its constructor adds nothing, so its map starts empty.
     */
    public static final ExtrasDefaults DEFAULTS = new ExtrasDefaults();

    /**
     * Private, so DEFAULTS is the only instance.
     */
    private ExtrasDefaults() {
    }
}
