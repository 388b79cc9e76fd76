/*
 * Unit tests fixing ArrayLib's behaviour on object arrays: lookup and printing that tolerate
 * nulls, conversion of lists and of map keys or values into typed arrays, null-safe access and
 * shuffling, and set operations. Expected results are literal arrays, so element order is part of
 * every check.
 */
package it.fensavan.commons;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ArrayLibTest {

    @Test
    void arrayHelpers() {
        String[] array = { "a", null, "c" };
        assertTrue(ArrayLib.contains(array, null));
        assertFalse(ArrayLib.contains(array, "b"));
        assertEquals("[a, null, c]", ArrayLib.toString(array));
        // The six-argument toString takes prefix, suffix, separator, the text for a null array and
        // the text for a null element, so the null middle element prints as "-", and a null array
        // prints only "nil".
        assertEquals("<a|-|c>", ArrayLib.toString(array, "<", ">", "|", "nil", "-"));
        assertEquals("nil", ArrayLib.toString(null, "<", ">", "|", "nil", "-"));

        Integer[] numbers = ArrayLib.getArray(List.of(1, 2), Integer.class);
        assertArrayEquals(new Integer[] { 1, 2 }, numbers);
        assertArrayEquals(new String[] { "x", "y" }, ArrayLib.getStringArray(List.of("x", "y")));

        Map<String, String> map = new LinkedHashMap<>();
        map.put("k1", "v1");
        map.put("k2", "v2");
        // A LinkedHashMap keeps insertion order, so the key and value arrays can be compared
        // position by position.
        assertArrayEquals(new String[] { "k1", "k2" }, ArrayLib.getArrayOfKeys(map, String.class));
        assertArrayEquals(new String[] { "k1", "k2" }, ArrayLib.getStringArrayOfKeys(map));
        assertArrayEquals(new String[] { "v1", "v2" }, ArrayLib.getArrayOfValues(map, String.class));
        assertArrayEquals(new String[] { "v1", "v2" }, ArrayLib.getStringArrayOfValues(map));

        String[] empty = ArrayLib.safe(null, String.class);
        assertEquals(0, empty.length);
        // safe returns the same instance for a non-null array and a zero-length array for null.
        assertSame(array, ArrayLib.safe(array, String.class));

        // Shuffling is random, so the array is sorted again and only the six elements are checked,
        // not their order.
        Integer[] shuffled = { 1, 2, 3, 4, 5, 6 };
        ArrayLib.shuffle(shuffled);
        Arrays.sort(shuffled);
        assertArrayEquals(new Integer[] { 1, 2, 3, 4, 5, 6 }, shuffled);

        assertEquals("a", ArrayLib.first(array));
        assertEquals("c", ArrayLib.last(array));
        assertNull(ArrayLib.first(new String[0]));
        assertNull(ArrayLib.last(new String[0]));
    }

    @Test
    void setOperationsKeepFirstOrderAndDropRepeats() {
        String[] a = { "a", "b", "a", null };
        String[] b = { "b", "c", null };
        String[] union = ArrayLib.union(a, b);
        // The union keeps String as its runtime component type instead of Object.
        assertEquals(String[].class, union.getClass());
        // Trace: "a" and "b" come from a, the repeated "a" is dropped, null is kept once, and then
        // only "c" is new in b.
        assertArrayEquals(new String[] { "a", "b", null, "c" }, union);
        assertArrayEquals(new String[] { "b", null }, ArrayLib.intersection(a, b));
        // Intersection keeps b and null in a's order, and difference leaves only "a".
        assertArrayEquals(new String[] { "a" }, ArrayLib.difference(a, b));
        assertArrayEquals(new String[0], ArrayLib.intersection(a, new String[0]));
    }

}
