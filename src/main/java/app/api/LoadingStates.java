/*
 * Builds a new ResponseStatus on each call, with state -1 for cancelled and 0 for idle, so no
 * caller shares an instance.
 */
package app.api;

import app.http.ResponseStatus;

public final class LoadingStates {

    public static ResponseStatus loadingStateCancelled(LifecycleApi loadingApis) {
        ResponseStatus state = new ResponseStatus();
        state.setState(-1);
        return state;
    }

    public static ResponseStatus loadingStateIdle(LifecycleApi loadingApis) {
        ResponseStatus state = new ResponseStatus();
        state.setState(0);
        return state;
    }
}
