/*
 * Stand-in for the native signalling SDK (com.ppcp.manger, a JNI library that cannot be had):
 * the holder of the listener that an opened client reports to.
 */
package com.ppcp.manger;

/**
 * Carries the listener handed to {@link PpcpInterface#openClient}.
 */
public class CallbackInterface {

    private volatile PpcpListener listener;

    public void setCallBackListener(PpcpListener listener) {
        this.listener = listener;
    }

    PpcpListener getCallBackListener() {
        return listener;
    }
}
