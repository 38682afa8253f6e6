package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.coordinator.Matrix3;

import org.junit.Test;

import time.JulianTime;

/**
 * The rules of the search driver: a window that holds an event (the subclass reports a
 * straddle) is halved until a sub-window reports the hit, the earlier half first and the later
 * one when the earlier holds none; a window without the event gives the seed result.
 */
public class EventFinderTest {

    /** Events at fixed Julian days (TT): a straddle while the window is over a second long. */
    static final class At extends EventFinder {
        final double[] days;
        int calls;

        At(double... days) {
            this.days = days;
        }

        @Override
        public ResultState createSeedResult() {
            // Status 1 with a null value stands for "no event". The driver returns it unchanged
            // for a window without the event.
            return new ResultState(1, null);
        }

        @Override
        public double getTolerance() {
            return 2.0;
        }

        @Override
        public EventResult findEvent(JulianTime date1, JulianTime date2) {
            calls++;
            double a = date1.julianDay(3);
            double b = date2.julianDay(3);
            for (double day : days) {
                if (day >= a && day < b) {
                    // A window under one second (1/86400 day) reports the hit at date1. A wider
                    // window only reports a straddle, so the driver halves it again.
                    return b - a < 1.0 / 86400.0 ? new EventResult(3, 2, new Matrix3(4, date1)) : new EventResult(1);
                }
            }
            return new EventResult(2);
        }
    }

    static JulianTime tt(double day) {
        return new JulianTime(3, day, null);
    }

    @Test
    public void halvesAStraddleDownToTheEarlierHit() {
        // The days are listed out of order. 0.6 must still win because the earlier half is
        // searched first.
        At finder = new At(2460000.7, 2460000.6);
        ResultState result = finder.search(tt(2460000.0), tt(2460001.0));
        assertEquals(2, result.status);
        assertEquals(2460000.6, ((JulianTime) ((Matrix3) result.value).value).julianDay(3), 1.0 / 86400.0);
    }

    @Test
    public void aWindowWithoutTheEventGivesTheSeed() {
        At finder = new At(2460005.0);
        ResultState result = finder.search(tt(2460000.0), tt(2460001.0));
        assertEquals(1, result.status);
        assertNull(result.value);
        // One call only: a window with no straddle is never halved.
        assertEquals(1, finder.calls);
    }
}
