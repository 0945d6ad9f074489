/*
 * Lazy Kotlin sequence over a closed integer range, created from Java.
 */
package util;

import java.util.Iterator;

import kotlin.ranges.IntRange;
import kotlin.sequences.Sequence;

/**
 * The integers from start to endInclusive in order, as a Kotlin sequence that can be iterated again.
 */
public final class IntSequence implements Sequence<Integer> {
    private final int start;
    private final int endInclusive;

    /**
     * Package-private, so only code in util can create it.
     */
    IntSequence(int start, int endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }

    @Override
    public Iterator<Integer> iterator() {
        // A new iterator is made on every call, so the sequence can be walked more than once; a
        // start above endInclusive gives an empty one.
        return new IntRange(start, endInclusive).iterator();
    }
}
