/*
 * Lets a user view and change a do-not-disturb time range. The start and end times arrive as
 * intent extras and are shown as "start—end" in a text view; tapping that view opens
 * SelectTimeDialog. When the dialog reports a new range, the activity shows it at once and sends
 * it through NoDisturbingTimeRequest behind a loading dialog. On failure it puts back the previous
 * range, and on success it marks the result as OK for the launching screen.
 */
package cn.velmeria.hospital.doctor.ui.tw.inquirysetting.nodisturbing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.utils.StringUtils;

import api.NoDisturbingTimeRequest;

public class NoDisturbingActivity extends BaseInquiryActivity {
    @FindViewById(R.id.tv_show_no_disturbing_time)
    private TextView timeTextView;

    private SelectTimeDialog timeDialog;

    /**
     * Held as "HH:mm" strings, split out of the dialog's "start—end" text.
     */
    private String beginTime;
    private String endTime;

    /**
     * Snapshot taken before each save so that onError can roll the display and fields back.
     */
    private String previousBeginTime;
    private String previousEndTime;

    private NoDisturbingTimeRequest noDisturbingTimeRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_no_disturbing_settings_layout;
    }

    @Override
    protected void initData() {
        noDisturbingTimeRequest = new NoDisturbingTimeRequest(requestCallback);
        beginTime = getIntent().getStringExtra("begin_time");
        endTime = getIntent().getStringExtra("end_time");
    }

    /**
     * Field initializers run at construction, so this callback already exists when initData hands
     * it to the request.
     */
    private RequestCallback<String> requestCallback = new RequestCallback<String>() {
        @Override
        public void onError(ResponseStatus responseStatus) {
            dismissLoadingDialog();
            beginTime = previousBeginTime;
            endTime = previousEndTime;
            showTime(String.format("%s—%s", beginTime, endTime));
            showToastText("网络不给力");
        }

        @Override
        public void onSuccess(String result, ResponseStatus responseStatus) {
            dismissLoadingDialog();
            showToastText("修改成功");
            // Lets the caller's onActivityResult see RESULT_OK; this screen stays open.
            setResult(Activity.RESULT_OK);
        }

        @Override
        public void onFinish() {

        }
    };

    @Override
    protected void initView() {
        timeDialog = new SelectTimeDialog(this);
        showTime(String.format("%s—%s", beginTime, endTime));
        timeDialog.setDefaultTime(beginTime, endTime);
        bindListeners();
    }

    /**
     * With "22:00—07:00", beginTime becomes "22:00" and endTime "07:00". The separator must be the
     * same dash the dialog writes.
     */
    private void saveTimeRange(String timeRange) {
        previousBeginTime = beginTime;
        previousEndTime = endTime;
        showTime(timeRange);
        beginTime = timeRange.split("—")[0];
        endTime = timeRange.split("—")[1];
        noDisturbingTimeRequest.updateNoDisturbingTime(beginTime, endTime);
        showLoadingDialog();
    }

    private void bindListeners() {
        timeTextView.setOnClickListener(this::onTimeViewClick);
        timeDialog.setListener(this::saveTimeRange);
    }

    private void showTime(String time) {
        timeTextView.setText(time);
        // Grey marks the all-zero range "00:00—00:00"; any other text is black.
        timeTextView.setTextColor(ContextCompat.getColor(getContext(), StringUtils.contentEquals(timeTextView.getText().toString(), "00:00—00:00") ? R.color.color_999999 : R.color.black));
    }

    /**
     * The extra keys must match the ones initData reads.
     */
    public static void startForResult(Activity activity, String beginTime, String endTime, int requestCode) {
        Intent intent = new Intent(activity, NoDisturbingActivity.class);
        intent.putExtra("begin_time", beginTime);
        intent.putExtra("end_time", endTime);
        activity.startActivityForResult(intent, requestCode);
    }

    private void onTimeViewClick(View view) {
        timeDialog.show();
    }
}
