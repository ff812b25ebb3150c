package app.lifecycle;

/**
 * Marks an object whose life a manager holds on to. It declares no callbacks; its
 * implementations are plain handles.
 */
public interface ManagerLifecycle {
}
