/*
 * Tests how DateUtils formats and parses dates and how PriceUtils turns amounts in fen into yuan
 * text.
 */
package com.hikvision.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hikvision.common.util.DateUtils;
import com.hikvision.common.util.PriceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The date and price formats that screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class FormatUtilsTest {

    @Test
    public void datesAreFormattedFromMillisAndParsedWithFallbacks() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.MARCH, 5, 9, 7, 0);
        long millis = calendar.getTimeInMillis();
        assertEquals("2024-03-05", DateUtils.formatDate(millis));
        assertEquals("09:07", DateUtils.timeStampToTime(millis));
        assertEquals("2024/03/05 09:07", DateUtils.formatDate(new Date(millis), "yyyy/MM/dd HH:mm"));

        Date parsed = DateUtils.getDate("2024-03-05 09:07", "yyyy-MM-dd HH:mm");
        // Compared in whole minutes, because Calendar.set leaves the milliseconds from getInstance
        // unchanged.
        assertEquals(millis / 60000, parsed.getTime() / 60000);
        // Text that does not parse gives null.
        assertNull(DateUtils.getDate("not a date", "yyyy-MM-dd"));
        // An empty pattern and text give roughly the current time, within 5 seconds.
        assertTrue(Math.abs(DateUtils.getDate("", "yyyy").getTime() - System.currentTimeMillis()) < 5000);
    }

    @Test
    public void pricesInFenAreShownInYuanWithTwoDecimals() {
        // The locale is fixed so the decimal separator is a dot: 1999 fen gives 19.99 and 5 fen
        // gives 0.05.
        Locale.setDefault(Locale.CHINA);
        assertEquals("19.99元", PriceUtils.getPriceString(1999));
        assertEquals("0.05元", PriceUtils.getPriceString(5));
    }
}
