/*
 * Stand-in for Android-PickerView 4.1 (not served by any registry here): only the members this
 * app calls, written from its callers.
 */
package com.bigkoo.pickerview.listener;

/**
 * Told when a picker has been closed.
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
