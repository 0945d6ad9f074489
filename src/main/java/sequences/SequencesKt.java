package sequences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

import java.util.List;

/**
 * Static facade: every method passes its arguments unchanged to SequenceOperations or
 * SequenceGenerator.
 */
public final class SequencesKt extends SequenceOperations {
    public static Sequence generateSequence(Function0 seedFunction, Function1 nextFunction) {
        return SequenceGenerator.generateSequence(seedFunction, nextFunction);
    }

    public static Iterable asIterable(Sequence sequence) {
        return SequenceOperations.asIterable(sequence);
    }

    public static Sequence take(Sequence sequence, int count) {
        return SequenceOperations.take(sequence, count);
    }

    /**
     * defaultMask and handler are passed through as they are; this class never reads them.
     */
    public static String joinToString(Sequence sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int defaultMask, Object handler) {
        return SequenceOperations.joinToString(sequence, separator, prefix, postfix, limit, truncated, transform, defaultMask, handler);
    }

    public static Sequence map(Sequence sequence, Function1 transform) {
        return SequenceOperations.map(sequence, transform);
    }

    public static List toList(Sequence sequence) {
        return SequenceOperations.toList(sequence);
    }
}
