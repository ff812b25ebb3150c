/*
 * Binds teacher items to rows showing name, department with level, hospital, introduction and an
 * avatar. The avatar is loaded from a PNG URL that ImageUrls builds from the teacher's user id.
 */
package cn.velmeria.hospital.doctor.ui.netcourse.adapters;

import android.widget.ImageView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.train.TrainTeacherItem;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import app.common.ImageLoader;
import app.common.ImageUrls;

public class CourseTeachersAdapter extends BaseQuickAdapter<TrainTeacherItem, BaseViewHolder> {

    public CourseTeachersAdapter(int layoutResId, List<TrainTeacherItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainTeacherItem item) {
        helper.setText(R.id.item_course_teacher_name_tv, item.getDoctorName());
        // Department and level are joined with two spaces. String concatenation prints a null part
        // as "null".
        helper.setText(R.id.item_course_teacher_d_tv, item.getDepartmentName() + "  " + item.getDoctorLevel());
        helper.setText(R.id.item_course_teacher_department_tv, item.getHospitalName());
        helper.setText(R.id.item_course_teacher_state_tv, item.getIntroduce());
        ImageView imageView = helper.getView(R.id.item_course_teacher_civ);
        // Loads through the application context rather than the row's context, passing the user id
        // to ImageUrls.buildPngUrl.
        ImageLoader.displayWithContext(imageView, AppApplication.getInstance().getApplicationContext(), ImageUrls.buildPngUrl(false, item.getUserId(), "0"));
        // The introduction view is shown only when StringUtils.isEmpty reports the introduction as
        // non-empty; otherwise it is gone.
        helper.setGone(R.id.item_course_teacher_state_tv, !StringUtils.isEmpty(item.getIntroduce()));
    }
}
