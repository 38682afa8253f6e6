package constraints;

/**
 * Stands for a library internal: a constraint-layout widget. Dimension behaviours are numbered 1
 * fixed, 2 wrap content, 3 match constraint, 4 match parent (index 0 horizontal, 1 vertical); a
 * resolved match constraint of 4 means the size follows from the dimension ratio.
 */
public class Widget {
    /**
     * Both axes start as fixed (1).
     */
    public final int[] dimensionBehaviors = {1, 1};
    public final int[] resolvedMatchConstraints = new int[2];
    public float dimensionRatio;
    public boolean hasBaseline;
    public int minWidth;
    public int minHeight;
    private int width;
    private int height;
    private int baselineDistance;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * A width below the minimum width is raised to it.
     */
    public void setWidth(int width) {
        // The clamp applies only when the width is set, so raising minWidth afterwards does not
        // widen the widget.
        this.width = Math.max(width, minWidth);
    }

    /**
     * A height below the minimum height is raised to it.
     */
    public void setHeight(int height) {
        this.height = Math.max(height, minHeight);
    }

    /**
     * The widget has a baseline only when the distance is positive.
     */
    public void setBaselineDistance(int distance) {
        baselineDistance = distance;
        // A zero or negative distance clears hasBaseline, but the distance is still kept as given.
        hasBaseline = distance > 0;
    }

    public int getBaselineDistance() {
        return baselineDistance;
    }
}
