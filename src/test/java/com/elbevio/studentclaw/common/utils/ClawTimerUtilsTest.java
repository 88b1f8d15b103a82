/*
 * Checks ClawTimerUtils' countdown text: under an hour, zero-padded minutes and seconds (125 s
 * gives 02 : 05); from an hour, whole hours only, so 5400 s, an hour and a half, shows 1小时;
 * milliseconds round half up, 1499 to 1 s and 1500 to 2 s.
 */
package com.elbevio.studentclaw.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ClawTimerUtilsTest {

    private final ClawTimerUtils utils = ClawTimerUtils.INSTANCE;

    @Test
    public void countdownShowsMinutesAndSecondsUnderAnHour() {
        assertEquals("02 : 05", utils.formatSeconds(125));
        assertEquals("59 : 59", utils.formatSeconds(3599));
    }

    @Test
    public void fromAnHourOnlyWholeHoursShow() {
        assertEquals("1小时", utils.formatSeconds(5400));
    }

    @Test
    public void millisecondsRoundToTheNearestSecond() {
        assertEquals("00 : 01", utils.formatMilliseconds(1499));
        assertEquals("00 : 02", utils.formatMilliseconds(1500));
    }
}
