package app.common;

/**
 * Told which entries of the two wheels of a {@link DateWheelPopup} were chosen.
 */
public interface DateChoiceListener {

    /**
     * @param firstIndex  index in the first wheel
     * @param secondIndex index in the second wheel
     * @param result      the two chosen texts joined
     */
    void onChoose(int firstIndex, int secondIndex, String result);
}
