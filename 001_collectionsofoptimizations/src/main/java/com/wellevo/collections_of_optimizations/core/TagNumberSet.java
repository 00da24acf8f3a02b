package com.wellevo.collections_of_optimizations.core;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Number-based view of an immutable {@code Set.of} set of tag keys: each member is replaced by its assigned
 * number, and membership is a 64-bit summary test followed by a scan or binary search of the sorted numbers.
 */
public final class TagNumberSet {

    /** {@code Set.of(...)} implementation classes for one or two elements and for more. */
    private static final Class<?> SET_12 = Set.of(1).getClass();
    private static final Class<?> SET_N = Set.of(1, 2, 3).getClass();

    /**
     * Keyed on the tag key object, so threads assigning at once receive the same number.
     */
    private static final ConcurrentHashMap<Object, Integer> NUMBERS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT = new AtomicInteger();

    /** Sets of at most this many numbers are scanned linearly; larger ones use binary search. */
    private static final int SCAN_LIMIT = 8;

    /** The set this view was built from. */
    public final Set<?> source;
    private final int[] numbers;
    private final long summary;

    /** The tag's number, assigning one on first use. */
    public static int number(TagKeyNumber key) {
        int number = key.coo$tagNumber();
        if (number == 0) {
            // Numbers start at 1, keeping 0 free to mean unassigned.
            number = NUMBERS.computeIfAbsent(key, k -> NEXT.incrementAndGet());
            key.coo$tagNumber(number);
        }
        return number;
    }

    /** {@code null} when the set is not a {@code Set.of} instance or holds anything but tag keys. */
    public static TagNumberSet of(Set<?> tags) {
        Class<?> type = tags.getClass();
        if (type != SET_N && type != SET_12) {
            return null;
        }
        int[] numbers = new int[tags.size()];
        int count = 0;
        for (Object tag : tags) {
            // Guards against the set yielding more elements than its reported size.
            if (!(tag instanceof TagKeyNumber key) || count == numbers.length) {
                return null;
            }
            numbers[count++] = number(key);
        }
        if (count != numbers.length) {
            return null;
        }
        // Sorted for the binary search; the linear scan does not need it.
        Arrays.sort(numbers);
        return new TagNumberSet(tags, numbers);
    }

    private TagNumberSet(Set<?> source, int[] numbers) {
        this.source = source;
        this.numbers = numbers;
        long summary = 0;
        for (int number : numbers) {
            // The shift uses only the low 6 bits, so numbers 3 and 67 set the same bit.
            summary |= 1L << number;
        }
        this.summary = summary;
    }

    /** Numbers whose bit (number modulo 64) is not in the summary are rejected without touching the array. */
    public boolean has(int number) {
        // A summary hit is only a maybe: with 3 stored, has(67) passes here and is settled by the
        // search.
        if ((summary & (1L << number)) == 0) {
            return false;
        }
        int[] numbers = this.numbers;
        if (numbers.length <= SCAN_LIMIT) {
            for (int candidate : numbers) {
                if (candidate == number) {
                    return true;
                }
            }
            return false;
        }
        return Arrays.binarySearch(numbers, number) >= 0;
    }
}
