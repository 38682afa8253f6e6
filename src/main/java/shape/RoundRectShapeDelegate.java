package shape;

/**
 * A shape delegate for shapes that are round rectangles with one corner radius.
 */
public class RoundRectShapeDelegate extends ShapeDelegate {
    /**
     * One radius shared by all four corners.
     */
    public float cornerRadius;
}
