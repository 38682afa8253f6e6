package text;

/**
 * What a TextLayoutHelper lays text out for.
 */
public interface TextDelegate {
}
