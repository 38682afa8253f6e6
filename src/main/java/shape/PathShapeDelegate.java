package shape;

/**
 * A shape delegate for any shape, outlined by its path.
 */
public class PathShapeDelegate extends ShapeDelegate {
}
