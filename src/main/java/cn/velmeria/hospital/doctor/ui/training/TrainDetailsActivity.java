/*
 * Shows the details of one training. The TrainItem arrives through a sticky TrainItemEvent, and on
 * every resume it is sent to the presenter, whose answer comes back in showDetails and fills
 * trainDetails and the banner image. Clicks go to the training log or to the online course. The
 * training log opens a teacher or student screen chosen by the item's member type, handing data
 * over as sticky events posted before the start. The online course opens at once when an enrolled
 * student id exists; otherwise it asks for an activation code, and the outcome returns through
 * showActiveState.
 */
package cn.velmeria.hospital.doctor.ui.training;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.controllers.TrainDetailsController;
import cn.velmeria.hospital.doctor.core.entity.event.CourseDetailsEvent;
import cn.velmeria.hospital.doctor.core.entity.event.TrainItemEvent;
import cn.velmeria.hospital.doctor.core.entity.event.TrainStudentDetailsEvent;
import cn.velmeria.hospital.doctor.core.entity.event.TrainTeacherDetailsEvent;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDetails;
import cn.velmeria.hospital.doctor.core.entity.train.TrainItem;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseDetails;
import cn.velmeria.hospital.doctor.mvp.BasePresenterActivity;
import cn.velmeria.hospital.doctor.presenters.TrainDetailsPresenter;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.netcourse.CourseDetailsActivity;
import cn.velmeria.hospital.doctor.ui.netcourse.dialog.NetCourseInputActivationCodeDialog;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.utils.ToastUtil;

import com.blankj.utilcode.util.ToastUtils;

import app.http.ResponseStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.common.ImageLoader;

public class TrainDetailsActivity extends BasePresenterActivity<TrainDetailsPresenter> implements TrainDetailsController.View, NetCourseInputActivationCodeDialog.ActivationCodeCallback {
    @FindViewById(R.id.action_bar)
    private AppActionBar actionBar;
    @FindViewById(R.id.train_imageview)
    private ImageView trainImageView;
    /**
     * Set only by the sticky TrainItemEvent; it is the query for getTrainDetails in onResume and
     * the source of the log-module checks in onClick.
     */
    private TrainItem trainItem;
    /**
     * Null until showDetails runs; the training log and online course branches of onClick both
     * read it.
     */
    private TrainDetails trainDetails;
    private int enterType;
    /**
     * Kept so showActiveState can dismiss the dialog after a successful activation.
     */
    private NetCourseInputActivationCodeDialog activationCodeDialog;

    @Override
    public FragmentActivity context() {
        return this;
    }

    @Override
    protected void initData() {

    }

    /**
     * The transition is overridden right after finish so this activity leaves with the
     * bottom-slide and fade animations, and then the main screen is opened.
     */
    private void exitToMain() {
        finish();
        overridePendingTransition(R.anim.slient_bottom_train_activity, R.anim.fade_out_train_activity);
        MainActivity.startDefault(this);
    }

    private void showActivationCodeDialog() {
        // A new dialog is built on every call and replaces the field, so only the latest one is
        // dismissed later.
        activationCodeDialog = new NetCourseInputActivationCodeDialog(this, R.style.updateDialogStyle, this);
        activationCodeDialog.show();
    }

    /**
     * The context is cast to Activity to override the transition, so callers must pass an
     * Activity.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, TrainDetailsActivity.class));
        ((Activity) context).overridePendingTransition(R.anim.fade_in_train_activity, R.anim.slient_bottom_train_activity);
    }

    public static void startWithEnterType(Context context, int enterType) {
        Intent intent = new Intent(context, TrainDetailsActivity.class);
        // initViews reads this extra, and a value of 1 removes action bar function 1.
        intent.putExtra("enter_type", enterType);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fade_in_train_activity, R.anim.slient_bottom_train_activity);
    }

    @Override
    public void onActivationCodeSubmitted(String code) {
        // The presenter reports the result through showActiveState.
        presenter.activeCourse(code);
    }

    @Override
    protected void initViews() {
        // Launching through start() leaves the extra unset, which gives -1, so every value except
        // 1 adds function 1.
        enterType = getIntent().getIntExtra("enter_type", -1);
        if (enterType == 1) {
            actionBar.removeFunction(1);
        } else {
            actionBar.addFunction(1);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getTrainItem(TrainItemEvent event) {
        this.trainItem = event.getTrainItem();
        // Removing the sticky event stops a later instance from receiving this item again.
        EventBus.getDefault().removeStickyEvent(TrainItemEvent.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_train_management;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected TrainDetailsPresenter createPresenter() {
        return new TrainDetailsPresenter(this);
    }

    @OnClick({R.id.tv_applets_close, R.id.rl_train_log, R.id.rl_online_class})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_train_log:
                // A place member type of 0 means the log module is locked. Otherwise a member type
                // of 1 opens the teacher screen, and any other value opens the student screen with
                // enter type 1.
                if (trainItem.getPlace().getMemberType() == 0) {
                    ToastUtil.showToast("您还未解锁培训日志模块");
                } else {
                    if (trainItem.getMemberType() == 1) {
                        EventBus.getDefault().postSticky(new TrainTeacherDetailsEvent(trainDetails, trainItem));
                        TrainDetailsTeacherActivity.start(this);
                    } else {
                        EventBus.getDefault().postSticky(new TrainStudentDetailsEvent(trainDetails, trainItem));
                        TrainDetailsStudentActivity.start(this, 1);
                    }
                }
                break;
            case R.id.tv_applets_close:
                exitToMain();
                break;
            case R.id.rl_online_class:
                // An enrolled student id, for example 57, launches the course with "57". A missing
                // net record or an id of 0 falls through to activation.
                if (trainDetails.getNet() != null && trainDetails.getNet().getStudentId() != 0) {
                    CourseDetailsActivity.launch(this, trainDetails.getNet().getStudentId() + "");
                } else {
                    showActivationCodeDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen reloads the details.
        presenter.getTrainDetails(trainItem);
    }

    @Override
    public void showActiveState(String studentId, ResponseStatus status) {
        // A code of 0 means activation succeeded, so the returned id opens the course. Any other
        // code shows the server's message and leaves the dialog open.
        if (status.getCode() == 0) {
            CourseDetailsActivity.launch(this, studentId);
            activationCodeDialog.dismiss();
        } else {
            ToastUtils.showShort(status.getMessage());
        }
    }

    @Override
    public void showCourseDetails(TrainCourseDetails details) {
        if (details != null) {
            // The sticky event is posted before the launch so the course screen can pick it up.
            // Null details ask for an activation code instead.
            EventBus.getDefault().postSticky(new CourseDetailsEvent(details));
            CourseDetailsActivity.launch(this, trainDetails.getNet().getStudentId() + "");
        } else {
            showActivationCodeDialog();
        }
    }

    @Override
    public void showDetails(TrainDetails details) {
        this.trainDetails = details;
        // An empty URL hides the image view, but loadImage is still called with that URL.
        if (StringUtils.isEmpty(details.getPpgImgUrl())) {
            trainImageView.setVisibility(View.GONE);
        } else {
            trainImageView.setVisibility(View.VISIBLE);
        }
        ImageLoader.loadImage(trainImageView, details.getPpgImgUrl());
    }
}
