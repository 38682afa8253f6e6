package rendering;

/**
 * A circle on the screen, in pixels: the centre of a drawn icon and its radius.
 */
public class ScreenPoint {
    public final float x;
    public final float y;
    /**
     * Radius in pixels around (x, y), the icon's centre.
     */
    public final float radius;

    public ScreenPoint(float x, float y, float radius) {
        this.x = x;
        this.y = y;
        this.radius = radius;
    }
}
