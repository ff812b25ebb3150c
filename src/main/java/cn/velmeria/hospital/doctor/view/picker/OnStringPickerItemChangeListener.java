/*
 * Callback through which a StringPicker reports its new value with its adapter.
 */
package cn.velmeria.hospital.doctor.view.picker;

public interface OnStringPickerItemChangeListener {
    void onItemChange(StringPicker stringPicker, int newValue, StringPickerAdapter stringPickerAdapter);
}
