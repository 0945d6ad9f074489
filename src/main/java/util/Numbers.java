package util;

import kotlin.ranges.IntRange;

/**
 * Small integer helpers: min, max, clamping and ranges.
 */
public final class Numbers {
    public static int minInt(int a, int b) {
        return Math.min(a, b);
    }

    public static int maxInt(int a, int b) {
        return Math.max(a, b);
    }

    public static long maxLong(long a, long b) {
        return Math.max(a, b);
    }
    
    /**
     * The value, moved into [minimum, maximum]; minimum wins should the bounds cross.
     */
    public static int clampInt(int value, int minimum, int maximum) {
        return Math.max(minimum, Math.min(value, maximum));
    }
    
    /**
     * The end value is included in the range.
     */
    public static IntRange intRange(int start, int endInclusive) {
        return new IntRange(start, endInclusive);
    }
    
    /**
     * The same range moved by offset, e.g. 2..5 by 3 gives 5..8.
     */
    public static IntRange offsetRange(IntRange target, int offset) {
        return new IntRange(target.getFirst() + offset, target.getLast() + offset);
    }

    public static IntSequence intSequence(int start, int endInclusive) {
        return new IntSequence(start, endInclusive);
    }
}
