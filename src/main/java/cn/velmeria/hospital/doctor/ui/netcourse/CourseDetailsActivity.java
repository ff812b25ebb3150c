/*
 * Shows a training course's details and sends the user on to play its sections or book practical
 * training. Each onResume asks the presenter for the details of the student id taken from the
 * launching intent; the presenter answers through showCourseDetails, which stores them in a static
 * field and rebuilds the header, three tabs and the action button. Sections picked elsewhere
 * arrive as EventBus events and play only if the previous section is finished. To play a section,
 * the chosen item is posted as a sticky event before CoursePlayVideoActivity starts. Once a course
 * is completed, a per-user, per-course preference flag decides between opening the training page
 * and showing an appointment dialog.
 */
package cn.velmeria.hospital.doctor.ui.netcourse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.controllers.TrainDetailsController;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.TabEntity;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.event.CourseDetailsEvent;
import cn.velmeria.hospital.doctor.core.entity.event.CourseSectionItemEvent;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDetails;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseDetails;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseSectionItem;
import cn.velmeria.hospital.doctor.data.repositories.DoctorRepository;
import cn.velmeria.hospital.doctor.mvp.BasePresenterActivity;
import cn.velmeria.hospital.doctor.presenters.TrainDetailsPresenter;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.netcourse.dialog.AppointmentTrainDialog;
import cn.velmeria.hospital.doctor.ui.netcourse.fragments.CourseCatalogFragment;
import cn.velmeria.hospital.doctor.ui.netcourse.fragments.CourseIntroduceFragment;
import cn.velmeria.hospital.doctor.ui.netcourse.fragments.CourseTeachersFragment;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.SpUtils;
import cn.velmeria.utils.ToastUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;

import user.UserSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.common.ImageLoader;
import app.common.SegmentTabHelper;

public class CourseDetailsActivity extends BasePresenterActivity<TrainDetailsPresenter> implements TrainDetailsController.View {
    /**
     * Static, so it is shared process-wide and overwritten by each load and by the sticky event.
     * It is null until one of them arrives, and the click and event handlers dereference it
     * without checking.
     */
    public static TrainCourseDetails courseDetails;
    /**
     * Set from the intent extra in initData and passed on to the video and certificate screens.
     */
    public static String studentId;
    @FindViewById(R.id.action_bar)
    private AppActionBar actionBar;
    @FindViewById(R.id.fg_home_page_title_abl)
    private AppBarLayout appBarLayout;
    @FindViewById(R.id.act_tab_title_ctl)
    private CommonTabLayout tabLayout;
    @FindViewById(R.id.course_details_iv)
    private ImageView coverImageView;
    @FindViewById(R.id.activity_course_name_tv)
    private TextView courseNameTextView;
    @FindViewById(R.id.activity_abstract_tv)
    private TextView abstractTextView;
    @FindViewById(R.id.activity_upd_desc_tv)
    private TextView updDescTextView;
    @FindViewById(R.id.activity_start_study)
    private TextView startStudyTextView;
    @FindViewById(R.id.activity_my_certificate_tv)
    private TextView myCertificateTextView;
    /**
     * Supplies the user id used in the appointment preference key and in the doctor-info request.
     */
    @AppApplication.Inject
    private UserSession loginUser;
    private AppointmentTrainDialog appointmentDialog;
    /**
     * tab间的切换
     */
    private SegmentTabHelper courseTabHelper;
    /**
     * 获取选择的
     */
    private int selectedTabIndex = 0;

    @Override
    protected TrainDetailsPresenter createPresenter() {
        return new TrainDetailsPresenter(this);
    }

    @Override
    protected boolean isTranslucentStatus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_course_detaisl_layout;
    }

    @Override
    protected void initViewsDefault() {

    }

    @Override
    protected void initData() {
        studentId = getIntent().getStringExtra("student_id");
        // The cast picks the OnOffsetChangedListener overload for the lambda.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, verticalOffset) -> updateToolbarAlpha(appBarLayout1, verticalOffset));
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getCourseDetails(CourseDetailsEvent courseDetailsEvent) {
        courseDetails = courseDetailsEvent.getTrainCourseDetails();
        // Removing the sticky event after reading it stops it from being delivered again to a
        // later subscriber.
        EventBus.getDefault().removeStickyEvent(courseDetailsEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCoursePositionItem(TrainCourseSectionItem itemEvent) {//事件回调
        // indexOf matches by equals, so the event item must equal an entry in the current course
        // list.
        int index = courseDetails.getCourseList().indexOf(itemEvent);
        // The first section plays if it is shelved (isShelf 1). Any later section needs the one
        // before it to be both shelved and completed (state 2). For example, clicking the third
        // section checks the second: isShelf 1 and state 2 plays the third, anything else shows
        // the "finish earlier lessons" toast.
        if (index == 0) {//第一个直接播，之后的判断前一个state
            if (courseDetails.getCourseList().get(index).getIsShelf() == 1) {
                // The event is posted sticky before launch so the new activity can still receive
                // it after it registers.
                EventBus.getDefault().postSticky(new CourseSectionItemEvent(courseDetails.getCourseList().get(index)));
                CoursePlayVideoActivity.launch(this, studentId);
            } else {
                ToastUtils.showShort("该课时正在筹备中,敬请期待~");
            }
        } else {
            TrainCourseSectionItem courseSectionItem = courseDetails.getCourseList().get(index - 1);
            if (courseSectionItem.getIsShelf() == 1 && courseSectionItem.getState() == 2) {
                EventBus.getDefault().postSticky(new CourseSectionItemEvent(courseDetails.getCourseList().get(index)));
                CoursePlayVideoActivity.launch(this, studentId);
            } else {
                ToastUtils.showShort("完成之前的课程学习后可播放");
            }
        }

    }


    /**
     * 切换监听
     */
    private OnTabSelectListener createTabListener() {
        return new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Only the index is recorded; nothing else changes until showCourse reselects it
                // on the next load.
                selectedTabIndex = position;
            }

            @Override
            public void onTabReselect(int position) {
            }
        };
    }

    private void updateToolbarAlpha(AppBarLayout appBarLayout, int verticalOffset) {
        float totalScrollRange = appBarLayout.getTotalScrollRange();
        // The ratio runs from 0 when the app bar is fully expanded to 1 when it is fully
        // collapsed. For example, a scroll range of 400 and an offset of -200 give 0.5, so alpha
        // is 127 and the fixed blue fades in as the header scrolls away.
        float radio = Math.abs(verticalOffset) / totalScrollRange;
        int alpha = (int) (radio * 255);
        actionBar.setBackgroundColor(Color.argb(alpha, 4, 158, 255));
    }

    @OnClick({R.id.activity_my_certificate_tv, R.id.tv_applets_close, R.id.activity_start_study})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.activity_my_certificate_tv) {
            MyCertificateOfStudyActivity.startCertificate(this, studentId);
        } else if (id == R.id.activity_start_study) {
            // For a course not yet completed, this plays the first section that is shelved but not
            // finished, then returns. If no section qualifies, only the "in preparation" toast
            // appears.
            if (courseDetails.getState() != 2) {
                for (TrainCourseSectionItem item : courseDetails.getCourseList()
                ) {
                    if (item.getIsShelf() == 1 && item.getState() != 2) {
                        EventBus.getDefault().postSticky(new CourseSectionItemEvent(item));
                        CoursePlayVideoActivity.launch(this, studentId);
                        return;
                    }
                }
                ToastUtil.showToast("课时正在筹备中,敬请期待~");
            } else {
                // The key joins a fixed prefix, the user id and the course id. True means this
                // user already booked training for this course, so the training URL opens instead
                // of the dialog.
                if (SpUtils.getDefault().getBoolean("key_appointment_train" + loginUser.getUserInfo().getUserId() + courseDetails.getCourseId())) {
                    getNavigator().openWebPage(courseDetails.getTrainingUrl(), "", false, false, 111);
                } else {
                    showAppointmentDialog();
                }
            }
        } else if (id == R.id.tv_applets_close) {
            backToMain();
        }
    }

    private void backToMain() {
        finish();
        // The transition is applied right after finish so the exit animation replaces the default
        // one.
        overridePendingTransition(R.anim.slient_bottom_train_activity, R.anim.fade_out_train_activity);
        MainActivity.startDefault(this);
    }

    private void showAppointmentDialog() {
        // The doctor's real name is fetched for the dialog, and the dialog is built only inside
        // onSuccess.
        DoctorRepository.getInstance().getDoctorBase(loginUser.getUserInfo().getUserId(), new ResultCallback<DoctorBaseInfo>() {
            @Override
            public void onSuccess(DoctorBaseInfo response, ResponseStatus status) {
                appointmentDialog = new AppointmentTrainDialog(CourseDetailsActivity.this, R.style.updateDialogStyle,
                        loginUser.getUserInfo().getUserId(), response.getRealName(), courseDetails.getCourseName(), courseDetails.getCourseId(), courseDetails.getTrainingUrl());
                appointmentDialog.show();
            }
        });
    }

    private void showCourse() {
        ImageLoader.loadImage(coverImageView, courseDetails.getCoverImgUrl());
        courseNameTextView.setText(courseDetails.getCourseName());
        actionBar.setTitle(courseDetails.getCourseName());
        abstractTextView.setText(courseDetails.getAbstractX());
        // The shelf and update descriptions are joined with no separator between them.
        updDescTextView.setText(courseDetails.getShelfDesc() + courseDetails.getUpdDesc());
        // The fragment order must match the tab titles below: introduction, catalog, teachers.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(CourseIntroduceFragment.newInstance());
        fragments.add(CourseCatalogFragment.newInstance());
        fragments.add(CourseTeachersFragment.newInstance());
        ArrayList<TabEntity> items = new ArrayList<>(Arrays.asList(
                new TabEntity("课程介绍"),
                new TabEntity("课程目录"),
                new TabEntity("课程讲师")));
        //tab间的切换
        courseTabHelper = new SegmentTabHelper.Builder()
                .bind(obtainFragmentManager(), tabLayout, R.id.act_course_details_fl)
                .setTabs(items, fragments)
                .setOnTabSelectListener(createTabListener())
                .build();
        // The helper is rebuilt on every load, then the saved tab index is restored.
        courseTabHelper.attach();
        courseTabHelper.selectTab(selectedTabIndex);
        // State 0 shows "start learning", 1 shows "continue learning", and 2 (completed) shows
        // "book training" and reveals the certificate button. Any other value leaves the text and
        // visibility unchanged.
        switch (courseDetails.getState()) {
            case 0://开始学习
                startStudyTextView.setText("开始学习");
                myCertificateTextView.setVisibility(View.GONE);
                break;
            case 1://继续学习
                startStudyTextView.setText("继续学习");
                myCertificateTextView.setVisibility(View.GONE);
                break;
            case 2:
                startStudyTextView.setText("预约实训");
                myCertificateTextView.setVisibility(View.VISIBLE);
                break;
        }
        // Because showCourse runs after every resume, a completed but unbooked course reopens the
        // appointment dialog each time the screen returns.
        if (courseDetails.getState() == 2 && !SpUtils.getDefault().getBoolean("key_appointment_train" + loginUser.getUserInfo().getUserId() + courseDetails.getCourseId())) {
            showAppointmentDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes section states after returning from playback.
        presenter.getCourseDetails(studentId, "0");
    }

    public static void launch(Context context, String studentId) {
        Intent intent = new Intent(context, CourseDetailsActivity.class);
        intent.putExtra("student_id", studentId);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fade_in_train_activity, R.anim.slient_bottom_train_activity);
    }

    @Override
    public void showCourseDetails(TrainCourseDetails trainCourseDetails) {
        // This is the presenter's callback; it replaces the shared static details before the UI is
        // redrawn.
        courseDetails = trainCourseDetails;
        showCourse();
    }

    @Override
    public void showActiveState(String imgUrl, ResponseStatus status) {
    }

    @Override
    public void showDetails(TrainDetails trainDetails) {

    }

    @Override
    public FragmentActivity context() {
        // Hands this activity to the presenter as its context.
        return this;
    }
}
