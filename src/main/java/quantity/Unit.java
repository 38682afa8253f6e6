package quantity;

/**
 * A unit that a quantity of the public API (a distance, a time) can be read in.
 */
public interface Unit {
}
