/*
 * Exercises SequencesKt from Java with raw Sequences, so the lambdas cast their items to Integer.
 * It covers a doubling generator that ends on null, take, map, joinToString with its default mask,
 * and asIterable.
 */
package sequences;

import static org.junit.Assert.assertEquals;

import java.util.List;

import kotlin.sequences.Sequence;

import org.junit.Test;

public class SequencesKtTest {

    @Test
    public void generatesMapsTakesAndJoinsWithTheDefaultsTheMaskSelects() {
        // The generator stops after the first value of 100 or more: 64 gives 128, and 128 gives
        // null, which ends the sequence.
        Sequence powers = SequencesKt.generateSequence(() -> 1, x -> (Integer) x < 100 ? (Integer) x * 2 : null);
        assertEquals(List.of(1, 2, 4, 8, 16, 32, 64, 128), SequencesKt.toList(powers));

        Sequence labels = SequencesKt.map(SequencesKt.take(powers, 3), x -> "p" + x);
        assertEquals(List.of("p1", "p2", "p4"), SequencesKt.toList(labels));
        // 0x3f sets the six low bits, one for each argument from separator to transform, so all
        // six take their defaults: a ", " join with no prefix or postfix.
        assertEquals("p1, p2, p4", SequencesKt.joinToString(labels, "-", "[", "]", 0, "!", null, 0x3f, null));
        // Mask 0 uses every argument: limit 2 keeps p1 and p2, then "!" is appended before the
        // postfix.
        assertEquals("[p1-p2-!]", SequencesKt.joinToString(labels, "-", "[", "]", 2, "!", null, 0, null));
        // labels can be iterated again and gives the same three items.
        assertEquals("p1;p2;p4", String.join(";", (Iterable<String>) SequencesKt.asIterable(labels)));
    }
}
