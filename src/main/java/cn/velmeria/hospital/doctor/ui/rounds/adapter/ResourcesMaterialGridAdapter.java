package cn.velmeria.hospital.doctor.ui.rounds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderFileInfo;

import java.util.List;

/**
 * The round materials of {@link ResourcesMaterialAdapter} for a grid view: the same cell, named by
 * its remark, with the icon chosen by file type. The owner maps a tapped position to its own
 * list, which is the list given here.
 */
public class ResourcesMaterialGridAdapter extends BaseAdapter {

    private Context context;
    private List<OrderFileInfo> fileInfos;

    public ResourcesMaterialGridAdapter(Context context, List<OrderFileInfo> fileInfos) {
        this.context = context;
        this.fileInfos = fileInfos;
    }

    @Override
    public int getCount() {
        return fileInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return fileInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_rounds_tech_material, null);
            viewHolder = new ViewHolder();
            viewHolder.iconView = convertView.findViewById(R.id.item_rounds_tech_material_iv);
            viewHolder.nameView = convertView.findViewById(R.id.item_rounds_tech_material_name_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OrderFileInfo item = fileInfos.get(position);
        viewHolder.nameView.setText(item.getRemark());
        // Type 1 gets the ic_ppj icon and type 2 the ic_mp4 icon, as in ResourcesMaterialAdapter.
        if (item.getType() == 1) {
            viewHolder.iconView.setImageResource(R.drawable.ic_ppj);
        } else if (item.getType() == 2) {
            viewHolder.iconView.setImageResource(R.drawable.ic_mp4);
        }
        return convertView;
    }

    class ViewHolder {
        private ImageView iconView;
        private TextView nameView;
    }
}
