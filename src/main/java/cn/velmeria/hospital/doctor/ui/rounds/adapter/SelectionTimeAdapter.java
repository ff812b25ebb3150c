/*
 * Lists IntentionTimeInfo entries, each showing a duration and its unit, and passes taps on a row,
 * with that row's bound position, to the listener set by the caller.
 */
package cn.velmeria.hospital.doctor.ui.rounds.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.rounds.IntentionTimeInfo;

import java.util.List;

public class SelectionTimeAdapter extends RecyclerView.Adapter<SelectionTimeAdapter.ViewHolder> {
    private Context mContext;
    private List<IntentionTimeInfo> mList;
    private OnItemClickListener mOnItemClickListener;


    public interface OnItemClickListener{
        void onItemClickListener(View v,int pos);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    /**
     * The list is kept by reference and not copied.
     */
    public SelectionTimeAdapter(Context context, List<IntentionTimeInfo> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_selection_time,parent,false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout timeView;
        TextView timeTv;
        TextView unitTv;

        public ViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.item_selection_view);
            timeTv = itemView.findViewById(R.id.item_time_tv);
            unitTv = itemView.findViewById(R.id.item_unit_tv);
        }
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Adding an empty string makes the duration a string, so setText treats it as text.
        holder.timeTv.setText(""+mList.get(position).getDuration());
        holder.unitTv.setText(mList.get(position).getUnit());

        holder.timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until a listener is set.
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClickListener(view,position);
                }
            }
        });
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it is not stable when rows move.
        return i;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
