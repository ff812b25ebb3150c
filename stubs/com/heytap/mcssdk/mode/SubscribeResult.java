/*
 * Stand-in for OPPO/HeyTap push (com.heytap.mcssdk, a vendor SDK that no registry serves): only the
 * members this app calls, written from its callers. One alias, tag or account in an answer; the
 * app receives it but does not read it.
 */
package com.heytap.mcssdk.mode;

public class SubscribeResult {
}
