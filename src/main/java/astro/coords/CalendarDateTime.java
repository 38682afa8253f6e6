/*
 * Presents a Mars calendar date through the CalendarSource interface. Year, month number and sol
 * come straight from the wrapped date, time of day and zone offset are wrapped in Time, and the
 * weekday number is mapped onto DayOfWeek. Ordering and Julian day both go through the Epoch taken
 * once at construction, so two adapters compare by instant rather than by calendar fields.
 */
package astro.coords;

import calendar.TimeScale;
import calendar.CalendarSource;
import calendar.CalendarType;
import calendar.DayOfWeek;
import app.dalvito.MarsDate;
import app.ui2.MarsCalendarDate;

/**
 * Adapts a MarsCalendarDate to CalendarSource; the Epoch is built once in the constructor, so later changes
 * to the source instant are not seen by comparisons or getJulianDay.
 */
public final class CalendarDateTime implements CalendarSource {
    public final MarsCalendarDate source;
    public final Epoch epoch;

    public CalendarDateTime(final MarsCalendarDate source) {
        super();
        this.source = source;
        // The instant is read only here; a null source makes this line throw NullPointerException
        // before the object exists.
        this.epoch = new Epoch(source.getInstant());
    }

    @Override
    public final int getYear() {
        return this.source.getYear();
    }

    @Override
    public final int getMonth() {
        return this.source.getMonth().getNumber();
    }

    @SuppressWarnings("boxing")
    @Override
    public final int compareTo(final Object obj) {
        // Anything that is not a CalendarSource throws ClassCastException; only epochs are
        // compared, so a MARS_SIMPLIFIED and a DARIAN source can still be ordered against each
        // other.
        final CalendarSource other = (CalendarSource) obj;
        return this.epoch.compareTo(other.getEpoch());
    }

    @Override
    public final Time getTimeOfDay() {
        return new Time(this.source.getLocalTime());
    }

    @Override
    public final DayOfWeek getDayOfWeek() {
        final int dayNumber = this.source.getWeekday().getNumber();
        final DayOfWeek weekDay;
        // Weekday numbers run 1 to 7 starting at Sunday, so a source weekday of 2 gives MONDAY and
        // 7 gives SATURDAY; any number outside 1..7 throws.
        switch (dayNumber) {
        case 1:
            weekDay = DayOfWeek.SUNDAY;
            break;
        case 2:
            weekDay = DayOfWeek.MONDAY;
            break;
        case 3:
            weekDay = DayOfWeek.TUESDAY;
            break;
        case 4:
            weekDay = DayOfWeek.WEDNESDAY;
            break;
        case 5:
            weekDay = DayOfWeek.THURSDAY;
            break;
        case 6:
            weekDay = DayOfWeek.FRIDAY;
            break;
        case 7:
            weekDay = DayOfWeek.SATURDAY;
            break;
        default:
            throw new IllegalArgumentException(
                    "Invalid day number: " + dayNumber);
        }
        return weekDay;
    }

    @Override
    public final int getDayOfMonth() {
        // The sol number stands in as the day of month, so its range is whatever the wrapped
        // calendar allows.
        return this.source.getSol();
    }

    @Override
    public final double getJulianDay(final TimeScale scale) {
        // The scale only selects how the stored epoch is expressed; the instant itself is fixed at
        // construction.
        return this.epoch.getJulianDay(scale);
    }

    @Override
    public final Time getZoneOffset() {
        return new Time(this.source.getZoneOffset());
    }

    /**
     * MarsDate sources report the simplified Mars calendar; all other views report Darian.
     */
    @Override
    public final CalendarType getCalendarType() {
        return this.source instanceof MarsDate
                ? CalendarType.MARS_SIMPLIFIED
                : CalendarType.DARIAN;
    }

    @Override
    public final Epoch getEpoch() {
        return this.epoch;
    }
}
