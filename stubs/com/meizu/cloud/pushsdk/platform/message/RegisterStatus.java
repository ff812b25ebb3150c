/*
 * Stand-in for Meizu push (com.meizu.cloud.pushsdk, a vendor SDK that no registry serves): only the
 * members this app calls, written from its callers. The answer to a registration; nothing creates
 * one here.
 */
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {

    private String pushId;

    public String getPushId() {
        return pushId;
    }
}
