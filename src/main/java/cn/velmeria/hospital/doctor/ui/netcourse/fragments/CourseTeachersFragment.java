package cn.velmeria.hospital.doctor.ui.netcourse.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.base.NewBaseFragment;
import cn.velmeria.hospital.doctor.ui.netcourse.CourseDetailsActivity;
import cn.velmeria.hospital.doctor.ui.netcourse.adapters.CourseTeachersAdapter;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.blankj.utilcode.util.CollectionUtils;

import java.util.ArrayList;

/**
 * Lists the teachers of the course held in the static CourseDetailsActivity.courseDetails, reusing
 * the introduction layout and its view ids. The details are read once, in initViews. When they are
 * missing or have no teachers, the no-data image replaces the list. Otherwise the teachers go to
 * CourseTeachersAdapter with one footer after them.
 */
public class CourseTeachersFragment extends NewBaseFragment {

    public static CourseTeachersFragment newInstance() {
        return new CourseTeachersFragment();
    }

    @Override
    protected int getLayoutResId() {
        // Shares the introduction layout, so the view ids below must exist in that layout.
        return R.layout.fg_course_introduce_layout;
    }

    @FindViewById(R.id.fragment_course_catalog_list_rv)
    private RecyclerView catalogListRv;
    @FindViewById(R.id.include_new_no_data_iv)
    private ImageView noDataImage;

    private CourseTeachersAdapter listAdapter;

    private View footerView;
    @Override
    public void initViews(View v) {
        footerView = createFooterView();
        listAdapter = new CourseTeachersAdapter(R.layout.item_course_teacher_list, new ArrayList<>(0));
        catalogListRv.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getHostContext()));
        catalogListRv.setAdapter(listAdapter);

        if (CourseDetailsActivity.courseDetails != null) {
            // A null teacher list counts as empty, the same as a list with no entries.
            if (CollectionUtils.isEmpty(CourseDetailsActivity.courseDetails.getTeacher())) {
                noDataImage.setVisibility(View.VISIBLE);
                catalogListRv.setVisibility(View.GONE);
                listAdapter.setNewData(null);
            } else {
                // Any earlier footer is dropped, so only footerView follows the teacher rows.
                listAdapter.removeAllFooterView();
                catalogListRv.setVisibility(View.VISIBLE);
                listAdapter.setNewData(CourseDetailsActivity.courseDetails.getTeacher());
                noDataImage.setVisibility(View.GONE);
                listAdapter.addFooterView(footerView);
            }

        } else {
            // No course details gives the same empty view as having no teachers.
            noDataImage.setVisibility(View.VISIBLE);
            catalogListRv.setVisibility(View.GONE);
            listAdapter.setNewData(null);
        }
    }

}
