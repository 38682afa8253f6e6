package calendar;

/**
 * Days of the week, numbered 1 (Sunday) to 7 (Saturday) in calendar order.
 */
public enum DayOfWeek {
    /**
     * Ordinals run 0 to 6, one less than the day's number.
     */
    SUNDAY,
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY
}
