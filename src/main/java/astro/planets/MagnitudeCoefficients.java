package astro.planets;

/**
 * A planet's apparent magnitude law: its magnitude at 1 AU from the Sun and from the observer, and
 * the coefficients of the phase angle (in degrees) to the first, second and higher powers.
 */
public final class MagnitudeCoefficients {
    public final double absoluteMagnitude;
    public final double[] phaseCoefficients;

    public MagnitudeCoefficients(double absoluteMagnitude, double... phaseCoefficients) {
        this.absoluteMagnitude = absoluteMagnitude;
        // The array is kept as passed, so a caller that later changes it changes this law.
        this.phaseCoefficients = phaseCoefficients;
    }
}
