package resource;

/**
 * Abstract with only static members, so it is never instantiated; the array holds a single id.
 */
public abstract class ResourceIds {
    // Attribute resource ids.
    public static final int[] resourceIds = new int[] { 2130969007 };
}
