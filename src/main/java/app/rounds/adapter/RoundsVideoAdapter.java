/*
 * Shows one playback cell per review video and reports taps with the tapped view and its position.
 * Rows only get a click handler; no video data is drawn into them here. setVideos swaps in another
 * list and refreshes the view.
 */
package app.rounds.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.rounds.ReviewVideoInfo;

import java.util.List;

public class RoundsVideoAdapter extends BaseAdapter {

    private Context context;

    private List<ReviewVideoInfo> videos;

    private OnItemClickListener itemClickListener;

    public RoundsVideoAdapter(Context context, List<ReviewVideoInfo> videos) {
        this.context = context;
        this.videos = videos;
    }

    /**
     * Empties the current list before switching to a different one, so the list given earlier,
     * including the constructor's, is cleared for every holder of it.
     */
    public void setVideos(List<ReviewVideoInfo> videos) {
        // Passing the list that is already held skips the clear, so the call only refreshes.
        if (this.videos != videos) {
            this.videos.clear();
        }
        this.videos = videos;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered, and its holder is kept as
            // the tag for reuse.
            convertView = View.inflate(context, R.layout.item_rounds_video_playback, null);
            viewHolder = new ViewHolder();
            viewHolder.thumbView = convertView.findViewById(R.id.item_rounds_video_play_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindView(viewHolder, position);
        return convertView;
    }

    private void bindView(ViewHolder viewHolder, int position) {
        // A new handler is attached on every bind, so a recycled cell reports its current position
        // instead of the old one.
        viewHolder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still receives the
                // event.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    public interface OnItemClickListener {
        /**
         * Receives the tapped thumbnail view along with its position in the video list.
         */
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(RoundsVideoAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    class ViewHolder {
        ImageView thumbView;
    }
}
