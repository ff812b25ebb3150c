/*
 * Drains a Sequence into collections. toCollection fills a given destination, toMutableList fills
 * a new ArrayList, and toList passes that list to ae.h_2.g and returns its result.
 */
package sequences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import le.i_2;

class SequenceCollections extends SequenceBase {
    public static final <T, C extends Collection<? super T>> C toCollection(Sequence<? extends T> sequence, C destination) {
        i_2.e(sequence, "<this>");
        i_2.e(destination, "destination");
        Iterator<? extends T> it = sequence.iterator();
        while (it.hasNext()) {
            // Elements are added in iteration order, and the destination passed in is itself
            // returned.
            destination.add(it.next());
        }
        return destination;
    }

    public static <T> List<T> toList(Sequence<? extends T> sequence) {
        i_2.e(sequence, "<this>");
        return ae.h_2.g(toMutableList(sequence));
    }

    public static final <T> List<T> toMutableList(Sequence<? extends T> sequence) {
        i_2.e(sequence, "<this>");
        return toCollection(sequence, new ArrayList());
    }
}
