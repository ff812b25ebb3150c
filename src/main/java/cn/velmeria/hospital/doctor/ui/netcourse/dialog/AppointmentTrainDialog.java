/*
 * Shows a congratulation dialog after a course is finished and offers to open that course's
 * training appointment page. The teacher name, course title, course id, user id and page URL all
 * come from the constructor. onCreate binds the annotated views through ViewInjecter and fills in
 * the two texts. The confirm button stores a per-user, per-course flag in the default SpUtils
 * store, then opens the URL in BrowserActivity and dismisses; the close icon only dismisses.
 */
package cn.velmeria.hospital.doctor.ui.netcourse.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.ui.user.BrowserActivity;
import cn.velmeria.utils.SpUtils;

import user.UserSession;

public class AppointmentTrainDialog extends Dialog {
    private Context mContext;
    @FindViewById(R.id.dialog_course_tv)
    private TextView mCourseTv;
    @FindViewById(R.id.dialog_enter_train_tv)
    private TextView mEnterTrainTv;
    private String mTrainUrl;

    private String mCourseId;
    private String mCourseStr;
    private String mTeacherNameStr;

    @AppApplication.Inject
    private UserSession mUserInfoManager;
    private int mUserId;
    /**
     * Only stores the values here, because the annotated TextViews are bound in onCreate and are
     * still null at this point.
     */
    public AppointmentTrainDialog(Context context, int themeResId, int userId,String teacherName, String course, String courseId, String url) {
        super(context, themeResId);
        this.mContext = context;
        this.mUserId = userId;
        this.mCourseStr = course;
        this.mTeacherNameStr = teacherName;
        this.mCourseId = courseId;
        this.mTrainUrl = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_appointment_train);
        ViewInjecter.inject(this);
        // A touch outside the window leaves the dialog open, so the user has to pick the confirm
        // button or the close icon.
        setCanceledOnTouchOutside(false);
        // String concatenation prints "null" for a missing teacher name or course title, instead
        // of throwing.
        mCourseTv.setText(mTeacherNameStr + "老师,祝贺你完成" + mCourseStr + "学习");
        mEnterTrainTv.setText("您可以进行" + mCourseStr + "实训预约!");
    }

    @OnClick({R.id.dialog_sure_tv, R.id.close_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_sure_tv:
                // Stores true under a key made of the prefix, the user id and the course id with
                // no separator; for example, user 12 and course "7" give
                // "key_appointment_train127". Any reader of this flag must build the key the same
                // way.
                SpUtils.getDefault().putBoolean("key_appointment_train" + mUserId + mCourseId, true);
                //进入预约
                Intent intent= new Intent(mContext, BrowserActivity.class);
                // The extras below are read by BrowserActivity: the page to load, an empty title
                // and two false flags.
                intent.putExtra("extra_data_key_loading_url", mTrainUrl);
                intent.putExtra("extra_data_key_title", "");
                intent.putExtra("extra_data_key_title_name", false);
                intent.putExtra("extra_data_key_is_my_data", false);
                mContext.startActivity(intent);
                dismiss();
            case R.id.close_iv:
                dismiss();
                break;
        }
    }
}
