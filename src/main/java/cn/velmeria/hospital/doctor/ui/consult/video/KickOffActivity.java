/*
 * Shows a notice that the account or room session was ended, picking its text from an intent
 * extra. On confirm it closes itself, first restarting at the login screen in a fresh task when
 * "pop_to_login" is set. It listens to MessageManager from initData until onDestroy and closes
 * itself on message types 103 or 109.
 */
package cn.velmeria.hospital.doctor.ui.consult.video;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.common.BaseMessageInfo;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.user.LoginMessageActivity;

import cn.velmeria.hospital.doctor.core.manager.message.MessageManager;
import cn.velmeria.hospital.doctor.core.manager.message.MessageStateChangeListener;

/**
 * 踢掉
 */

public class KickOffActivity extends NewBaseActivity implements MessageStateChangeListener {
    @FindViewById(R.id.activity_kick_off_content_tv)
    private TextView contentTv;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_kick_off;
    }

    @Override
    protected void initData() {
        // Paired with the unregister call in onDestroy so the listener lives exactly as long as
        // this screen.
        AppApplication.getInstance().getManager(MessageManager.class).registerListener(this);
    }

    @Override
    protected void initViews() {
        // A missing extra defaults to false, so the generic kick-off tip is shown.
        if (getIntent().getBooleanExtra("extra_data_key_is_meeting_room", false)) {
            contentTv.setText(getString(R.string.video_room_kick_off_meeting_room));
        } else {
            contentTv.setText(getString(R.string.video_room_kick_off_tip));
        }
    }

    @OnClick({R.id.activity_kick_off_confirm_tv})
    public void onClick(View v) {
        if (R.id.activity_kick_off_confirm_tv == v.getId()) {
            // 账号在其他设备登录：回到登录页，其余页面一并关闭
            if (getIntent().getBooleanExtra("pop_to_login", false)) {
                Intent intent = new Intent(this, LoginMessageActivity.class);
                // NEW_TASK with CLEAR_TASK drops every existing activity, leaving the login screen
                // as the only one in its task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            // Runs whether or not the login screen was launched, so confirm always closes this
            // notice.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppApplication.getInstance().getManager(MessageManager.class).unregisterListener(this);
    }

    @Override
    public void onNewMessage(BaseMessageInfo message) {
        // Only these two types close the notice; every other message is ignored.
        if (message.getMsgType() == 103 || message.getMsgType() == 109) {
            finish();
        }
    }
}
