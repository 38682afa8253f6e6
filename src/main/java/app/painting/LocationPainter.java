package app.painting;

import app.location.Location;
import painter.IconStyle;
import painter.PhasedIconPainter;
import shape.ReferenceFrameHelper;

/**
 * The name PlanetIconFactory makes a phased icon painter by, from how the body is lit: a
 * PhasedIconPainter.
 */
public final class LocationPainter extends PhasedIconPainter {
    public LocationPainter(int litColor, int shadowColor, Location location, IconStyle style, ReferenceFrameHelper frames) {
        super(litColor, shadowColor, location, style, frames);
    }
}
