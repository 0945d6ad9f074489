/*
 * Checks Numbers: clampInt pins 9 to the top bound 5 and -3 to the bottom bound 0. offsetRange
 * moves 2..5 by 3 to 5..8, and intSequence(3, 5) yields 3, 4 and 5 inclusive, read through
 * Kotlin's toList.
 */
package util;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class NumbersTest {

    @Test
    public void clampsAndShiftsRanges() {
        assertEquals(5, Numbers.clampInt(9, 0, 5));
        assertEquals(0, Numbers.clampInt(-3, 0, 5));
        assertEquals(Numbers.intRange(5, 8), Numbers.offsetRange(Numbers.intRange(2, 5), 3));
        assertEquals(List.of(3, 4, 5), kotlin.sequences.SequencesKt.toList(Numbers.intSequence(3, 5)));
    }
}
