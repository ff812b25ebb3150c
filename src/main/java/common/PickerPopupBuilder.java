/*
 * Builds a full-width popup with a cancel/confirm bar above two NumberPicker wheels, filled from
 * the left and right item lists, and reports the outcome to a PickerCallback. A shared handled
 * flag makes each popup report at most once. The buttons set the flag before dismissing, so the
 * dismiss listener calls onCancel only when the popup closes another way, such as a tap outside.
 * build() only creates the window; the caller must show it.
 */
package common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a bottom popup with two wheels side by side. Confirming hands the two picked items to the
 * {@link PickerCallback}; cancelling calls its onCancel. Either way the popup closes.
 */
public class PickerPopupBuilder {

    private Activity activity;
    /**
     * Lists are kept as given, not copied, and may be null; createPicker and itemAt both accept
     * null.
     */
    private List<String> leftItems = new ArrayList<>();
    private List<String> rightItems = new ArrayList<>();
    private PickerCallback callback;

    public PickerPopupBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public PickerPopupBuilder setLeftItems(List<String> leftItems) {
        this.leftItems = leftItems;
        return this;
    }

    public PickerPopupBuilder setRightItems(List<String> rightItems) {
        this.rightItems = rightItems;
        return this;
    }

    public PickerPopupBuilder setCallback(PickerCallback callback) {
        this.callback = callback;
        return this;
    }

    public PopupWindow build() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        // The button labels are the platform's own cancel and OK strings.
        TextView cancelTv = createButton(android.R.string.cancel, Gravity.START);
        TextView confirmTv = createButton(android.R.string.ok, Gravity.END);
        bar.addView(cancelTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirmTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        final NumberPicker leftPicker = createPicker(leftItems);
        final NumberPicker rightPicker = createPicker(rightItems);
        wheels.addView(leftPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(rightPicker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Focusable, with a background drawable and the outside-touchable flag, so a tap outside
        // dismisses the popup and so reaches the dismiss listener.
        final PopupWindow popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        // A one-element array lets the lambdas below change the flag, which a plain local variable
        // would not allow.
        final boolean[] handled = {false};
        popupWindow.setOnDismissListener(() -> {
            if (!handled[0] && callback != null) {
                handled[0] = true;
                callback.onCancel();
            }
        });
        cancelTv.setOnClickListener(v -> {
            // The flag is set before dismiss() because dismissing runs the dismiss listener.
            // Without the flag, that listener would call onCancel a second time.
            handled[0] = true;
            popupWindow.dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        });
        confirmTv.setOnClickListener(v -> {
            // The same ordering also keeps a confirm from being reported as a cancel as well.
            handled[0] = true;
            popupWindow.dismiss();
            if (callback != null) {
                // Reads each wheel's current position; itemAt turns an out-of-range position into
                // "".
                callback.onSelected(itemAt(leftItems, leftPicker.getValue()), itemAt(rightItems, rightPicker.getValue()));
            }
        });
        return popupWindow;
    }

    private TextView createButton(int textRes, int gravity) {
        TextView textView = new TextView(activity);
        textView.setText(textRes);
        textView.setGravity(gravity | Gravity.CENTER_VERTICAL);
        // 15dp in pixels, so 30px at density 2.0.
        int padding = (int) (15 * activity.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private NumberPicker createPicker(List<String> items) {
        NumberPicker picker = new NumberPicker(activity);
        // Blocks focus on the wheel's inner text field, so the wheel is scrolled rather than typed
        // into.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // A null or empty list leaves the picker's default range, so getValue gives 0 and itemAt
        // turns that into "".
        if (items != null && !items.isEmpty()) {
            picker.setMinValue(0);
            picker.setMaxValue(items.size() - 1);
            // The displayed values must number max − min + 1; items.size() entries match the range
            // 0 to size−1.
            picker.setDisplayedValues(items.toArray(new String[0]));
        }
        // Stops the wheel from wrapping from the last item back to the first.
        picker.setWrapSelectorWheel(false);
        return picker;
    }

    /**
     * For example, items ["周一", "周二"] at index 1 give "周二", while index 2 or a null list gives "".
     */
    private static String itemAt(List<String> items, int index) {
        return items == null || index < 0 || index >= items.size() ? "" : items.get(index);
    }
}
