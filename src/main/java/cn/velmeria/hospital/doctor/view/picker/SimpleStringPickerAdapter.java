package cn.velmeria.hospital.doctor.view.picker;

/**
 * Items are the given strings, in their order.
 */
public class SimpleStringPickerAdapter implements StringPickerAdapter {

    private final String[] items;

    public SimpleStringPickerAdapter(String[] items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public String getItem(int position) {
        return items[position];
    }
}
