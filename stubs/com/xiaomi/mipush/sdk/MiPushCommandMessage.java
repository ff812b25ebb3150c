/*
 * Stand-in for Xiaomi MiPush (com.xiaomi.mipush.sdk, a vendor SDK that no registry serves): only
 * the members this app calls, written from its callers. The answer of the MiPush service to a command
 * (register, set-alias ...); nothing creates one here.
 */
package com.xiaomi.mipush.sdk;

import java.util.List;

public class MiPushCommandMessage {

    private String command;
    private List<String> commandArguments;
    private long resultCode;
    private String reason;

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    /**
     * 0 on success.
     */
    public long getResultCode() {
        return resultCode;
    }

    public String getReason() {
        return reason;
    }
}
