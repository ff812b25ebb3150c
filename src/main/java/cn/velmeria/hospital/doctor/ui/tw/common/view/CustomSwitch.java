/*
 * A two-label on/off switch whose single boolean state is drawn by refreshViewState. Clicks on the
 * switch row toggle it, setChecked sets it directly, and both paths redraw.
 */
package cn.velmeria.hospital.doctor.ui.tw.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;

public class CustomSwitch extends LinearLayout implements OnClickListener {

    //ui
    @FindViewById(R.id.ll_switch_btn)
    private LinearLayout llSwitch;
    @FindViewById(R.id.tv_switch_off)
    private TextView tvOff;
    @FindViewById(R.id.tv_switch_on)
    private TextView tvOn;

    private boolean isChecked = false;

    public CustomSwitch(Context context) {
        super(context);
        init();
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View mRootView = View.inflate(getContext(), R.layout.view_custom_switch, this);
        ViewInjecter.inject(this, mRootView);
        llSwitch.setOnClickListener(this);
        // Draws the default unchecked state once the views are bound.
        refreshViewState();
    }

    private void refreshViewState() {
        // Exactly one label is highlighted: with isChecked false, tvOff gets the on background and
        // white text while tvOn gets no background (0) and color_1A1A1A text; true swaps them.
        tvOff.setBackgroundResource(isChecked ? 0 : R.drawable.shape_custom_switch_on_bg);
        tvOff.setTextColor(getResources().getColor(isChecked ? R.color.color_1A1A1A : R.color.color_white));
        tvOn.setBackgroundResource(isChecked ? R.drawable.shape_custom_switch_on_bg : 0);
        tvOn.setTextColor(getResources().getColor(isChecked ? R.color.color_white : R.color.color_1A1A1A));
    }

    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void onClick(View v) {
        // Only the switch row toggles the state, but the view is redrawn for any click routed
        // here.
        if (v.getId() == R.id.ll_switch_btn) {
            isChecked = !isChecked;
        }
        refreshViewState();
    }

    public void setChecked(boolean checked) {
        // The class has no change listener, so state set here is only visible through isChecked
        // and the redraw.
        isChecked = checked;
        refreshViewState();
    }
}
