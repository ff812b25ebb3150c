/*
 * Shows pictures from a list of relative server paths, one cell each, and reports taps by
 * position. bindView joins the getDfs3035Base prefix to the path and passes the result to
 * ImageLoader. It then sets the click handler again, so a recycled cell reports its current
 * position.
 */
package app.rounds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.velmeria.hospital.doctor.R;

import java.util.List;

import app.config.ServerConfig;
import app.common.ImageLoader;

public class NetPicMedicalAdapter extends BaseAdapter {
    private Context context;

    /**
     * These are relative paths, not full addresses; the server base is prefixed at bind time.
     */
    private List<String> urls;
    private NetPicMedicalAdapter.OnItemClickListener itemClickListener;

    public NetPicMedicalAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
        LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // There is one cell per path and no extra cells.
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NetPicMedicalAdapter.ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered, and its holder is kept as the
        // tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_netpic_medical, null);
            viewHolder = new NetPicMedicalAdapter.ViewHolder();
            viewHolder.picView = convertView.findViewById(R.id.item_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NetPicMedicalAdapter.ViewHolder) convertView.getTag();
        }
        bindView(viewHolder, position);
        return convertView;
    }

    private void bindView(NetPicMedicalAdapter.ViewHolder viewHolder, int position) {
        // Nothing is inserted between prefix and path. For example, a/b.png becomes the prefix
        // followed directly by a/b.png.
        String url = ServerConfig.getDfs3035Base() + urls.get(position);
        ImageLoader.load(viewHolder.picView, context, url);
        // The position is captured at bind time and replaced on every rebind of a recycled cell.
        viewHolder.picView.setOnClickListener(v -> onItemClick(position, v));
    }

    private void onItemClick(int position, View v) {
        // Without a listener the tap is ignored.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(NetPicMedicalAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    class ViewHolder {
        private ImageView picView;
    }
}
