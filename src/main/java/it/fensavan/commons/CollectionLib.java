/*
 * Static helpers over collections: null-to-empty defaults, shuffling, first and last lookup,
 * set-style union, intersection and difference, chunking and rejoining lists, a reverse-order
 * view, and building a string map from alternating arguments. The set operations return a
 * LinkedHashSet, so their results keep the order in which elements are added and drop duplicates.
 */
package it.fensavan.commons;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

public final class CollectionLib {

    private CollectionLib() {
    }

    /**
     * Returns a new empty ArrayList for null so the caller can iterate without a check; nothing
     * added to that list reaches anyone else.
     */
    public static <T> Collection<T> safe(final Collection<T> collection) {
        return collection == null ? new ArrayList<>() : collection;
    }

    /**
     * Fisher-Yates shuffle in place: walking down from the end, each slot i swaps with a random
     * index in [0, i]. It uses get and set, so the list must support set.
     */
    public static void shuffle(final List list) {
        final Random rnd = ThreadLocalRandom.current();

        for (int i = list.size() - 1; i > 0; i--) {
            final int index = rnd.nextInt(i + 1);
            final Object element = list.get(index);

            list.set(index, list.get(i));
            list.set(i, element);
        }
    }

    public static <T> List<T> safe(final List<T> list) {
        return list == null ? new ArrayList<>() : list;
    }

    public static <T> T first(final List<T> list) {
        Validate.notNull(list);

        // Returns null both for an empty list and for a list whose first element is null.
        return list.isEmpty() ? null : list.getFirst();
    }

    public static <T> T last(final List<T> list) {
        Validate.notNull(list);

        final int size = list.size();

        return size == 0 ? null : list.get(size - 1);
    }

    public static <T> Collection<T> union(final Collection<T> c1, final Collection<T> c2) {
        Validate.notNull(c1);
        Validate.notNull(c2);

        final Set<T> result = new LinkedHashSet<>();

        result.addAll(c1);
        result.addAll(c2);

        return result;
    }

    /**
     * Matching uses CommonsLib.equals and scans all of c2 for each element of c1, so the cost
     * grows with the product of the sizes; the result set still drops duplicates by the elements'
     * own equals and hashCode.
     */
    public static <T> Collection<T> intersection(final Collection<T> c1, final Collection<T> c2) {
        Validate.notNull(c1);
        Validate.notNull(c2);

        final Set<T> result = new LinkedHashSet<>();

        for (final T t1 : c1) {
            for (final T t2 : c2) {
                if (CommonsLib.equals(t1, t2)) {
                    result.add(t1);
                    break;
                }
            }
        }

        return result;
    }

    public static <T> Collection<T> difference(final Collection<T> c1, final Collection<T> c2) {
        Validate.notNull(c1);
        Validate.notNull(c2);

        final Set<T> result = new LinkedHashSet<>();

        for (final T t1 : c1) {
            boolean found = false;

            for (final T t2 : c2) {
                if (CommonsLib.equals(t1, t2)) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                result.add(t1);
            }
        }

        return result;
    }

    /**
     * Works on a copy and removes each leading chunk from it. With 5 elements and size 2 the
     * chunks hold 2, 2 and 1; an empty list gives one empty chunk.
     */
    public static <T> List<List<T>> split(final List<T> list, final int size) {
        Validate.notNull(list);
        Validate.isTrue(size > 0);

        List<T> tmp = new ArrayList<>(list);
        final List<List<T>> result = new ArrayList<>();

        while (tmp != null) {
            if (tmp.size() > size) {
                result.add(new ArrayList<>(tmp.subList(0, size)));
                tmp.subList(0, size).clear();
            } else {
                result.add(new ArrayList<>(tmp));
                tmp = null;
            }
        }

        return result;
    }

    public static <T> List<T> unsplit(final List<List<T>> splittedLists) {
        Validate.notNull(splittedLists);
        Validate.noNullElements(splittedLists);

        final List<T> result = new ArrayList<>();

        for (final List<T> list : splittedLists) {
            result.addAll(list);
        }

        return result;
    }

    /**
     * Each call to iterator() starts from the list's size at that moment and walks backward;
     * remove deletes from the underlying list.
     */
    public static <T> Iterable<T> reversedIterable(final List<T> original) {
        Validate.notNull(original);

        return new ReversedIterable<>(original);
    }

    /**
     * Arguments alternate key and value; a repeated key keeps its last value, and the HashMap
     * keeps no order.
     */
    public static Map<String, String> getMap(final String... pairs) {
        Validate.notNull(pairs);
        Validate.isTrue(pairs.length % 2 == 0);

        final Map<String, String> result = new HashMap<>();

        for (int i = 0; i < pairs.length; i += 2) {
            result.put(pairs[i], pairs[i + 1]);
        }

        return result;
    }

    private static class ReversedIterable<T> implements Iterable<T> {

        private final List<T> list;

        ReversedIterable(final List<T> list) {
            this.list = list;
        }

        @Override
        public Iterator<T> iterator() {
            return new ReversedIterator<>(this.list);
        }
    }

    private static class ReversedIterator<T> implements Iterator<T> {

        private final ListIterator<T> iterator;

        ReversedIterator(final List<T> list) {
            this.iterator = list.listIterator(list.size());
        }

        @Override
        public boolean hasNext() {
            return this.iterator.hasPrevious();
        }

        @Override
        public T next() {
            return this.iterator.previous();
        }

        @Override
        public void remove() {
            this.iterator.remove();
        }
    }

}
