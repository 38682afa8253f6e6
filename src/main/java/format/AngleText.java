package format;

import astro.coords.AngleValue;

/**
 * An angle as text: degrees, arcminutes and arcseconds.
 */
public final class AngleText {
    public final AngleValue angle;

    public AngleText(AngleValue angle) {
        this.angle = angle;
    }

    public String format() {
        return SkyFormatter.formatAngle(angle, false);
    }
}
