/*
 * Binds CollegeItemInfo rows for the college list: title, sponsor line, rounded cover image and
 * nearest course. While state is 0 it also draws section headers. The first row gets a header,
 * including its "today" part, when it is a today course. A later row gets a header and divider
 * where the list passes from today courses to other courses. The fragment sets state and
 * showBottomLine, and the bottom divider appears only on the last row once showBottomLine is true.
 */
package cn.velmeria.hospital.doctor.ui.main;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.college.CollegeItemInfo;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import app.common.ImageLoader;

public class NewCollegeAdapter extends BaseQuickAdapter<CollegeItemInfo, BaseViewHolder> {

    /**
     * Mirrors the fragment's etpState. Only 0 turns on the header logic.
     */
    private int state;
    private boolean showBottomLine;

    public NewCollegeAdapter(int layoutResId, List<CollegeItemInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollegeItemInfo item) {
        // Used both to look up the previous item for the section boundary and to detect the last
        // row for the bottom divider.
        int index = helper.getAbsoluteAdapterPosition();

        if(state == 0){
            // First row: the top block and its "today" part are shown only when isTodayCourse is
            // 1. Otherwise both are hidden. The top divider is never shown on the first row.
            if(index == 0){
                if(item.getIsTodayCourse() == 1){
                    helper.setGone(R.id.item_new_college_top_ll, true);
                    helper.setGone(R.id.item_new_college_top_today_ll, true);
                }else{
                    helper.setGone(R.id.item_new_college_top_ll, false);
                    helper.setGone(R.id.item_new_college_top_today_ll, false);
                }
                helper.setGone(R.id.item_new_college_top_line_view, false);
            }else {
                // Header and divider appear only at the boundary. For isTodayCourse flags 1,1,0,0
                // only index 2 shows them, and no row after the first shows the "today" part.
                CollegeItemInfo lastItem = getItem(index - 1);
                if(lastItem.getIsTodayCourse() == 1 && item.getIsTodayCourse() == 0){
                    helper.setGone(R.id.item_new_college_top_ll, true);
                    helper.setGone(R.id.item_new_college_top_line_view, true);
                }else{
                    helper.setGone(R.id.item_new_college_top_ll, false);
                    helper.setGone(R.id.item_new_college_top_line_view, false);
                }
                helper.setGone(R.id.item_new_college_top_today_ll, false);
            }
        }else{
            helper.setGone(R.id.item_new_college_top_ll, false);
        }

        helper.setText(R.id.item_new_college_item_name_tv, item.getItemName());
        // The sponsor line is hidden only when StringUtils.isEmpty holds for all three names.
        if(StringUtils.isEmpty(item.getSponsor()) && StringUtils.isEmpty(item.getSupport()) && StringUtils.isEmpty(item.getOrganizer())){
            helper.setGone(R.id.item_new_college_item_sponsor_tv, false);
        }else{
            helper.setGone(R.id.item_new_college_item_sponsor_tv, true);
            // Names are joined in the order sponsor (support), host (sponsor), organizer, with
            // commas between the present ones. For example, support "A" and organizer "C" with no
            // sponsor gives "本项目由A赞助,C承办".
            StringBuilder titleBuilder = new StringBuilder();
            boolean hasSupport = !StringUtils.isEmpty(item.getSupport());
            boolean hasSponsor = !StringUtils.isEmpty(item.getSponsor());
            boolean hasOrganizer = !StringUtils.isEmpty(item.getOrganizer());
            titleBuilder.append("本项目由");
            if(hasSupport){
                titleBuilder.append(item.getSupport());
                titleBuilder.append("赞助");
            }
            if(hasSponsor){
                if(hasSupport){
                    titleBuilder.append(",");
                }
                titleBuilder.append(item.getSponsor());
                titleBuilder.append("主办");
            }
            if(hasOrganizer){
                if(hasSupport || hasSponsor){
                    titleBuilder.append(",");
                }
                titleBuilder.append(item.getOrganizer());
                titleBuilder.append("承办");
            }

            helper.setText(R.id.item_new_college_item_sponsor_tv, titleBuilder.toString());
        }

        // Loads the cover with a corner radius of 10.
        ImageLoader.loadRoundImage((ImageView) helper.getView(R.id.item_new_college_item_title_img_iv), mContext, item.getTitleImg(), 10);

        helper.setGone(R.id.item_new_college_course_empty_tv, item.getNearCourse() == null);
        helper.setGone(R.id.item_new_college_course_ll, item.getNearCourse() != null);
        TextView courseTv =  helper.getView(R.id.item_new_college_course_name_tv);
        // Clears the drawable first because view holders are reused, and a live icon from an
        // earlier binding would otherwise stay on a course that is not live.
        courseTv.setCompoundDrawables(null, null, null, null);
        if(item.getNearCourse() != null){
            courseTv.setText(item.getNearCourse().getCourseName());
            // Course state 1 puts the live icon to the right of the course name.
            // setCompoundDrawables uses the drawable's bounds as given, so they are set to its
            // minimum size first.
            if(item.getNearCourse().getCourseState() == 1){
                Drawable liveImgDrawable = ResourcesCompat.getDrawable(mContext.getResources(), R.mipmap.ic_college_course_live, null);
                liveImgDrawable.setBounds(0, 0, liveImgDrawable.getMinimumWidth(), liveImgDrawable.getMinimumHeight());
                courseTv.setCompoundDrawables(null, null, liveImgDrawable, null);
            }
            helper.setText(R.id.item_new_college_course_dt_tv, item.getNearCourse().getFormatCourseDt());
        }
        // Shows the divider only on the last row, and only when showBottomLine is set.
        helper.setGone(R.id.item_new_college_course_bottom_line_view,
                showBottomLine && index == getItemCount() - 1);
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }

}
