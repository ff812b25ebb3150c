/*
 * Wraps another adapter, keeping its count and adding a fixed suffix to each item, so item "5"
 * with suffix "cm" becomes "5cm".
 */
package cn.velmeria.hospital.doctor.view.picker;

public class SuffixStringPickerAdapter implements StringPickerAdapter {
	private StringPickerAdapter stringPickerAdapter;
	private String suffix;
	
	public SuffixStringPickerAdapter(String suffix, StringPickerAdapter stringPickerAdapter) {
		this.suffix = suffix;
		this.stringPickerAdapter = stringPickerAdapter;
	}
	
	@Override
	public int getCount() {
		return stringPickerAdapter.getCount();
	}

	@Override
	public String getItem(int position) {
		return stringPickerAdapter.getItem(position) + suffix;
	}

}
