/*
 * Bottom-sheet style dialog with four wheels for start hour, start minute, end hour and end
 * minute, returning the choice to an OnTimeSelectedListener as one "HH:mm—HH:mm" string.
 * setDefaultTime stores the initial times, and onCreate, which runs on the first show, turns them
 * into wheel indexes. Each wheel's selection callback keeps an index and a two-digit string in
 * step. Every show re-applies the stored indexes and slides the panel up; dismiss slides it down
 * and closes the window once the animation ends.
 */
package cn.velmeria.hospital.doctor.ui.tw.inquirysetting.nodisturbing;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.utils.StringUtils;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class SelectTimeDialog extends Dialog implements View.OnClickListener{
    private Context context;

    @FindViewById(R.id.rl_select_time_dialog_layout)
    private RelativeLayout llLayoutView;
    @FindViewById(R.id.wv_select_start_hour)
    private WheelView wvSelectStartHour; //选择开始小时
    @FindViewById(R.id.wv_select_start_minute)
    private WheelView wvSelectStartMinute; //选择开始分钟
    @FindViewById(R.id.wv_select_end_hour)
    private WheelView wvSelectEndHour; //选择结束小时
    @FindViewById(R.id.wv_select_end_minute)
    private WheelView wvSelectEndMinute; //选择结束分钟
    @FindViewById(R.id.tv_select_time_cancel_btn)
    private TextView tvCancelBtn; //取消按钮
    @FindViewById(R.id.tv_select_time_finish_btn)
    private TextView tvFinishBtn; //完成按钮
    @FindViewById(R.id.rl_select_time_view)
    private RelativeLayout rlDialogView; //dialog 视图

    /**
     * Shared by both hour wheels ("00" to "23") and both minute wheels ("00" to "59").
     */
    private List<String> hourList = new ArrayList<>();
    private List<String> minuteList = new ArrayList<>();
    private String[] startArr;
    private String[] endArr;

    /**
     * Kept between shows, so reopening puts the wheels back where they were last scrolled, not at
     * the default time.
     */
    private int curStartHour; // 当前开始小时
    private int curStartMinute; // 当前开始分钟
    private int curEndHour; // 当前结束小时
    private int curEndMintue; // 当前结束分钟

    /**
     * Read by onClick to build the result; set in initCurrentTime and by the wheel listeners.
     */
    private String startHour;
    private String startMinute;
    private String endHour;
    private String endMinute;

    private OnTimeSelectedListener listener;

    public interface OnTimeSelectedListener {
        void onTimeSelected(String time);
    }

    public void setListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    public SelectTimeDialog(Context context) {
        super(context, R.style.Translucent_1);
        this.context = context;
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    private int dipToPx(float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds: at density 2.0, 180dp gives 360.5,
        // which becomes 360 px.
        return (int) (dip * density + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_time_layout);
        ViewInjecter.inject(this);
        initialize();
    }



    private void initWindow(){
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Stretches the window to the full screen width.
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
        getWindow().setAttributes(layoutParams);
    }

    private void initialize(){
        initWindow();
        initData();
        setListener();
    }

    /**
     * 设置默认时间
     * @param startTime
     * @param endTime
     */
    public void setDefaultTime(String startTime, String endTime) {
        // Only stores the parts, which initData turns into indexes, so this must be called before
        // the first show, when onCreate runs. For example, "08:30" gives ["08","30"].
        startArr =  startTime.split(":");
        endArr = endTime.split(":");
    }

    /**
     * 初始化当前时间
     */
    private void initCurrentTime() {
        try {

            wvSelectStartHour.setCurrentItem(curStartHour);
            wvSelectStartMinute.setCurrentItem(curStartMinute);
            wvSelectEndHour.setCurrentItem(curEndHour);
            wvSelectEndMinute.setCurrentItem(curEndMintue);

            // A default missing from the lists gives index -1 from indexOf. A get here then throws
            // IndexOutOfBoundsException, which is caught, and the fields not yet set keep their
            // earlier values.
            startHour = hourList.get(curStartHour);
            startMinute = minuteList.get(curStartMinute);
            endHour = hourList.get(curEndHour);
            endMinute = minuteList.get(curEndMintue);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    private void initData(){
        // Runs once, from onCreate, so the lists are filled a single time.
        hourList.addAll(getListData(24));
        minuteList.addAll(getListData(60));

        // "24" 按 "00" 处理
        curStartHour = hourList.indexOf(StringUtils.contentEquals(startArr[0], "24") ? "00" : startArr[0]);
        curStartMinute = minuteList.indexOf(startArr.length > 1 ? startArr[1] : "00");
        curEndHour = hourList.indexOf(StringUtils.contentEquals(endArr[0], "24") ? "00" : endArr[0]);
        curEndMintue = minuteList.indexOf(endArr.length > 1 ? endArr[1] : "00");

        wvSelectStartHour.setAdapter(new ListWheelAdapter(hourList));
        wvSelectStartMinute.setAdapter(new ListWheelAdapter(minuteList));
        wvSelectEndHour.setAdapter(new ListWheelAdapter(hourList));
        wvSelectEndMinute.setAdapter(new ListWheelAdapter(minuteList));
    }

    /**
     * A size of 24 gives "00" to "09" and then "10" to "23". The zero padding keeps items matching
     * the "HH" parts split from the defaults.
     */
    private List<String> getListData(int size){
        List<String> tempList = new ArrayList<>();
        for(int i = 0; i < size; i++){
            if(i < 10){
                tempList.add("0"+i);
            }else {
                tempList.add(i+"");
            }
        }
        return tempList;
    }

    private void setListener(){
        tvCancelBtn.setOnClickListener(this);
        tvFinishBtn.setOnClickListener(this);
        // Tapping the outer layout closes the dialog through the animated dismiss.
        llLayoutView.setOnClickListener(view -> dismiss());

        wvSelectStartHour.setOnItemSelectedListener(index -> {
            startHour = hourList.get(index);
            curStartHour = index;
        });

        wvSelectStartMinute.setOnItemSelectedListener(index -> {
            startMinute = minuteList.get(index);
            curStartMinute = index;
        });

        wvSelectEndHour.setOnItemSelectedListener(index -> {
            endHour = hourList.get(index);
            curEndHour = index;
        });

        wvSelectEndMinute.setOnItemSelectedListener(index -> {
            endMinute = minuteList.get(index);
            curEndMintue = index;
        });
    }

    /**
     * Wraps a shared list; getItem returns the padded string the wheel shows.
     */
    private class ListWheelAdapter implements WheelAdapter {
        private List<String> items;

        public ListWheelAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public Object getItem(int index) {
            return items.get(index);
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show so that, on the first show, onCreate has already injected the
        // views and built the adapters.
        initCurrentTime();
        // Starts 180dp below its resting place and moves to 0 over 300 ms.
        ObjectAnimator showAnim = ObjectAnimator.ofFloat(rlDialogView, "translationY", dipToPx(180), 0);
        showAnim.setDuration(300);
        showAnim.setInterpolator(new LinearInterpolator());
        showAnim.start();
    }

    @Override
    public void dismiss() {
        ObjectAnimator hideAnim = ObjectAnimator.ofFloat(rlDialogView, "translationY", 0, dipToPx(185));
        hideAnim.setDuration(300);
        hideAnim.start();
        // The delay matches the 300 ms animation, so the panel finishes sliding 185dp down before
        // the window closes.
        rlDialogView.postDelayed(super::dismiss, 300);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_select_time_cancel_btn:
                dismiss();
                break;
            case R.id.tv_select_time_finish_btn:
                if (listener != null) {
                    // The dash here must match the one NoDisturbingActivity splits on.
                    listener.onTimeSelected(String.format("%s:%s—%s:%s", startHour, startMinute, endHour, endMinute));
                }
                dismiss();
                break;
        }
    }
}
