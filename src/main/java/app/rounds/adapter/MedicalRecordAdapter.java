/*
 * Shows one thumbnail per medical file, with no add cell and no click handling. getView reuses a
 * holder with a single round image view. bindView chooses the picture from the file's type code:
 * type 0 is fetched from the server, and types 1, 2 and 3 show fixed drawables.
 */
package app.rounds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.rounds.MedicalFileInfo;
import cn.velmeria.hospital.doctor.view.RoundImageView;

import java.util.List;

import app.config.ServerConfig;
import app.common.ImageLoader;

public class MedicalRecordAdapter extends BaseAdapter {
    private Context context;

    private List<MedicalFileInfo> fileInfos;

    public MedicalRecordAdapter(Context context, List<MedicalFileInfo> files) {
        this.context = context;
        this.fileInfos = files;
    }

    @Override
    public int getCount() {
        // There is exactly one row per file, so an empty list gives no rows.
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
            convertView = View.inflate(context, R.layout.item_order_medical, null);
            viewHolder = new ViewHolder();
            viewHolder.picView = convertView.findViewById(R.id.item_order_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Rebinding on both paths replaces the picture a recycled row showed for its earlier file.
        bindView(viewHolder, position);
        return convertView;
    }

    private void bindView(ViewHolder viewHolder, int position) {

        // Logs the address that type 0 would load, for every type, including types that only show
        // an icon.
        Logger.logI("tag_common", "MedicalRecordDataAdapte->displayView：" + ServerConfig.getDfs3004Base() + fileInfos.get(position).getFileName());
        // Type codes outside 0 to 3 match no case and leave the image view unchanged.
        switch (fileInfos.get(position).getType()) {
            // image: load the file itself, other types show a placeholder icon
            case 0:
                // The getDfs3004Base prefix and the file name are joined with no separator
                // inserted. For example, prefix B and name scan.jpg give Bscan.jpg.
                ImageLoader.loadImage(viewHolder.picView, context, ServerConfig.getDfs3004Base() + fileInfos.get(position).getFileName());
                break;
            case 3:
                viewHolder.picView.setImageResource(R.drawable.ic_image_consult_voice);
                break;
            case 1:
                viewHolder.picView.setImageResource(R.drawable.ic_image_consult_dcm);
                break;
            case 2:
                viewHolder.picView.setImageResource(R.drawable.ic_image_consult_wsi);
                break;
        }
    }

    class ViewHolder {
        private RoundImageView picView;
    }
}
