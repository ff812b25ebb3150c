/*
 * Feeds an expandable list with course types as groups and each type's course contents as
 * children. setCourseTypes replaces the internal list and redraws. getGroupView shows the type
 * name with an open or closed arrow, and getChildView shows each course with its booking count and
 * reports taps on its detail view to the registered listener. Children are not selectable, so taps
 * reach callers only through that listener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.user.ProjectCourseTypeInfo;

import java.util.ArrayList;
import java.util.List;

public class CourseListAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Own list created in the constructor; setCourseTypes copies into it rather than keeping the
     * caller's list.
     */
    private List<ProjectCourseTypeInfo> courseTypes;
    private LayoutInflater inflater;
    private OnCourseClickListener courseClickListener;

    public CourseListAdapter(Context context) {
        this.context = context;
        this.courseTypes = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public void setCourseTypes(List<ProjectCourseTypeInfo> courseTypes) {
        this.courseTypes.clear();
        this.courseTypes.addAll(courseTypes);
        notifyDataSetChanged();
    }

    public void setOnCourseClickListener(OnCourseClickListener courseClickListener) {
        this.courseClickListener = courseClickListener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Reads straight from the group's content list, so both positions must be in range.
        return courseTypes.get(groupPosition).getCourseContentInfos().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        // Rows are recycled: a new row is inflated and tagged with its holder only when none is
        // passed in.
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.item_course_list_son, null);
            holder.nameView = convertView.findViewById(R.id.item_course_list_children_name_iv);
            holder.detailView = convertView.findViewById(R.id.item_course_list_children_iv);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        ProjectCourseTypeInfo itemData = courseTypes.get(groupPosition);
        // The label is the name followed by "(appointNum/classNum)", e.g. a course with 3 of 10
        // booked reads "Name(3/10)".
        holder.nameView.setText(itemData.getCourseContentInfos().get(childPosition).getCourseName() + "(" + itemData.getCourseContentInfos().get(childPosition).getAppointNum() +"/"+itemData.getCourseContentInfos().get(childPosition).getClassNum()+")");
        // A fresh listener is attached on each bind, replacing the one from the row's previous
        // use, so the positions it reports match the current row.
        holder.detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (courseClickListener != null) {
                    // Passes the whole group rather than the child, along with both positions, so
                    // the callback looks up the child itself.
                    courseClickListener.onCourseClick(itemData,groupPosition,childPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return courseTypes.get(groupPosition).getCourseContentInfos().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return courseTypes.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return courseTypes.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.item_course_list_group, null);
            holder.titleView = convertView.findViewById(R.id.fragment_home_department_title_tv);
            holder.arrowIcon = convertView.findViewById(R.id.fragment_home_department_detail_icon_iv);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The arrow drawable follows isExpanded on every bind, since a recycled group row may come
        // from the other state.
        if (isExpanded) {
            holder.arrowIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.bg_course_list_arrow_open));
        } else {
            holder.arrowIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.bg_expandable_list_view_arrow_close));
        }
        holder.titleView.setText(courseTypes.get(groupPosition).getCourseType());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are the positions themselves.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false keeps the list's own child-click handling from firing; taps go only
        // through the detail view listener.
        return false;
    }

    private class GroupViewHolder {
        TextView titleView;
        ImageView arrowIcon;
    }

    private class ChildViewHolder {
        TextView nameView;
        TextView detailView;
    }

    public interface OnCourseClickListener {
        void onCourseClick(ProjectCourseTypeInfo itemData,int groupPosition,int childPosition);
    }
}
