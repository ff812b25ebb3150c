/*
 * Stand-in for the native signalling SDK (com.ppcp.manger, a JNI library that cannot be had):
 * the listener the SDK calls with its events.
 */
package com.ppcp.manger;

/**
 * Receives the SDK's events: result/request id, event name, JSON data.
 */
public interface PpcpListener {
    void onRecvData(int result, String funcName, String json);
}
