/*
 * Static wrapper over Kotlin's generateSequence; the private constructor prevents instances.
 */
package sequences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

/**
 * Builds sequences with the Kotlin standard library.
 */
public class SequenceGenerator {
    private SequenceGenerator() {
    }

    /**
     * The first value comes from seedFunction, each next one from nextFunction; a null ends it.
     */
    public static <T> Sequence<T> generateSequence(Function0<? extends T> seedFunction, Function1<? super T, ? extends T> nextFunction) {
        // Lazy: nothing runs until iteration, and each new iteration calls seedFunction again and
        // starts over.
        return kotlin.sequences.SequencesKt.generateSequence(seedFunction, nextFunction);
    }
}
