/*
 * Stand-in for Android-PickerView 4.1 (not served by any registry here): only the members this
 * app calls, written from its callers.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Told of the picked positions of the (up to three) option wheels when the picker is confirmed.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
