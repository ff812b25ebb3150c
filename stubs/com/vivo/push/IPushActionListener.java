/*
 * Stand-in for vivo push (com.vivo.push, a vendor SDK that no registry serves): only the members
 * this app calls, written from its callers.
 */
package com.vivo.push;

public interface IPushActionListener {

    /**
     * state 0 means success; any other value is an error code.
     */
    void onStateChanged(int state);
}
