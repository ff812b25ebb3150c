/*
 * Supplies tag views to CommonTagView. The count and the items come straight from the list passed
 * in, and each view is a text label showing the tag's name. A tap on a label hands the matching
 * TagViewInfo to an optional listener.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.TagViewInfo;
import cn.velmeria.hospital.doctor.ui.tw.common.view.CommonTagView;

import java.util.List;

public class TagViewAdapter implements CommonTagView.CommonTagViewAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<TagViewInfo> list;

    private OnTagClickListener onTagClickListener;


    public TagViewAdapter(Context context, List<TagViewInfo> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The list is stored by reference, not copied, so changes to the caller's list show up in
        // getCount and getItem.
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TagViewInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(View convertView, final int position, CommonTagView mobileTagsView) {
        // A recycled view is reused. A new row is inflated only when none is given, and it is not
        // attached to the tag view.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.view_commet_item, mobileTagsView, false);
        }
        TextView et = convertView.findViewById(R.id.contentView);
        et.setText(list.get(position).getTagName());
        parseStatus(et, list.get(position).getSelectState());

        et.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps are ignored until setOnTagClickListener has been called.
                if (onTagClickListener == null) {
                    return;
                }
                // Looks the item up at click time, so it reflects the list as it is at that
                // moment.
                onTagClickListener.onClick(list.get(position));
            }
        });

        return convertView;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    private void parseStatus(TextView v, int selectState) {

    }

    public interface OnTagClickListener {
        void onClick(TagViewInfo tagViewInfo);


    }
}
