/*
 * Tests of the converter that writes 0 to 999 as Chinese numerals and rejects any number outside
 * that range.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/** Chapter and question numbers of the exercises are shown in Chinese numerals. */
public class ChineseNumberConverterTest {

    /**
     * The converter is a Kotlin object, reached through INSTANCE.
     */
    private final ChineseNumberConverter converter = ChineseNumberConverter.INSTANCE;

    @Test
    public void numbersUnderAHundred() {
        assertEquals("零", converter.convert(0));
        assertEquals("七", converter.convert(7));
        assertEquals("十二", converter.convert(12));
        assertEquals("四十", converter.convert(40));
    }

    @Test
    public void hundredsWithAnEmptyTensPlaceInsertZero() {
        assertEquals("三百", converter.convert(300));
        // 105 needs "零" for its empty tens place. 115 writes "一十" after the hundreds, while 12 on
        // its own is just "十二".
        assertEquals("一百零五", converter.convert(105));
        assertEquals("一百一十五", converter.convert(115));
        assertEquals("九百九十九", converter.convert(999));
    }

    @Test
    public void numbersOutsideTheRangeAreRejected() {
        // The accepted range ends at 0 and at 999: one step beyond either end throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> converter.convert(-1));
        assertThrows(IllegalArgumentException.class, () -> converter.convert(1000));
    }
}
