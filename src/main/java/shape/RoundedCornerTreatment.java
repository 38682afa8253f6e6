/*
 * Draws a quarter-circle arc of radius times interpolation, starting at 180° and sweeping 90°. It
 * then draws a line to (radius times interpolation, 0), since sin 90° is 1 and sin 0° is 0.
 */
package shape;

public final class RoundedCornerTreatment extends android.support.v4.media.session.CornerTreatment {
    @Override // android.support.v4.media.session.CornerTreatment
    public final void O(ShapePath shapePath, float interpolation, float radius) {
        shapePath.addArc(radius * interpolation, 180.0f, 90.0f);
        double radiusValue = (double) radius;
        double interpolationValue = (double) interpolation;
        shapePath.lineTo((float) (Math.sin(Math.toRadians(90.0d)) * radiusValue * interpolationValue), (float) (Math.sin(Math.toRadians(0.0d)) * radiusValue * interpolationValue));
    }

    public RoundedCornerTreatment() {
        super(0);
    }
}
