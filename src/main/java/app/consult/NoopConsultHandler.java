/*
 * Singleton with no behaviour of its own; the private constructor leaves INSTANCE as the way to
 * obtain it.
 */
package app.consult;

import app.lifecycle.ManagerLifecycle;

public final class NoopConsultHandler implements ManagerLifecycle {

    public static final NoopConsultHandler INSTANCE = new NoopConsultHandler();

    private NoopConsultHandler() {
    }
}
