package random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import le.i_2;

public final class ThreadLocalRandomProvider extends me.a_2 {

    /**
     * Returns the calling thread's generator, so callers should not cache it for use on other
     * threads.
     */
    @Override
    public Random c() {
        Random random = ThreadLocalRandom.current();
        i_2.d(random, "current()");
        return random;
    }

}
