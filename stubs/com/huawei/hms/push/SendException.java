/*
 * Stand-in for Huawei HMS Push (com.huawei.hms, a vendor SDK served only by Huawei's own
 * repository): only the members this app calls, written from its callers. The error HMS Core
 * reports to onSendError when an upstream message fails.
 */
package com.huawei.hms.push;

public class SendException extends Exception {

    private final int errorCode;

    public SendException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
