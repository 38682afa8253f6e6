/*
 * Splits an Angle's decimal degrees into whole degrees, minutes and seconds, with the sign kept as
 * a separate flag, and formats them using the shared locale.
 */
package app.geometry;

import app.ephemeris2.LocaleProvider;

public final class DegreeMinuteSecond {

    public final long degrees;
    public final int minutes;
    public final double seconds;
    public final boolean negative;

    public DegreeMinuteSecond(Angle angle) {

        double decimalDegrees = angle.getDegrees();
        negative = decimalDegrees < 0;
        decimalDegrees = Math.abs(decimalDegrees);
        degrees = (long) decimalDegrees;
        // Example: -12.5125° gives negative true, degrees 12, minutes (int)(750.75 - 720) = 30,
        // and seconds 45045 - (1800 + 43200) = 45.
        minutes = (int) (60 * decimalDegrees - 60 * degrees);
        seconds = 3600 * decimalDegrees - (60L * minutes + 3600L * degrees);
    }

    @Override
    public String toString() {
        String unsigned = String.format(LocaleProvider.INSTANCE.getLocale(),
                "%d° %d' %.1f\"", degrees, minutes, Math.floor(seconds * 10) / 10);
        return (negative ? "-" : "") + unsigned;
    }
}
