/*
 * Shows the quick-reply group tabs, marking the tab at currentPosition with a blue title and a
 * visible indicator. The caller replaces the groups through changItems, moves the highlight
 * through setCurrentPosition and receives taps through OnTabClickListener. A tap does not change
 * currentPosition here, so the caller must call setCurrentPosition to move the highlight.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.FastReplayTemplateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷回复tab标签
 */
public class ReplyTabAdapter extends RecyclerView.Adapter<ReplyTabAdapter.ViewHolder> {

    private Context context;
    private List<FastReplayTemplateInfo> tabInfoList;

    /**
     * Not checked against the list size; a value past the end leaves no tab highlighted.
     */
    private int currentPosition = 0;

    private OnTabClickListener onTabClickListener;

    public ReplyTabAdapter(Context context) {
        this.context = context;
        tabInfoList = new ArrayList<>();
    }

    /**
     * Copies the entries into this adapter's own list, so later changes to the caller's list do
     * not show until changItems is called again. Every row is then rebound.
     */
    public void changItems(List<FastReplayTemplateInfo> tabInfoList) {
        this.tabInfoList.clear();
        this.tabInfoList.addAll(tabInfoList);
        notifyDataSetChanged();

    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        notifyDataSetChanged();
    }

    /**
     * position must be within the current list, or List.get throws.
     */
    public String getGroupId(int position) {
        return tabInfoList.get(position).getGroupId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_reply_template_tab_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Only the first tab hides its leading divider, so dividers appear only between tabs.
        holder.mTabLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.mTabName.setText(tabInfoList.get(position).getGroupName());

        if (position == currentPosition) {
            holder.mTabName.setTextColor(Color.parseColor("#049EFF"));
            holder.mTabState.setVisibility(View.VISIBLE);
        } else {
            holder.mTabName.setTextColor(Color.parseColor("#1A1A1A"));
            holder.mTabState.setVisibility(View.INVISIBLE);
        }
        // position is fixed at bind time, but the item is looked up when the tab is tapped, so the
        // listener gets whatever sits at that index then.
        holder.mTabName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTabClickListener != null) {
                    onTabClickListener.onClick(tabInfoList.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tabInfoList.size();
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @FindViewById(R.id.tab_line)
        private View mTabLine;
        @FindViewById(R.id.tab_name)
        private TextView mTabName;
        @FindViewById(R.id.tab_state)
        private ImageView mTabState;

        public ViewHolder(View itemView) {
            super(itemView);
            ViewInjecter.inject(this, itemView);
        }
    }

    public interface OnTabClickListener {
        void onClick(FastReplayTemplateInfo groupInfo, int position);
    }
}
