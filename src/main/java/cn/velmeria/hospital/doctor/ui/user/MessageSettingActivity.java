/*
 * Shows whether the app's system notifications are enabled, and opens the system notification
 * settings when the row is tapped. The status text is recomputed in onResume, so coming back from
 * the settings screen updates it.
 */
package cn.velmeria.hospital.doctor.ui.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;

import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.NotificationUtils;

import common.NotificationSettingUtils;

public class MessageSettingActivity extends NewBaseActivity {
    @FindViewById(R.id.act_sys_notify_set_stv)
    private SuperTextView notifySettingStv;

    @Override
    protected int getContentViewId() {
        return R.layout.act_message_setting;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        notifySettingStv.setOnClickListener(this::onNotifySettingClick);
    }

    private void onNotifySettingClick(View view) {
        NotificationSettingUtils.open(getThisActivity());
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MessageSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the result code. The label is updated in onResume instead.
        Logger.I(TAG + resultCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume because the setting can change outside the app. The label then
        // reads as on or off.
        if (NotificationUtils.areNotificationsEnabled()) {
            notifySettingStv.setRightString("已开启");
        } else {
            notifySettingStv.setRightString("已关闭");
        }
    }
}
