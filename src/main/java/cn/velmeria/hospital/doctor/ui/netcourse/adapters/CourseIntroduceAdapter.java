/*
 * Shows each string in the list as an image: for every row, ImageLoader loads the item into the
 * course_imageview found in the layout passed to the constructor.
 */
package cn.velmeria.hospital.doctor.ui.netcourse.adapters;

import android.widget.ImageView;

import cn.velmeria.hospital.doctor.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import app.common.ImageLoader;

public class CourseIntroduceAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CourseIntroduceAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageLoader.loadImage((ImageView) helper.getView(R.id.course_imageview), item);
    }
}
