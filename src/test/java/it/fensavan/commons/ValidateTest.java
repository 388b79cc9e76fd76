/*
 * Checks Validate's argument guards. Each guard returns quietly on valid input and otherwise
 * throws IllegalArgumentException, whose message fails compares exactly. With no message the
 * exception message is null. A plain message is used as a format string with the extra arguments.
 * A message starting with $ names a parameter, and Validate builds a fixed Italian sentence around
 * that name.
 */
package it.fensavan.commons;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class ValidateTest {

    /**
     * Checks both the exception type and its exact message, null included.
     */
    private static void fails(String message, Executable executable) {
        assertEquals(message, assertThrows(IllegalArgumentException.class, executable).getMessage());
    }

    @Test
    void passingArgumentsReturnNormally() {
        Validate.isTrue(true);
        Validate.isTrue(true, "%s", "x");
        Validate.notNull("");
        // An array holding only null counts as non-empty, since only its length is checked.
        Validate.notEmpty(new Object[] { null }, "$a");
        Validate.notEmpty(List.of(1));
        Validate.notEmpty(Map.of(1, 1), "$m");
        // A single space passes notEmpty, though it would fail notBlank.
        Validate.notEmpty(" ");
        Validate.notBlank("x", "$s");
        // A null array or list passes; only null elements inside one fail.
        Validate.noNullElements((Object[]) null);
        Validate.noNullElements((List<?>) null, "$l");
        Validate.noNullElements(new Object[] { 1 }, "$a");
    }

    @Test
    void plainAndNamedMessages() {
        fails(null, () -> Validate.isTrue(false));
        fails("valore 3 errato", () -> Validate.isTrue(false, "valore %d errato", 3));
        // A null message behaves like no message.
        fails(null, () -> Validate.isTrue(false, null));

        fails(null, () -> Validate.notNull(null));
        fails("manca", () -> Validate.notNull(null, "manca"));
        fails("Il parametro \"userId\" deve essere diverso da null", () -> Validate.notNull(null, "$userId"));

        String emptyElements = "Il parametro \"x\" deve essere diverso da null e contenere almeno un elemento";
        fails(null, () -> Validate.notEmpty(new Object[0]));
        // A null array and an empty list give the same named-parameter message.
        fails(emptyElements, () -> Validate.notEmpty((Object[]) null, "$x"));
        fails(null, () -> Validate.notEmpty(List.of()));
        fails(emptyElements, () -> Validate.notEmpty(List.of(), "$x"));
        fails(null, () -> Validate.notEmpty(Map.of()));
        fails("vuota", () -> Validate.notEmpty(Map.of(), "vuota"));

        fails(null, () -> Validate.notEmpty(""));
        fails("Il parametro \"s\" deve essere diverso da null e contenere almeno un carattere",
                () -> Validate.notEmpty("", "$s"));
        fails(null, () -> Validate.notBlank(" \t"));
        fails("Il parametro \"s\" deve essere diverso da null e contenere almeno un carattere non blank",
                () -> Validate.notBlank(null, "$s"));

        fails(null, () -> Validate.noNullElements(new Object[] { null }));
        // Positions are zero-based: the second element is at position 1.
        fails("Il parametro \"a\" contiene un elemento null alla posizione 1",
                () -> Validate.noNullElements(new Object[] { "a", null }, "$a"));
        // With a format message the position becomes the argument, so a null at index 2 gives
        // "elemento 2 mancante".
        fails("elemento 2 mancante", () -> Validate.noNullElements(Arrays.asList(1, 2, null), "elemento %d mancante"));
        fails(null, () -> Validate.noNullElements(Arrays.asList((Object) null)));
    }

}
