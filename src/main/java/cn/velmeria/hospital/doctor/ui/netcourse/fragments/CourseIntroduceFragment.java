/*
 * Shows the course introduction as a list built from the image URLs of the static
 * CourseDetailsActivity.courseDetails, which is read once in initViews. When the details or the
 * URL list are missing or empty, the no-data image is shown and the list is hidden. Otherwise the
 * URLs go to CourseIntroduceAdapter with a single footer after them.
 */
package cn.velmeria.hospital.doctor.ui.netcourse.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.base.NewBaseFragment;
import cn.velmeria.hospital.doctor.ui.netcourse.CourseDetailsActivity;
import cn.velmeria.hospital.doctor.ui.netcourse.adapters.CourseIntroduceAdapter;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.blankj.utilcode.util.CollectionUtils;

import java.util.ArrayList;

public class CourseIntroduceFragment extends NewBaseFragment {

    public static CourseIntroduceFragment newInstance() {
        return new CourseIntroduceFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fg_course_introduce_layout;
    }

    @FindViewById(R.id.fragment_course_catalog_list_rv)
    private RecyclerView catalogListRv;
    @FindViewById(R.id.include_new_no_data_iv)
    private ImageView noDataImage;

    private CourseIntroduceAdapter listAdapter;

    private View footerView;
    @Override
    public void initViews(View v) {
        // Created before the adapter so that the non-empty branch can attach it.
        footerView = createFooterView();
        listAdapter = new CourseIntroduceAdapter(R.layout.item_course_introduce_list, new ArrayList<>(0));
        catalogListRv.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getHostContext()));
        catalogListRv.setAdapter(listAdapter);

        if (CourseDetailsActivity.courseDetails != null) {

            // A null list and an empty list are treated the same, and both show the no-data image.
            if (CollectionUtils.isEmpty(CourseDetailsActivity.courseDetails.getIntroduceImgUrl())) {
                noDataImage.setVisibility(View.VISIBLE);
                catalogListRv.setVisibility(View.GONE);
                listAdapter.setNewData(null);

            } else {
                // Removing all footers first keeps the list at exactly one footer.
                listAdapter.removeAllFooterView();
                listAdapter.setNewData(CourseDetailsActivity.courseDetails.getIntroduceImgUrl());
                noDataImage.setVisibility(View.GONE);
                catalogListRv.setVisibility(View.VISIBLE);
                listAdapter.addFooterView(footerView);
            }

        } else {
            // Missing course details lead to the same view state as an empty URL list.
            noDataImage.setVisibility(View.VISIBLE);
            catalogListRv.setVisibility(View.GONE);
            listAdapter.setNewData(null);
        }


    }

}
