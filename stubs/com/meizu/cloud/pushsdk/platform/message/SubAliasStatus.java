/*
 * Stand-in for Meizu push (com.meizu.cloud.pushsdk, a vendor SDK that no registry serves): only the
 * members this app calls, written from its callers. A status answer the app receives but does not
 * read.
 */
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus {
}
