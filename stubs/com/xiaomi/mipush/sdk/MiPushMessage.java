/*
 * Stand-in for Xiaomi MiPush (com.xiaomi.mipush.sdk, a vendor SDK that no registry serves): only
 * the members this app calls, written from its callers. A pushed message; nothing creates one here.
 */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {

    private String content;

    public String getContent() {
        return content;
    }
}
