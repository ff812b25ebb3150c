/*
 * Stand-in for Android-PickerView 4.1 / WheelView (not served by any registry here): only the
 * members this app calls, written from its callers.
 */
package com.contrarywind.adapter;

/**
 * The items a {@link com.contrarywind.view.WheelView} shows.
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);
}
