package common;

/**
 * Told what a {@link PickerPopupBuilder} popup ended with.
 */
public interface PickerCallback {

    /**
     * @param week the item picked on the left wheel
     * @param time the item picked on the right wheel
     */
    void onSelected(String week, String time);

    /**
     * The popup was closed without a choice.
     */
    void onCancel();
}
