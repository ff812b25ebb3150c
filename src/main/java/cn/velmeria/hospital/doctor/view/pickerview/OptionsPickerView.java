package cn.velmeria.hospital.doctor.view.pickerview;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;

import cn.velmeria.hospital.doctor.ui.im.picktime.WheelView;

/**
 * 条件选择器: one wheel of options; confirm reports the chosen position.
 *
 * @param <T> option type, shown by its text
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final WheelView wheelView;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        super(context);
        wheelView = new WheelView(context);
        wheelsLayout.addView(wheelView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * 设置选项
     */
    public void setPicker(ArrayList<T> options) {
        wheelView.setItems(options);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    @Override
    void onConfirm() {
        if (listener != null) {
            listener.onOptionsSelect(wheelView.getSelectedPosition(), 0, 0);
        }
    }

    /**
     * 选项选择监听
     */
    public interface OnOptionsSelectListener {
        /**
         * @param options1 chosen position of the first wheel
         * @param option2  chosen position of the second wheel (0 with one wheel)
         * @param options3 chosen position of the third wheel (0 with one wheel)
         */
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
