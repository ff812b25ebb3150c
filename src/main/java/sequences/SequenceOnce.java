/*
 * Lets a wrapped Sequence give out its iterator once: the first iterator() call takes the sequence
 * out of an AtomicReference, and later calls throw.
 */
package sequences;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import le.i_2;

public final class SequenceOnce<T> implements Sequence<T> {
    private final AtomicReference<Sequence<T>> sequence;

    public SequenceOnce(Sequence<? extends T> sequence) {
        i_2.e(sequence, "sequence");
        this.sequence = new AtomicReference<>((Sequence<T>) sequence);
    }

    @Override
    public Iterator<T> iterator() {
        // getAndSet is atomic, so even when threads race, only one caller receives the non-null
        // sequence.
        Sequence<T> andSet = sequence.getAndSet(null);
        if (andSet != null) {
            return andSet.iterator();
        }
        throw new IllegalStateException("This sequence can be consumed only once.");
    }
}
