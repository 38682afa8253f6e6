/*
 * A TimeZone whose offset is one stored value with no daylight saving, so every offset query
 * returns rawOffset whatever the date. The ID and display names are fixed strings. Only rawOffset
 * decides equality, hash and same rules, so two instances with the same offset behave alike
 * everywhere.
 */
package app.alvirio;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class FixedOffsetTimeZone extends TimeZone {
    /**
     * In milliseconds, as TimeZone offsets are; public and mutable, so it can change outside
     * setRawOffset too, and equals and hashCode follow it.
     */
    public int rawOffset;

    public FixedOffsetTimeZone(int rawOffset) {
        this.rawOffset = rawOffset;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class is required, so a TimeZone of another class with the same offset is
        // never equal.
        if (obj == null || FixedOffsetTimeZone.class != obj.getClass()) {
            return false;
        }
        return this.rawOffset == ((FixedOffsetTimeZone) obj).rawOffset;
    }

    @Override
    public final String getDisplayName(boolean daylight, int style, Locale locale) {
        // Any style but SHORT gets the long name; the daylight flag and locale are ignored.
        return style == SHORT ? "LMT" : "Local Mean Time";
    }

    @Override
    public final String getID() {
        return "LMT";
    }

    @Override
    public final int getOffset(int era, int year, int month, int day, int dayOfWeek, int milliseconds) {
        // Every date argument is ignored: with rawOffset 3600000, any era, year or day gives
        // 3600000.
        return this.rawOffset;
    }

    @Override
    public final int getRawOffset() {
        return this.rawOffset;
    }

    @Override
    public final boolean hasSameRules(TimeZone timeZone) {
        // The class is final, so this instanceof test accepts only FixedOffsetTimeZone, matching
        // equals.
        if (!(timeZone instanceof FixedOffsetTimeZone)) {
            return false;
        }
        return this.rawOffset == ((FixedOffsetTimeZone) timeZone).rawOffset;
    }

    @Override
    public final int hashCode() {
        // Integer's hash is the int value itself, so equal offsets give equal hashes as equals
        // requires.
        return Integer.valueOf(this.rawOffset).hashCode();
    }

    @Override
    public final boolean inDaylightTime(Date date) {
        // No date is ever in daylight time; this agrees with useDaylightTime returning false.
        return false;
    }

    @Override
    public final void setRawOffset(int offset) {
        this.rawOffset = offset;
    }

    @Override
    public final boolean useDaylightTime() {
        return false;
    }
}
