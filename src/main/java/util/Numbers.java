package util;

import kotlin.ranges.IntRange;

/**
 * Every method forwards to NumberOps unchanged, with the same arguments.
 */
public final class Numbers extends NumberOps {
    public static int minInt(int a, int b) {
        return NumberOps.minInt(a, b);
    }

    public static int maxInt(int a, int b) {
        return NumberOps.maxInt(a, b);
    }

    public static long maxLong(long a, long b) {
        return NumberOps.maxLong(a, b);
    }
    
    public static int clampInt(int value, int minimum, int maximum) {
        return NumberOps.clampInt(value, minimum, maximum);
    }
    
    /**
     * The end value is included in the range.
     */
    public static IntRange intRange(int start, int endInclusive) {
        return NumberOps.intRange(start, endInclusive);
    }
    
    public static IntRange offsetRange(IntRange target, int offset) {
        return NumberOps.offsetRange(target, offset);
    }

    public static IntSequence intSequence(int start, int endInclusive) {
        return NumberOps.intSequence(start, endInclusive);
    }
}
