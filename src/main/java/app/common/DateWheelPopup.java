/*
 * Shows a full-screen popup with two non-cyclic wheels fed by two string lists, keeps a label
 * showing the current pair, and reports the chosen pair. Callers chain the setters and then call
 * show. The activity and both lists must be set first, and both lists must be non-empty because
 * show reads their first items. The wheel listeners rebuild the label from both wheel positions.
 * Cancel dismisses the popup, and confirm passes both indexes and the joined text to the choice
 * listener before dismissing.
 */
package app.common;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;

import com.contrarywind.view.WheelView;

import java.util.List;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;

public class DateWheelPopup {
    private Activity activity;
    private List<String> firstItems;
    private List<String> secondItems;
    /**
     * When non-null, this listener is called with the cancel view before the popup closes.
     */
    private View.OnClickListener confirmListener;
    private DateChoiceListener choiceListener;
    private View anchorView;

    public DateWheelPopup setFirstItems(List<String> firstItems) {
        this.firstItems = firstItems;
        return this;
    }

    public DateWheelPopup setChoiceListener(DateChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
        return this;
    }

    public DateWheelPopup setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return this;
    }

    public DateWheelPopup setSecondItems(List<String> secondItems) {
        this.secondItems = secondItems;
        return this;
    }

    public DateWheelPopup setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void show() {
        View view = LayoutInflater.from(activity).inflate(R.layout.choice_date_pop_wind_three, null);
        // The popup fills the screen and is focusable, so it takes touches and key input until
        // dismissed.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Without an anchor, the activity's decor view hosts the popup; either way the content
        // sits bottom-centred.
        if (anchorView == null) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        TextView tvCancel = view.findViewById(R.id.cancel);
        TextView tvSure = view.findViewById(R.id.sure);
        TextView tvTime = view.findViewById(R.id.choice_time);

        WheelView wvYear = view.findViewById(cn.velmeria.doctorlibrary.R.id.year);
        wvYear.setCyclic(false);
        WheelView wvHour = view.findViewById(cn.velmeria.doctorlibrary.R.id.hour);
        wvHour.setCyclic(false);
        ArrayWheelAdapter timeWheelAdapter = new ArrayWheelAdapter(firstItems);
        ArrayWheelAdapter appointTimeWheelAdapter = new ArrayWheelAdapter(secondItems);
        wvYear.setAdapter(timeWheelAdapter);
        wvHour.setAdapter(appointTimeWheelAdapter);

        // Seeds the label to match the wheels' starting positions. For example, lists
        // ["Mon","Tue"] and ["09:00","10:00"] give "Mon 09:00".
        tvTime.setText(firstItems.get(0) + " " + secondItems.get(0));
        // Each wheel's listener reads the other wheel's current item, so the label always pairs
        // both positions.
        wvYear.setOnItemSelectedListener(index -> onFirstWheelChanged(tvTime, wvHour, index));
        wvHour.setOnItemSelectedListener(index -> onSecondWheelChanged(tvTime, wvYear, index));

        tvCancel.setOnClickListener(v -> onCancelClick(popupWindow, v));

        tvSure.setOnClickListener(v -> onSureClick(wvYear, wvHour, timeWheelAdapter, appointTimeWheelAdapter, popupWindow, v));
    }

    private void onFirstWheelChanged(TextView tvTime, WheelView wvHour, int index) {
        String time = firstItems.get(index) + " " + secondItems.get(wvHour.getCurrentItem());
        tvTime.setText(time);
    }

    private void onSecondWheelChanged(TextView tvTime, WheelView wvYear, int index) {
        String time = firstItems.get(wvYear.getCurrentItem()) + " " + secondItems.get(index);
        tvTime.setText(time);
    }

    private void onCancelClick(PopupWindow popupWindow, View v) {
        if (confirmListener != null) {
            confirmListener.onClick(v);
        }
        popupWindow.dismiss();
    }

    /**
     * Reports both indexes plus the two items joined with no separator, unlike the spaced label.
     * Picking "Tue" and "10:00" gives indexes 1 and 1 and the text "Tue10:00". The popup is
     * dismissed even when no listener is set.
     */
    private void onSureClick(WheelView wvYear, WheelView wvHour, ArrayWheelAdapter timeWheelAdapter, ArrayWheelAdapter appointTimeWheelAdapter, PopupWindow popupWindow, View v) {
        if (choiceListener != null) {
            choiceListener.onChoose(wvYear.getCurrentItem(), wvHour.getCurrentItem(), "" + timeWheelAdapter.getItem(wvYear.getCurrentItem()) + appointTimeWheelAdapter.getItem(wvHour.getCurrentItem()));
        }
        popupWindow.dismiss();
    }
}
