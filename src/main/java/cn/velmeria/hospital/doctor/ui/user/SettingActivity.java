/*
 * Settings screen for notifications, password change, account cancellation and logout. The
 * notification row's right text is refreshed in onResume from the system notification state.
 * Logout and cancellation both ask for confirmation first. Cancellation posts a request, and only
 * when it succeeds does it run the same logout as the button. logout ends the UserSession and then
 * opens the login screen.
 */
package cn.velmeria.hospital.doctor.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.requests.BaseResult;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.login.CancleAccountRequester;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;

import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.NotificationUtils;
import com.blankj.utilcode.util.ToastUtils;

import user.UserSession;

/**
 * 设置：消息通知、修改密码、注销账号、退出登录。
 * <p>
 * Logging out or cancelling the account ends the session and opens the login screen in a new
 * task, so no screen of the old session stays behind it.
 */
public class SettingActivity extends NewBaseActivity {

    /**
     * 修改密码页面类型：修改本人密码
     */
    private static final int PAGE_TYPE_CHANGE_PASSWORD = 0;

    @FindViewById(R.id.act_setting_action_bar)
    private AppActionBar actionBar;
    @FindViewById(R.id.act_setting_message_stv)
    private SuperTextView messageStv;
    @FindViewById(R.id.act_setting_password_stv)
    private SuperTextView passwordStv;
    @FindViewById(R.id.act_setting_cancel_account_stv)
    private SuperTextView cancelAccountStv;
    @FindViewById(R.id.act_setting_logout_btn)
    private Button logoutBtn;

    @AppApplication.Inject
    private UserSession userSession;

    @Override
    protected int getContentViewId() {
        return R.layout.act_setting;
    }

    @Override
    protected void initViews() {
        actionBar.setLeftOnClickListener(v -> onBackPressed());
        messageStv.setLeftString(getString(R.string.setting_message));
        passwordStv.setLeftString(getString(R.string.user_change_password));
        cancelAccountStv.setLeftString(getString(R.string.setting_cancel_account));
        messageStv.setOnClickListener(v -> MessageSettingActivity.start(getThisActivity()));
        // Page type 0 opens the password screen for changing the user's own password.
        passwordStv.setOnClickListener(v -> getNavigator().startPasswordChangeActivity(PAGE_TYPE_CHANGE_PASSWORD));
        cancelAccountStv.setOnClickListener(this::onCancelAccountClick);
        logoutBtn.setOnClickListener(this::onLogoutClick);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从系统设置返回时刷新通知开关状态
        messageStv.setRightString(getString(NotificationUtils.areNotificationsEnabled()
                ? R.string.setting_notification_on : R.string.setting_notification_off));
    }

    private void onLogoutClick(View view) {
        // Nothing happens unless the user confirms; the cancel action is empty.
        new CommonDialog.CommonDialogBuilder(getThisActivity())
                .setTitle(R.string.setting_logout)
                .setMessage(R.string.setting_logout_message)
                .setNegativeButton(R.string.cancel, () -> {
                })
                .setPositiveButton(R.string.confirm, this::logout)
                .show();
    }

    private void onCancelAccountClick(View view) {
        new CommonDialog.CommonDialogBuilder(getThisActivity())
                .setTitle(R.string.setting_cancel_account)
                .setMessage(R.string.setting_cancel_account_message)
                .setNegativeButton(R.string.cancel, () -> {
                })
                .setPositiveButton(R.string.confirm, this::cancelAccount)
                .show();
    }

    /**
     * 注销账号，成功后退出登录
     */
    private void cancelAccount() {
        // Only the success path logs out; on failure a message is shown and the session is kept.
        new CancleAccountRequester(new OnResultCallback<Void>() {
            @Override
            public void onSuccess(Void data, BaseResult result) {
                ToastUtils.showShort(R.string.setting_cancel_account_success);
                logout();
            }

            @Override
            public void onFail(BaseResult result) {
                ToastUtils.showShort(R.string.setting_cancel_account_failed);
            }

            @Override
            public void onFinish() {
            }
        }).doPost();
    }

    /**
     * 退出登录并回到登录界面
     */
    private void logout() {
        // The session is ended before the login screen starts, so that screen opens with no one
        // signed in.
        userSession.logout();
        Intent intent = new Intent(getThisActivity(), LoginMessageActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity of the current task, so Back from the
        // login screen cannot return to settings or any other screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
