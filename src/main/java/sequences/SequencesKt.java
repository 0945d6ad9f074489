package sequences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

import java.util.List;

/**
 * Operations on Kotlin sequences, done by the Kotlin standard library; generateSequence goes
 * through SequenceGenerator.
 */
public final class SequencesKt {
    public static Sequence generateSequence(Function0 seedFunction, Function1 nextFunction) {
        return SequenceGenerator.generateSequence(seedFunction, nextFunction);
    }

    public static Iterable asIterable(Sequence sequence) {
        return kotlin.sequences.SequencesKt.asIterable(sequence);
    }

    public static Sequence take(Sequence sequence, int count) {
        return kotlin.sequences.SequencesKt.take(sequence, count);
    }

    /**
     * Kotlin's joinToString with default arguments: each set bit of defaultMask (1 separator,
     * 2 prefix, 4 postfix, 8 limit, 16 truncated, 32 transform) replaces that argument by its default.
     */
    public static String joinToString(Sequence sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int defaultMask, Object handler) {
        return kotlin.sequences.SequencesKt.joinToString(sequence,
                (defaultMask & 1) != 0 ? ", " : separator,
                (defaultMask & 2) != 0 ? "" : prefix,
                (defaultMask & 4) != 0 ? "" : postfix,
                (defaultMask & 8) != 0 ? -1 : limit,
                (defaultMask & 16) != 0 ? "..." : truncated,
                (defaultMask & 32) != 0 ? null : transform);
    }

    public static Sequence map(Sequence sequence, Function1 transform) {
        return kotlin.sequences.SequencesKt.map(sequence, transform);
    }

    public static List toList(Sequence sequence) {
        return kotlin.sequences.SequencesKt.toList(sequence);
    }
}
