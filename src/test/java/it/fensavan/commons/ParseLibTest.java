/*
 * Checks ParseLib in both directions. parse turns text into the requested number, date, time,
 * boolean, character, string or Class value, and format turns such values back into the same text.
 * Blank input parses to null. Text that does not fit the target type or its range throws the
 * checked ParseException. A null target type and a value format does not support throw
 * IllegalArgumentException instead.
 */
package it.fensavan.commons;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Time;
import java.util.Date;

import org.junit.jupiter.api.Test;

class ParseLibTest {

    @Test
    void textToValueAndBack() throws ParseException {
        assertEquals("testo", ParseLib.parse("testo", String.class));
        assertEquals((byte) -5, ParseLib.parse("-5", Byte.class));
        assertEquals((short) 300, ParseLib.parse("300", Short.class));
        assertEquals(10000, ParseLib.parse("10000", Integer.class));
        assertEquals(5000000000L, ParseLib.parse("5000000000", Long.class));
        assertEquals(1.5f, ParseLib.parse("1.5", Float.class));
        assertEquals(2.25, ParseLib.parse("2.25", Double.class));
        assertEquals(new BigDecimal("10.50"), ParseLib.parse("10.50", BigDecimal.class));
        // Missing seconds default to zero: "11:11" equals DateLib.getTime(11, 11, 0), and
        // formatting the same object gives back "11:11".
        Time time = ParseLib.parse("11:11", Time.class);
        assertEquals(DateLib.getTime(11, 11, 0), time);
        assertEquals(DateLib.getDate(2015, 10, 10), ParseLib.parse("10/10/2015", Date.class));
        assertEquals(Boolean.TRUE, ParseLib.parse("true", Boolean.class));
        assertEquals('x', ParseLib.parse("x", Character.class));
        // Class targets are resolved from the fully qualified name.
        assertEquals(String.class, ParseLib.parse("java.lang.String", Class.class));

        assertEquals("-5", ParseLib.format((byte) -5));
        assertEquals("300", ParseLib.format((short) 300));
        assertEquals("10000", ParseLib.format(10000));
        assertEquals("5000000000", ParseLib.format(5000000000L));
        assertEquals("1.5", ParseLib.format(1.5f));
        assertEquals("2.25", ParseLib.format(2.25));
        // BigDecimal keeps its scale both ways, so the trailing zero of "10.50" survives.
        assertEquals("10.50", ParseLib.format(new BigDecimal("10.50")));
        assertEquals("11:11", ParseLib.format(time));
        assertEquals("10/10/2015", ParseLib.format(DateLib.getDate(2015, 10, 10)));
        assertEquals("true", ParseLib.format(true));
        assertEquals("x", ParseLib.format('x'));
        assertEquals("java.lang.String", ParseLib.format(String.class));
        assertEquals("testo", ParseLib.format("testo"));
        // format(null) returns null, not the text "null".
        assertNull(ParseLib.format(null));
        // A type format does not handle gives IllegalArgumentException, not ParseException.
        assertThrows(IllegalArgumentException.class, () -> ParseLib.format(new Object()));
    }

    @Test
    void blankAndBadInput() throws ParseException {
        assertNull(ParseLib.parse(null, Integer.class));
        // Empty and whitespace-only text gives null for every target shown, String and Character
        // included.
        assertNull(ParseLib.parse("", String.class));
        assertNull(ParseLib.parse("  \t", Date.class));
        assertNull(ParseLib.parse(" ", Character.class));

        assertThrows(ParseException.class, () -> ParseLib.parse("x", Integer.class));
        // Range is checked: 128 is above the byte maximum of 127.
        assertThrows(ParseException.class, () -> ParseLib.parse("128", Byte.class));
        // A comma is not accepted as a decimal separator.
        assertThrows(ParseException.class, () -> ParseLib.parse("1,5", BigDecimal.class));
        // An hour of 25 is rejected, so time parsing does not roll invalid fields over.
        assertThrows(ParseException.class, () -> ParseLib.parse("25:00", Time.class));
        assertThrows(ParseException.class, () -> ParseLib.parse("31/02/2015", Date.class));
        assertThrows(ParseException.class, () -> ParseLib.parse("ab", Character.class));
        assertThrows(ParseException.class, () -> ParseLib.parse("no.such.Clazz", Class.class));
        // For an unsupported target type, the message names the type.
        ParseException ex = assertThrows(ParseException.class, () -> ParseLib.parse("1", Object.class));
        assertTrue(ex.getMessage().contains("java.lang.Object"));
        // A null type fails even with valid text.
        assertThrows(IllegalArgumentException.class, () -> ParseLib.parse("1", null));
    }

}
