/*
 * Check-in screen for a training. It shows the current time, the current location and whether the
 * user is inside the check-in range, and it signs in through the presenter. The training details
 * and student come from a sticky TrainSignEvent, which is removed once read. loadData then passes
 * the details to the presenter. The button calls presenter.signIn(false), and the out-of-range
 * dialog calls signIn(true) when confirmed. onSignSuccess marks the screen as signed in, colours
 * it by clock state and reveals a calendar link that hands the same details and student to the
 * history screen.
 */
package cn.velmeria.hospital.doctor.ui.training;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.controllers.TrainSignInController;
import cn.velmeria.hospital.doctor.core.entity.event.TrainSignEvent;
import cn.velmeria.hospital.doctor.core.entity.event.TrainSignHisEvent;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDetails;
import cn.velmeria.hospital.doctor.core.entity.train.TrainSignResult;
import cn.velmeria.hospital.doctor.core.entity.train.TrainStudent;
import cn.velmeria.hospital.doctor.mvp.BasePresenterActivity;
import cn.velmeria.hospital.doctor.presenters.TrainSignInPresenter;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.hospital.doctor.view.SpreadView;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;
import cn.velmeria.utils.DateUtils;

import com.blankj.utilcode.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrainSignInActivity extends BasePresenterActivity<TrainSignInPresenter> implements TrainSignInController.View {
    @FindViewById(R.id.tv_sign_in_range_tips)
    private TextView signInRangeTips;
    @FindViewById(R.id.tv_current_address)
    private TextView currentAddressTv;
    @FindViewById(R.id.tv_see_sign_in_calendar)
    private TextView seeCalendarTv;
    @FindViewById(R.id.sv_sign_in)
    private SpreadView signInSpreadView;
    @FindViewById(R.id.action_bar)
    private AppActionBar actionBar;

    private TrainDetails trainDetails;
    private TrainStudent trainStudent;
    /**
     * False until onSignSuccess; once true, showCurrentTime stops overwriting the time on the
     * spread view, so the result stays visible.
     */
    private boolean signedIn;
    private void onCalendarClick(View v) {
        // Passes the details and student as a sticky event because the history screen is started
        // with no intent extras.
        EventBus.getDefault().postSticky(new TrainSignHisEvent(trainDetails, trainStudent));
        TrainSignInHisActivity.start(this);
    }
    /**
     * Given as the cancel action of the out-of-range dialog, so declining does not sign in.
     */
    private static void onNoSignRangeCancel() {
    }
    private void signInNow() {
        // Sends true, and is used only from the confirm button of the out-of-range dialog.
        presenter.signIn(true);
    }
    public static void start(Context context) {
        Intent intent = new Intent(context, TrainSignInActivity.class);
        context.startActivity(intent);
    }
    @NonNull
    @Override
    protected TrainSignInPresenter createPresenter() {
        return new TrainSignInPresenter(this);
    }
    private void exitToMain() {
        finish();
        overridePendingTransition(R.anim.slient_bottom_train_activity, R.anim.fade_out_train_activity);
        MainActivity.startDefault(this);
    }
    private void onSignInClick(View v) {
        presenter.signIn(false);
    }
    private void onShareClick(View v) {
        // The share action simply closes this screen, without opening the main screen as the close
        // action does.
        finish();
    }
    private void onCloseClick(View v) {
        exitToMain();
    }
    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.act_train_sign_in;
    }
    @Override
    protected void loadData() {
        presenter.setTrainDetails(trainDetails);
    }
    @Override
    protected void initListeners() {
        seeCalendarTv.setOnClickListener(this::onCalendarClick);
        signInSpreadView.setOnClickListener(this::onSignInClick);
        actionBar.setAppletsShareListener(this::onShareClick);
        actionBar.setAppletsCloseListener(this::onCloseClick);
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getTrainDetails(TrainSignEvent event) {
        Logger.I(TAG + "#getTrainItem：" + event.getTrainDetails().toString());
        trainDetails = event.getTrainDetails();
        trainStudent = event.getTrainStudent();
        // Removing the sticky event after reading it keeps it from being delivered again to a
        // later instance of this screen.
        EventBus.getDefault().removeStickyEvent(event);
    }
    @Override
    public void showCurrentTime(String date) {
        if (!signedIn) {
            signInSpreadView.setTimeValue(date);
        }
    }
    @Override
    public void showLocation(String location) {
        currentAddressTv.setText(location);
    }
    @Override
    public void showNoPermissionDialog() {
        // The dialog cannot be cancelled, so the only way out is confirm, which finishes the
        // screen.
        new CommonDialog.CommonDialogBuilder(getThisActivity())
                .setTitle("权限提醒")
                .setMessage("请在设置-应用管理-权限中开启定位权限，以正常使用签到功能")
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, this::finishSelf)
                .show();
    }
    private void finishSelf() {
        finish();
    }
    @NonNull
    @Override
    public FragmentActivity context() {
        return this;
    }
    @Override
    public void onSignSuccess(@NonNull TrainSignResult signResult) {
        signedIn = true;
        // Orange is the default, so a clock state other than 1 to 4 still gets orange but keeps
        // the previous tip text.
        int color = getCompatColor(R.color.color_ffa904);
        // State 1 is shown in blue as a plain check-in time; states 3, 2 and 4 are orange and
        // labelled late, outside the range, and outside the range and late; each shows the clock
        // time as "yyyy-MM-dd HH:mm".
        if (signResult.getClockState() == 1) {
            color = getCompatColor(R.color.color_049eff);
            signInRangeTips.setText("打卡时间：" + DateUtils.reformatDateTime(signResult.getClockDt(),
                    "yyyy-MM-dd HH:mm"));
        }else if(signResult.getClockState() == 3){
            color = getCompatColor(R.color.color_ffa904);
            signInRangeTips.setText("迟到打卡：" + DateUtils.reformatDateTime(signResult.getClockDt(),
                    "yyyy-MM-dd HH:mm"));
        } else if (signResult.getClockState() == 2) {
            color = getCompatColor(R.color.color_ffa904);
            signInRangeTips.setText("范围外打卡：" + DateUtils.reformatDateTime(signResult.getClockDt(),
                    "yyyy-MM-dd HH:mm"));
        } else if(signResult.getClockState() == 4){
            color = getCompatColor(R.color.color_ffa904);
            signInRangeTips.setText("范围外迟到打卡：" + DateUtils.reformatDateTime(signResult.getClockDt(),
                    "yyyy-MM-dd HH:mm"));
        }
        signInRangeTips.setTextColor(color);
        currentAddressTv.setText(signResult.getAddress());
        signInSpreadView.setColor(color);
        // Switches the button to the success icon and reveals the calendar link, which is only
        // useful after a sign-in.
        signInSpreadView.setOkIcon(R.mipmap.icon_sign_in_success);
        seeCalendarTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoSignAddress() {
        ToastUtils.showShort("当前培训未配置签到地址不可签到");
    }
    @Override
    public void showIsLoadLocation() {

    }
    @Override
    public void showNoSignRangeNote() {
        new CommonDialog.CommonDialogBuilder(getThisActivity())
                .setMessage("是否在指定范围外打卡？")
                .setPositiveButton(R.string.confirm, this::signInNow)
                .setNegativeButton(R.string.cancel, TrainSignInActivity::onNoSignRangeCancel)
                .show();
    }
    @Override
    public void showSignRange(boolean isInSignRange) {
        // Updates the tip text, the icon and the button colour together, so the button is blue
        // inside the range and orange outside it.
        if (isInSignRange) {
            signInRangeTips.setTextColor(getCompatColor(R.color.color_049EFF));
            signInRangeTips.setText("已进入打卡范围");
            signInRangeTips.setCompoundDrawables(getCompatDrawable(R.mipmap.ic_train_sign_is_in_range), null,
                    null, null);
            signInSpreadView.setColor(getCompatColor(R.color.color_049EFF));
        } else {
            signInRangeTips.setTextColor(getCompatColor(R.color.color_ffa904));
            signInRangeTips.setText("你当前没在打卡范围内");
            signInRangeTips.setCompoundDrawables(getCompatDrawable(R.mipmap.ic_train_sign_not_in_range), null,
                    null, null);
            signInSpreadView.setColor(getCompatColor(R.color.color_ffa904));
        }
    }
}
