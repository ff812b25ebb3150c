/*
 * Stand-in for vivo push (com.vivo.push, a vendor SDK that no registry serves): only the members
 * this app calls, written from its callers. Unchecked here, since one caller initializes
 * without a try and another catches it.
 */
package com.vivo.push.util;

public class VivoPushException extends RuntimeException {
}
