/*
 * Supplies a picker's item count and the string at each index.
 */
package cn.velmeria.hospital.doctor.view.picker;

public interface StringPickerAdapter {
	public int getCount();
	public String getItem(int position);
}
