/*
 * Stand-in for vivo push (com.vivo.push, a vendor SDK that no registry serves): only the members
 * this app calls, written from its callers. A clicked notification; the app receives it
 * but does not read it.
 */
package com.vivo.push.model;

public class UPSNotificationMessage {
}
