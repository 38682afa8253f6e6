package calendar;

/**
 * The time scales an instant can be read on.
 */
public enum TimeScale {
    /**
     * UTC and UT1 follow the Earth's rotation; the others are uniform scales.
     */
    UTC,
    UT1,
    TT,
    TEPH,
    TDB,
    TCB,
    TCG,
    TAI
}
