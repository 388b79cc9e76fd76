/*
 * Tests CollectionLib's helpers on a mutable five-element list. The first test keeps changing that
 * list, so later assertions depend on the element removed through the reversed iterator. The
 * second test checks that set operations keep the first collection's order and drop duplicates.
 */
package it.fensavan.commons;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class CollectionLibTest {

    @Test
    void collectionHelpers() {
        assertTrue(CollectionLib.safe((Collection<String>) null).isEmpty());
        assertTrue(CollectionLib.safe((List<String>) null).isEmpty());
        List<Integer> list = new ArrayList<>(List.of(1, 2, 3, 4, 5));
        assertSame(list, CollectionLib.safe(list));

        // Splitting five elements into chunks of 2 gives two full chunks and a remainder of one,
        // and unsplit joins them back in order.
        List<List<Integer>> chunks = CollectionLib.split(list, 2);
        assertEquals(List.of(List.of(1, 2), List.of(3, 4), List.of(5)), chunks);
        assertEquals(list, CollectionLib.unsplit(chunks));
        assertEquals(List.of(List.of(1, 2, 3, 4, 5)), CollectionLib.split(list, 5));

        List<Integer> reversed = new ArrayList<>();
        for (Integer i : CollectionLib.reversedIterable(list)) {
            reversed.add(i);
        }
        assertEquals(List.of(5, 4, 3, 2, 1), reversed);

        // The reversed iterator supports remove, which deletes from the underlying list; its first
        // element is 5, so the list loses its last entry.
        Iterator<Integer> iterator = CollectionLib.reversedIterable(list).iterator();
        iterator.next();
        iterator.remove();
        assertEquals(List.of(1, 2, 3, 4), list);

        assertEquals(1, CollectionLib.first(list));
        assertEquals(4, CollectionLib.last(list));
        assertNull(CollectionLib.first(List.of()));
        assertNull(CollectionLib.last(List.of()));

        // Shuffling is random, so only the set of elements and the size are checked.
        CollectionLib.shuffle(list);
        assertEquals(Set.of(1, 2, 3, 4), Set.copyOf(list));
        assertEquals(4, list.size());

        assertEquals(Map.of("a", "1", "b", "2"), CollectionLib.getMap("a", "1", "b", "2"));
        // An odd number of arguments cannot form key-value pairs, so it throws.
        assertThrows(IllegalArgumentException.class, () -> CollectionLib.getMap("a"));
    }

    @Test
    void setOperations() {
        List<String> c1 = List.of("a", "b", "a", "c");
        List<String> c2 = List.of("c", "d", "b");
        assertEquals(List.of("a", "b", "c", "d"), new ArrayList<>(CollectionLib.union(c1, c2)));
        // intersection follows c1's order and gives b before c, even though c2 lists c first.
        assertEquals(List.of("b", "c"), new ArrayList<>(CollectionLib.intersection(c1, c2)));
        assertEquals(List.of("a"), new ArrayList<>(CollectionLib.difference(c1, c2)));
    }

}
