/*
 * Shows course chapters with nested section rows that display study progress and video duration
 * and respond to taps. Sections come from a flat list set by setSections and are filtered by
 * chapter id on each bind. Section state 0 hides the progress views, state 1 shows a bar and a
 * percentage, and state 2 shows a finished label. What a tap does depends on clickMode: the
 * section is posted on EventBus, or it is posted as a sticky event before the video player is
 * launched.
 */
package cn.velmeria.hospital.doctor.ui.netcourse.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.event.CourseSectionItemEvent;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseChapterItem;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseSectionItem;
import cn.velmeria.hospital.doctor.ui.netcourse.CourseDetailsActivity;
import cn.velmeria.hospital.doctor.ui.netcourse.CoursePlayVideoActivity;
import cn.velmeria.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.common.ChineseNumberUtil;

public class CourseCataLogListAdapter extends BaseQuickAdapter<TrainCourseChapterItem, BaseViewHolder> {

    /**
     * Holds the sections of every chapter together. It is filtered per chapter on each bind.
     */
    List<TrainCourseSectionItem> sections = new ArrayList<>();
    /**
     * 1 passes the section to EventBus.getDefault().post. 2 wraps it in a CourseSectionItemEvent for
     * EventBus.getDefault().postSticky, then launches the player. Other values ignore clicks.
     */
    private int clickMode;

    public CourseCataLogListAdapter(int layoutResId, List<TrainCourseChapterItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainCourseChapterItem item) {
        // Row 0 is labelled as chapter 1, using a Chinese numeral.
        helper.setText(R.id.item_class_tv, "第" + ChineseNumberUtil.toChineseNumber(helper.getAdapterPosition() + 1) + "章：");
        helper.setText(R.id.item_class_desc, item.getChapterName());
        LinearLayout linearLayout = helper.getView(R.id.course_section_list_layout);
        List<TrainCourseSectionItem> temp = new ArrayList<>();
        // Keeps only the sections with this chapter's id. Each section's chapter id must be
        // non-null for equals.
        for (TrainCourseSectionItem sections : sections) {
            if (sections.getChapterId().equals(item.getChapterId())) {
                temp.add(sections);
            }
        }
        addSectionViews(linearLayout, temp, helper.getAdapterPosition() + 1);
    }

    /**
     * Rebuilds the nested views from scratch because rows are recycled. The position argument is
     * the chapter number, so the second section of chapter 3 is labelled "3.2 name".
     */
    private void addSectionViews(LinearLayout linearLayout, List<TrainCourseSectionItem> sections, int position) {
        linearLayout.removeAllViews();
        for (int i = 0; i < sections.size(); i++) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.item_course_section_list, null);
            TrainCourseSectionItem section = sections.get(i);

            ((TextView) view.findViewById(R.id.item_course_section_tv)).setText(position + "." + (i + 1) + " " + section.getListName());
            final ProgressBar progressBar = view.findViewById(R.id.item_course_section_pb);
            final TextView tvStudyProgress = view.findViewById(R.id.item_study_progress_tv);
            LinearLayout layout = view.findViewById(R.id.item_layout);
            // The bar's maximum is the video duration and its progress is the time node, so the
            // fill is the ratio timeNode / videoDuration.
            progressBar.setMax(section.getVideoDuration());
            progressBar.setProgress(section.getTimeNode());

            if (section.getState() == 0) {
                progressBar.setVisibility(View.GONE);
                tvStudyProgress.setVisibility(View.GONE);
            } else if (section.getState() == 1) {
                progressBar.setVisibility(View.VISIBLE);
                try {
                    int numerator = section.getTimeNode();
                    int denominator = section.getVideoDuration();
                    float myNum = numerator;
                    float myDen = denominator;
                    // Example: time node 45 and duration 120 give 0.375f, which rounds half-up to
                    // 0.38 and formats as "38%". A duration of 0 gives Infinity or NaN, and the
                    // BigDecimal constructor throws on those. The catch then leaves the text
                    // unset.
                    BigDecimal ratio = new BigDecimal(myNum / myDen);
                    BigDecimal rounded = ratio.setScale(2, BigDecimal.ROUND_HALF_UP);
                    double rate = rounded.doubleValue();
                    NumberFormat percentInstance = NumberFormat.getPercentInstance();
                    percentInstance.setMaximumFractionDigits(2);
                    String sumOfPrices = percentInstance.format(rate);
                    tvStudyProgress.setText("已学" + sumOfPrices);
                    tvStudyProgress.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff6600));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (section.getState() == 2) {
                progressBar.setVisibility(View.GONE);
                tvStudyProgress.setText("已学完");
                tvStudyProgress.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
            }
            ((TextView) view.findViewById(R.id.course_section_duration_str)).setText(section.getVideoDurationStr());
            // The lambda needs a final copy of the loop index.
            final int index = i;
            // Only the inner item layout takes taps, and the click goes to the filtered list for
            // this chapter.
            layout.setOnClickListener(v -> {
                onSectionClick(sections, index, v);
            });
            linearLayout.addView(view);
        }
    }

    /**
     * Only a section with isShelf equal to 1 is acted on; any other value shows a toast. The mode
     * is read when the tap happens, not when the row is bound.
     */
    private void onSectionClick(List<TrainCourseSectionItem> sections, int i, View v) {
        if (clickMode == 1) {
            if (sections.get(i).getIsShelf() == 1) {
                EventBus.getDefault().post(sections.get(i));
            } else {
                ToastUtil.showToast("课时正在筹备中,敬请期待~");
            }
        } else if (clickMode == 2) {
            if (sections.get(i).getIsShelf() == 1) {
                CourseSectionItemEvent event = new CourseSectionItemEvent(sections.get(i));
                // postSticky keeps the event so that a subscriber registered after the player
                // starts still receives it. For this reason the event is posted before the launch.
                EventBus.getDefault().postSticky(event);
                CoursePlayVideoActivity.launch(mContext, CourseDetailsActivity.studentId);
            } else {
                ToastUtil.showToast("该课时正在筹备中,敬请期待~");
            }
        }
    }

    public void setClickMode(int clickMode) {
        this.clickMode = clickMode;
        notifyDataSetChanged();
    }

    /**
     * Replaces the flat section list and rebinds every chapter.
     */
    public void setSections(List<TrainCourseSectionItem> sections) {
        this.sections = sections;
        notifyDataSetChanged();
    }
}
