/*
 * Public entry points that forward to the package-private sequence helpers.
 */
package sequences;

import java.util.Iterator;
import java.util.List;

public final class SequencesKt extends SequenceCollections {
    public static <T> Sequence<T> asSequence(Iterator<? extends T> iterator) {
        return SequenceBuildersKt.asSequence(iterator);
    }

    public static <T> List<T> toList(Sequence<? extends T> sequence) {
        // The call is qualified by class name because an unqualified toList here would call this
        // method itself.
        return SequenceCollections.toList(sequence);
    }

}
