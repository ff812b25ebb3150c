/*
 * Loads one teaching class by course and schedule id, then fills its subject, theme, time,
 * teachers and enterprise logo. The enter button stays disabled until a loaded detail is stored in
 * classDetail, and onEnterClick does nothing without that detail. On entry, the current user's id
 * is matched against the class's doctor list to choose the user type passed to the class room.
 */
package cn.velmeria.hospital.doctor.ui.teach;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.ImageLoader;
import app.doctor.util.TeachClassFormatter;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.teach.TeachClassDetail;
import cn.velmeria.hospital.doctor.data.repositories.TeachRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;

import user.UserSession;

/**
 * 课程详情
 * <p>
 * Shows a teaching class of an enterprise project (by {@code extra_data_key_schedule_id} and
 * {@code extra_data_key_course_id}): its subject, theme, time and teachers. "进入课堂" opens the
 * class's teaching room; a teacher of the class enters as user type 3, anyone else as 6.
 */
public class TeachClassDetailActivity extends NewBaseActivity {

    @FindViewById(R.id.act_teach_class_detail_title_bar)
    private AppActionBar titleBar;
    @FindViewById(R.id.act_teach_class_detail_logo_iv)
    private ImageView logoImage;
    @FindViewById(R.id.act_teach_class_detail_subject_tv)
    private TextView subjectText;
    @FindViewById(R.id.act_teach_class_detail_theme_tv)
    private TextView themeText;
    @FindViewById(R.id.act_teach_class_detail_time_tv)
    private TextView timeText;
    @FindViewById(R.id.act_teach_class_detail_members_tv)
    private TextView membersText;
    @FindViewById(R.id.act_teach_class_detail_enter_tv)
    private TextView enterText;

    @AppApplication.Inject
    private UserSession userSession;

    /**
     * Both ids are 0 when the intent lacks the extra. They are passed unchanged to the repository
     * and to the class room.
     */
    private int scheduleId;
    private int courseId;
    /**
     * Null until a load returns data. It is set by showClassDetail and read by onEnterClick.
     */
    private TeachClassDetail classDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teach_class_detail;
    }

    @Override
    protected void parseIntentExtras() {
        scheduleId = getIntent().getIntExtra("extra_data_key_schedule_id", 0);
        courseId = getIntent().getIntExtra("extra_data_key_course_id", 0);
    }

    @Override
    protected void initViews() {
        titleBar.setTitle(getString(R.string.teach_class_detail_title));
        // Disabled until showClassDetail runs, so the room cannot be entered before the detail and
        // its doctor list are known.
        enterText.setEnabled(false);
        enterText.setOnClickListener(this::onEnterClick);
    }

    @Override
    protected void loadData() {
        // Here the course id comes before the schedule id.
        TeachRepository.getInstance().getClassDetailByIds(courseId, scheduleId, new ResultCallback<TeachClassDetail>() {
            @Override
            public void onSuccess(TeachClassDetail data, ResponseStatus status) {
                // A null detail leaves the screen empty and the enter button disabled, with no
                // message.
                if (data != null) {
                    showClassDetail(data);
                }
            }

            @Override
            public void onFailure(ResponseStatus status) {
                // The server's message is shown when present; otherwise the local load-failure
                // text is shown.
                ToastUtils.showShort(StringUtils.isEmpty(status.getMessage()) ? getString(R.string.teach_class_detail_load_fail) : status.getMessage());
            }
        });
    }

    private void showClassDetail(TeachClassDetail detail) {
        classDetail = detail;
        // For example, item name "A" and course number 5 give "A 5期".
        subjectText.setText(detail.getItemName() + " " + detail.getCourseNum() + "期");
        // An empty course name shows the 《主题待定》 placeholder; otherwise the name is wrapped in 《》.
        themeText.setText(StringUtils.isEmpty(detail.getCourseName()) ? "《主题待定》" : "《" + detail.getCourseName() + "》");
        timeText.setText(TeachClassFormatter.formatClassTime(detail));
        membersText.setText(TeachClassFormatter.formatDoctorNames(detail));
        ImageLoader.loadImage(logoImage, getPngUrlContext(), detail.getEnterpriseLogo());
        enterText.setEnabled(true);
    }

    public void onBackClick(View view) {
        finish();
    }

    private void onEnterClick(View view) {
        if (classDetail == null) {
            return;
        }
        // Stays 6 unless the loop finds the current user in the doctor list; a null or empty list
        // leaves it at 6. For example, user 42 in a class taught by doctors 17 and 42 enters as 3.
        int userType = 6;
        int userId = userSession.getUserId();
        if (classDetail.getDoctorList() != null) {
            for (DoctorBaseInfo doctor : classDetail.getDoctorList()) {
                if (doctor.getUserId() == userId) {
                    userType = 3;
                    break;
                }
            }
        }
        getRoomNavigator().startClassRoom(classDetail.getAppointmentId(), userType, scheduleId, courseId, false, 0);
    }
}
