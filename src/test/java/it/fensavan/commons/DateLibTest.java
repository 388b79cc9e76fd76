/*
 * Tests DateLib's formatting, parsing, construction, truncation, rounding, arithmetic, open-ended
 * ranges and Easter lookup. Expected instants are built independently with GregorianCalendar
 * through dateTime, in the default time zone and with explicit milliseconds. DateLib's own getDate
 * supplies only midnight dates. Both helpers take 1-based months, and a null range bound stands
 * for an open start or end.
 */
package it.fensavan.commons;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class DateLibTest {

    private static Date date(int year, int month, int day) {
        return DateLib.getDate(year, month, day);
    }

    private static Date dateTime(int year, int month, int day, int hour, int minute, int second, int millis) {
        // GregorianCalendar months are zero-based, so the month is shifted down by one. The
        // constructor leaves milliseconds at zero, so they are set separately.
        Calendar calendar = new GregorianCalendar(year, month - 1, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, millis);
        return calendar.getTime();
    }

    @Test
    void formattingAndParsing() throws ParseException {
        assertEquals("dd/MM/yyyy", DateLib.getDefaultPattern(Locale.ITALY));
        assertEquals("MM/dd/yyyy", DateLib.getDefaultPattern(Locale.US));

        Date date = dateTime(2024, 3, 5, 14, 7, 0, 0);
        // With no pattern, the result is day/month/year, so 5 March 2024 becomes 05/03/2024.
        assertEquals("05/03/2024", DateLib.format(date));
        assertEquals("2024-03-05 14:07", DateLib.format(date, "yyyy-MM-dd HH:mm", Locale.ITALY));
        assertEquals("05.03.24", DateLib.format(date, new SimpleDateFormat("dd.MM.yy")));

        assertEquals(date(2024, 3, 5), DateLib.parse("05/03/2024"));
        assertEquals(date, DateLib.parse("2024-03-05 14:07", "yyyy-MM-dd HH:mm", Locale.ITALY));
        assertEquals(date(2024, 3, 5), DateLib.parse("5.3.24", new SimpleDateFormat("d.M.yy")));

        // Parsing is strict: 31 February and 30 February are rejected instead of rolling over into
        // March.
        assertThrows(ParseException.class, () -> DateLib.parse("31/02/2024"));
        assertThrows(ParseException.class, () -> DateLib.parse("30-02-2024", "dd-MM-yyyy", Locale.ITALY));
        assertThrows(ParseException.class, () -> DateLib.parse("x", new SimpleDateFormat("dd/MM/yyyy")));
    }

    @Test
    void buildingAndArithmetic() {
        Date moment = dateTime(2024, 1, 31, 10, 47, 33, 250);
        // getDate with a time of day builds whole seconds, so the expected value has zero
        // milliseconds.
        assertEquals(dateTime(2024, 1, 31, 10, 47, 33, 0), DateLib.getDate(2024, 1, 31, 10, 47, 33));
        Time time = DateLib.getTime(10, 47, 33);
        assertEquals("10:47:33", time.toString());
        assertEquals(dateTime(2024, 1, 31, 10, 47, 33, 0), DateLib.getDate(2024, 1, 31, time));
        assertEquals(dateTime(2024, 1, 31, 10, 47, 33, 0), DateLib.getDate(date(2024, 1, 31), time));
        // getTime(Date) keeps the full instant, milliseconds included.
        assertEquals(moment.getTime(), DateLib.getTime(moment).getTime());

        assertEquals(dateTime(2024, 1, 31, 10, 47, 33, 0), DateLib.trunc(moment, DateLib.SECOND));
        assertEquals(dateTime(2024, 1, 31, 10, 47, 0, 0), DateLib.trunc(moment, DateLib.MINUTE));
        assertEquals(dateTime(2024, 1, 31, 10, 0, 0, 0), DateLib.trunc(moment, DateLib.HOUR));
        assertEquals(date(2024, 1, 31), DateLib.trunc(moment, DateLib.DAY));

        assertEquals(dateTime(2024, 1, 31, 10, 47, 33, 0), DateLib.round(moment, DateLib.SECOND));
        // Rounding 10:47:33.250: 33 seconds is past half a minute, giving 10:48; 47 minutes rounds
        // up to 11:00. For the day, 10:47 stays on 31 January, while exactly noon rounds up to 1
        // February.
        assertEquals(dateTime(2024, 1, 31, 10, 48, 0, 0), DateLib.round(moment, DateLib.MINUTE));
        assertEquals(dateTime(2024, 1, 31, 11, 0, 0, 0), DateLib.round(moment, DateLib.HOUR));
        assertEquals(date(2024, 1, 31), DateLib.round(moment, DateLib.DAY));
        assertEquals(date(2024, 2, 1), DateLib.round(dateTime(2024, 1, 31, 12, 0, 0, 0), DateLib.DAY));

        assertEquals(date(2024, 2, 1), DateLib.add(date(2024, 1, 31), DateLib.DAY, 1));
        assertEquals(dateTime(2024, 1, 31, 8, 47, 33, 250), DateLib.add(moment, DateLib.HOUR, -2));
        // Adding 30 seconds to 10:47:33.250 carries into the next minute, giving 10:48:03.250, and
        // the milliseconds are kept.
        assertEquals(dateTime(2024, 1, 31, 10, 48, 3, 250), DateLib.add(moment, DateLib.SECOND, 30));
        assertEquals(dateTime(2024, 1, 31, 11, 2, 33, 250), DateLib.add(moment, DateLib.MINUTE, 15));

        Date later = dateTime(2024, 2, 1, 9, 47, 33, 250);
        // between counts whole units elapsed. From 10:47:33.250 on 31 January to 09:47:33.250 on 1
        // February is 23 hours, so 0 days, and swapping the arguments makes the result negative.
        assertEquals(0, DateLib.between(moment, later, DateLib.DAY));
        assertEquals(23, DateLib.between(moment, later, DateLib.HOUR));
        assertEquals(23 * 60, DateLib.between(moment, later, DateLib.MINUTE));
        assertEquals(-23 * 3600, DateLib.between(later, moment, DateLib.SECOND));
        // daysBetween gives 1 for the same 23-hour pair, so it does not count whole 24-hour spans.
        // 2024 is a leap year, so 1 January to 1 January spans 366 days.
        assertEquals(1, DateLib.daysBetween(moment, later));
        assertEquals(366, DateLib.daysBetween(date(2024, 1, 1), date(2025, 1, 1)));

        // endOfDay moves to the last millisecond of the day, 23:59:59.999.
        assertEquals(dateTime(2024, 2, 29, 23, 59, 59, 999), DateLib.endOfDay(dateTime(2024, 2, 29, 8, 0, 0, 0)));
        Date today = DateLib.today();
        assertEquals(DateLib.trunc(new Date(), DateLib.DAY), today);

        // Unit arguments outside DateLib's constants throw, Calendar.HOUR and
        // Calendar.DAY_OF_MONTH included.
        assertThrows(IllegalArgumentException.class, () -> DateLib.trunc(moment, Calendar.HOUR));
        assertThrows(IllegalArgumentException.class, () -> DateLib.round(moment, 0));
        assertThrows(IllegalArgumentException.class, () -> DateLib.add(moment, Calendar.DAY_OF_MONTH, 1));
        assertThrows(IllegalArgumentException.class, () -> DateLib.between(moment, later, 5));
    }

    @Test
    void rangesWithOpenBounds() {
        Date mar1 = date(2024, 3, 1);
        Date mar5 = date(2024, 3, 5);
        Date mar10 = date(2024, 3, 10);
        Date mar20 = date(2024, 3, 20);

        // A range is valid when its start is not after its end. A null bound is open, so null to 1
        // March is valid.
        assertTrue(DateLib.isValidRange(mar1, mar1));
        assertTrue(DateLib.isValidRange(null, mar1));
        assertFalse(DateLib.isValidRange(mar5, mar1));

        // Both bounds are inclusive, and a null bound leaves that side open. An inverted range
        // throws instead of returning false.
        assertTrue(DateLib.isInRange(mar1, mar1, mar5));
        assertTrue(DateLib.isInRange(mar5, mar1, mar5));
        assertFalse(DateLib.isInRange(mar10, mar1, mar5));
        assertFalse(DateLib.isInRange(mar1, mar5, null));
        assertTrue(DateLib.isInRange(mar20, null, null));
        assertThrows(IllegalArgumentException.class, () -> DateLib.isInRange(mar1, mar5, mar1));

        // The overlap comes back as {start, end}, with null for a side left open by both ranges,
        // and either range may be passed first. Ranges touching on 5 March share that single day.
        assertArrayEquals(new Date[] { mar5, mar10 }, DateLib.intersection(mar1, mar10, mar5, null));
        assertArrayEquals(new Date[] { mar5, mar10 }, DateLib.intersection(mar5, null, mar1, mar10));
        assertArrayEquals(new Date[] { mar1, mar5 }, DateLib.intersection(mar1, mar10, mar1, mar5));
        assertArrayEquals(new Date[] { null, mar5 }, DateLib.intersection(null, mar5, null, mar10));
        assertArrayEquals(new Date[] { null, null }, DateLib.intersection(null, null, null, null));
        assertArrayEquals(new Date[] { mar5, mar5 }, DateLib.intersection(mar1, mar5, mar5, mar10));
        // Ranges that do not overlap give null, in either argument order.
        assertNull(DateLib.intersection(mar1, mar5, mar10, mar20));
        assertNull(DateLib.intersection(mar10, mar20, mar1, mar5));
        // Up to 5 March and from 5 March share that day, while from 10 March and up to 5 March
        // share nothing.
        assertTrue(DateLib.isIntersected(null, mar5, mar5, null));
        assertFalse(DateLib.isIntersected(mar10, null, null, mar5));
        // An inverted range throws in either argument position.
        assertThrows(IllegalArgumentException.class, () -> DateLib.intersection(mar5, mar1, null, null));
        assertThrows(IllegalArgumentException.class, () -> DateLib.isIntersected(null, null, mar5, mar1));
    }

    @Test
    void easter() {
        // findEaster's result is truncated before comparing, so its time of day is not assumed to
        // be midnight.
        assertEquals(date(2024, 3, 31), DateLib.trunc(DateLib.findEaster(2024), DateLib.DAY));
        assertEquals(date(2025, 4, 20), DateLib.trunc(DateLib.findEaster(2025), DateLib.DAY));
        // isEaster ignores the time of day, so 23:00 on Easter Sunday still counts.
        assertTrue(DateLib.isEaster(dateTime(2024, 3, 31, 23, 0, 0, 0)));
        assertFalse(DateLib.isEaster(date(2024, 4, 1)));
        // 26 April becomes 19 April, and 25 April with d=28, e=6, a>10 becomes 18 April
        assertTrue(DateLib.isEaster(date(1981, 4, 19)));
        assertFalse(DateLib.isEaster(date(1981, 4, 26)));
        assertTrue(DateLib.isEaster(date(1954, 4, 18)));
        // 22 March is the earliest date Easter can fall on, and 1818 reaches it.
        assertEquals(date(1818, 3, 22), DateLib.trunc(DateLib.findEaster(1818), DateLib.DAY));
        // For 1500 the result is null instead of a date, and a date in 2500 is not reported as
        // Easter.
        assertNull(DateLib.findEaster(1500));
        assertFalse(DateLib.isEaster(date(2500, 4, 1)));
    }

}
