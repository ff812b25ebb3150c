/*
 * Shows course chapters as rows, each with a heading numbered in Chinese numerals and a nested
 * list of that chapter's sections. The sections come from a separate flat list supplied through
 * setSections. Each bind filters that list by chapter id and inflates one label view per match
 * into the row's LinearLayout. Calling setSections refreshes every row.
 */
package cn.velmeria.hospital.doctor.ui.netcourse.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseChapterItem;
import cn.velmeria.hospital.doctor.core.entity.train.course.TrainCourseSectionItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.common.ChineseNumberUtil;

public class CertificateCourseListAdapter extends BaseQuickAdapter<TrainCourseChapterItem, BaseViewHolder> {

    /**
     * Holds the sections of all chapters together. It starts empty, so chapters bound before
     * setSections show no sections.
     */
    List<TrainCourseSectionItem> sections = new ArrayList<>();

    public CertificateCourseListAdapter(int layoutResId, List<TrainCourseChapterItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainCourseChapterItem item) {
        // The adapter position is zero-based, so row 0 is numbered as chapter 1.
        helper.setText(R.id.item_class_position_tv, "第" + ChineseNumberUtil.toChineseNumber(helper.getAdapterPosition() + 1) + "章:");
        helper.setText(R.id.item_class_tv, item.getChapterName());
        LinearLayout linearLayout = helper.getView(R.id.course_section_list_layout);
        List<TrainCourseSectionItem> temp = new ArrayList<>();
        // Keeps only the sections whose chapter id equals this chapter's. The equals call means
        // each section needs a non-null chapter id.
        for (TrainCourseSectionItem sections : sections) {
            if (sections.getChapterId().equals(item.getChapterId())) {
                temp.add(sections);
            }
        }
        addSectionViews(linearLayout, temp, helper.getAdapterPosition() + 1);
    }

    public void setSections(List<TrainCourseSectionItem> sections) {
        this.sections = sections;
        notifyDataSetChanged();
    }

    /**
     * Clears the layout first because rows are recycled, so a reused row must not keep the
     * previous chapter's sections. Labels combine the chapter number with the one-based section
     * index, e.g. chapter 2, third section gives "2.3:".
     */
    private void addSectionViews(LinearLayout linearLayout, List<TrainCourseSectionItem> sections, int position) {
        linearLayout.removeAllViews();
        for (int i = 0; i < sections.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_certificate_course_section_list, null);
            TrainCourseSectionItem section = sections.get(i);
            ((TextView) view.findViewById(R.id.item_course_section_position_tv)).setText(position + "." + (i + 1) + ":");
            ((TextView) view.findViewById(R.id.item_course_section_tv)).setText(section.getListName());
            linearLayout.addView(view);
        }
    }
}
