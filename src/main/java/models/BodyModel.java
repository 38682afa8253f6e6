package models;

import app.geometry.Angle;
import astro.coords.AngleValue;

/**
 * How a body rises and sets seen from a place: its apparent radius (semiDiameter) and how far
 * the horizon lies below the horizontal at the place's height (horizonDip). The body rises and
 * sets when its centre stands at altitude(), its upper edge then touching the horizon.
 */
public final class BodyModel {
    public final AngleValue semiDiameter;
    public final AngleValue horizonDip;

    public BodyModel(AngleValue semiDiameter, AngleValue horizonDip) {
        this.semiDiameter = semiDiameter;
        this.horizonDip = horizonDip;
    }

    /**
     * The altitude of the centre at rise and set: minus the semi-diameter and the dip.
     */
    public AngleValue altitude() {
        // Both angles add. A semi-diameter of 0.25 and a dip of 0.5 degrees give a centre altitude
        // of -0.75 at rise and set.
        return new AngleValue(new Angle(-(semiDiameter.value.radians + horizonDip.value.radians), false));
    }
}
