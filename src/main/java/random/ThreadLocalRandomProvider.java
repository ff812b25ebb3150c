/*
 * Kotlin Random backed by the calling thread's ThreadLocalRandom, looked up again on each getImpl
 * call.
 */
package random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.jvm.internal.Intrinsics;

public final class ThreadLocalRandomProvider extends kotlin.random.AbstractPlatformRandom {

    @Override
    public Random getImpl() {
        Random random = ThreadLocalRandom.current();
        // The Kotlin intrinsic throws if current() ever returned null, and its message names the
        // call.
        Intrinsics.checkNotNullExpressionValue(random, "current()");
        return random;
    }

}
