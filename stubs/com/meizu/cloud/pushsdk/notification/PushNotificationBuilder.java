/*
 * Stand-in for Meizu push (com.meizu.cloud.pushsdk, a vendor SDK that no registry serves): only the
 * members this app calls, written from its callers. The builder the SDK lets a receiver adjust before
 * it shows a notification; the app only receives it.
 */
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
}
