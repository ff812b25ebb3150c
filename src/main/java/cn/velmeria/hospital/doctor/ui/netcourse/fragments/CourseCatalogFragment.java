/*
 * Lists the chapters of the course held in the static CourseDetailsActivity.courseDetails. That
 * field must be set before initViews runs, and the fragment reads it only once. When the details
 * are missing or have no chapters, the no-data image replaces the list. Otherwise the adapter gets
 * the chapters, the play mode as its click mode and the course list as sections, followed by a
 * footer.
 */
package cn.velmeria.hospital.doctor.ui.netcourse.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.base.NewBaseFragment;
import cn.velmeria.hospital.doctor.ui.netcourse.CourseDetailsActivity;
import cn.velmeria.hospital.doctor.ui.netcourse.adapters.CourseCataLogListAdapter;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.blankj.utilcode.util.CollectionUtils;

import java.util.ArrayList;

public class CourseCatalogFragment extends NewBaseFragment {

    public static CourseCatalogFragment newInstance() {
        return new CourseCatalogFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fg_course_catalog_list;
    }

    @FindViewById(R.id.fragment_course_catalog_list_rv)
    private RecyclerView catalogListRv;
    @FindViewById(R.id.include_new_no_data_iv)
    private ImageView noDataImage;

    private CourseCataLogListAdapter listAdapter;

    /**
     * Created once in initViews and reused as the only footer of the list.
     */
    private View footerView;
    @Override
    public void initViews(View v) {
        footerView = createFooterView();
        listAdapter = new CourseCataLogListAdapter(R.layout.item_course_cotalog_list, new ArrayList<>(0));
        catalogListRv.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getHostContext()));
        catalogListRv.setAdapter(listAdapter);

        // The course details are read once, when the views are set up; later changes to the static
        // field are not reflected here.
        if (CourseDetailsActivity.courseDetails != null) {
            // CollectionUtils.isEmpty treats both a null and an empty chapter list as empty.
            if (CollectionUtils.isEmpty(CourseDetailsActivity.courseDetails.getCourseChapter())) {
                noDataImage.setVisibility(View.VISIBLE);
                catalogListRv.setVisibility(View.GONE);
                listAdapter.setNewData(null);
            } else {
                // Clears any footer first, so adding footerView below never leaves two footers.
                listAdapter.removeAllFooterView();
                noDataImage.setVisibility(View.GONE);
                catalogListRv.setVisibility(View.VISIBLE);
                listAdapter.setNewData(CourseDetailsActivity.courseDetails.getCourseChapter());
                // The click mode and sections are set after setNewData, so they apply to the
                // chapters that were just loaded.
                listAdapter.setClickMode(CourseDetailsActivity.courseDetails.getPlayMode());
                listAdapter.setSections(CourseDetailsActivity.courseDetails.getCourseList());

                listAdapter.addFooterView(footerView);
            }
        } else {
            // This branch covers missing course details and ends in the same state as an empty
            // chapter list.
            noDataImage.setVisibility(View.VISIBLE);
            catalogListRv.setVisibility(View.GONE);
            listAdapter.setNewData(null);
        }
    }

}
