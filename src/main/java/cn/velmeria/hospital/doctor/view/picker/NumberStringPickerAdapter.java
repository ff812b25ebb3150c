/*
 * Presents the integers between two bounds, inclusive, as strings, counting down when start
 * exceeds end.
 */
package cn.velmeria.hospital.doctor.view.picker;

public class NumberStringPickerAdapter implements StringPickerAdapter {
    private int startNumber;

    public int getStartNumber() {
        return startNumber;
    }

    private int endNumber;

    public int getEndNumber() {
        return endNumber;
    }

    public NumberStringPickerAdapter(int startNumber, int endNumber) {
        this.startNumber = startNumber;
        this.endNumber = endNumber;
    }

    @Override
    public int getCount() {
        // Example: 3..12 gives 10 items; 12..3 also gives 10.
        return Math.abs(endNumber - startNumber) + 1;
    }

    @Override
    public String getItem(int position) {
        // Example: start 5, end 2 yields 5, 4, 3, 2 for positions 0 to 3.
        return startNumber > endNumber ? String.valueOf(startNumber - position) : String.valueOf(startNumber + position);
    }
}
