package rendering;

import app.places.BodyType;

/**
 * Where one body was placed on the sky wheel: its circle on the screen, which body it is and its
 * distance from the place in kilometres.
 */
public class BodyMarker extends ScreenPoint {
    public final BodyType placeType;
    public final double distance;

    public BodyMarker(BodyType placeType, float x, float y, float radius, double distance) {
        // Position and radius are in canvas pixels, as laid out by Renderer.layout.
        super(x, y, radius);
        this.placeType = placeType;
        this.distance = distance;
    }
}
