package ephemeris;

import app.geometry.Angle;

/**
 * A single periodic term of a series.
 */
public final class PlutoTerm {
    /** The combined argument of the term */
    public final Angle angle;

    /** The coefficients for the sine and cosine series terms for longitude */
    public final double lonSin;
    /**
     * A term adds lonSin·sin(angle) + lonCos·cos(angle) to the longitude; the latitude and
     * distance pairs work the same way.
     */
    public final double lonCos;

    /** The coefficients for the sine and cosine series terms for latitude */
    public final double latSin;
    /**
     * Counts millionths of a degree, as lonSin and lonCos do.
     */
    public final double latCos;

    /** The coefficients for the sine and cosine series terms for the radius vector (distance) */
    public final double distSin;
    /**
     * Counts ten-millionths of an astronomical unit, a tenth of the angle coefficients' scale.
     */
    public final double distCos;

    /**
     * Simple data model Constructor.
     *
     * @param angle   The combined argument of the term
     * @param lonSin  The coefficient for the sine series term for longitude
     * @param lonCos  The coefficient for the cosine series term for longitude
     * @param latSin  Ibid, for latitude
     * @param latCos  Ibid, for latitude
     * @param distSin Ibid, for radius vector (distance)
     * @param distCos Ibid, for radius vector (distance)
     */
    public PlutoTerm(final Angle angle, final double lonSin, final double lonCos, final double latSin, final double latCos,
              final double distSin, final double distCos) {
        // The constructor only stores the values and keeps the given Angle reference; nothing is
        // checked or scaled.
        this.angle = angle;
        // Held as doubles though the table gives whole numbers, so the division in PlutoCalculator
        // is never integer division.
        this.lonSin = lonSin;
        this.lonCos = lonCos;
        this.latSin = latSin;
        this.latCos = latCos;
        this.distSin = distSin;
        this.distCos = distCos;
    }
}
