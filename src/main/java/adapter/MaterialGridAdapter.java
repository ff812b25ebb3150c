package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRRecordMaterialInfo;
import cn.velmeria.utils.StringUtils;

import java.util.List;

import app.common.ImageLoader;
import app.config.ServerConfig;

/**
 * Read-only picture grid of one supplement entry's materials, one cell per material and no add
 * cell. The list may be null, which shows no cells.
 */
public class MaterialGridAdapter extends BaseAdapter {

    private Context context;
    private List<DRRecordMaterialInfo> materialInfos;

    public MaterialGridAdapter(Context context, List<DRRecordMaterialInfo> materialInfos) {
        this.context = context;
        this.materialInfos = materialInfos;
    }

    @Override
    public int getCount() {
        return materialInfos == null ? 0 : materialInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return materialInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_netpic_medical_nodelete, null);
            holder = new ViewHolder();
            holder.picView = convertView.findViewById(R.id.item_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    /**
     * The picture is loaded the way the supplement editor shows the same material: the Dfs3035 base
     * plus the last path segment of material_pic, so "a/b/c.jpg" gives base + "c.jpg".
     */
    private void bindView(ViewHolder holder, int position) {
        String picPath = materialInfos.get(position).getMaterialPic();
        String fileName = StringUtils.isEmpty(picPath) ? "" : picPath.substring(picPath.lastIndexOf("/") + 1);
        ImageLoader.load(holder.picView, context, ServerConfig.getDfs3035Base() + fileName);
    }

    static class ViewHolder {
        ImageView picView;
    }
}
