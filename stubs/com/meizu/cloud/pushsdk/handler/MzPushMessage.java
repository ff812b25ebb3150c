/*
 * Stand-in for Meizu push (com.meizu.cloud.pushsdk, a vendor SDK that no registry serves): only the
 * members this app calls, written from its callers. A notification message; nothing creates one here.
 */
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {

    private String content;
    private String selfDefineContentString;

    public String getContent() {
        return content;
    }

    /**
     * The app-defined payload sent with the notification.
     */
    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }
}
