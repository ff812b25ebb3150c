/*
 * Turns an Iterator into a Sequence, and wraps sequences so that they can be iterated only once.
 */
package sequences;

import java.util.Iterator;

import le.i_2;

class SequenceBuildersKt extends SequenceHelpers {
    /**
     * Every iterator() call would hand back this same iterator, so constrainOnce makes a second
     * call throw IllegalStateException.
     */
    public static <T> Sequence<T> asSequence(final Iterator<? extends T> iterator) {
        i_2.e(iterator, "<this>");
        return constrainOnce(new Sequence<T>() {
            @Override
            public Iterator<T> iterator() {
                return (Iterator<T>) iterator;
            }
        });
    }

    public static final <T> Sequence<T> constrainOnce(Sequence<? extends T> sequence) {
        i_2.e(sequence, "<this>");
        return sequence instanceof SequenceOnce ? (Sequence<T>) sequence : new SequenceOnce<>(sequence);
    }
}
