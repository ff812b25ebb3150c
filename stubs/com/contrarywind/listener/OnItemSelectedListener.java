/*
 * Stand-in for Android-PickerView 4.1 / WheelView (not served by any registry here): only the
 * members this app calls, written from its callers.
 */
package com.contrarywind.listener;

/**
 * Told when the user has turned a wheel to another item.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
