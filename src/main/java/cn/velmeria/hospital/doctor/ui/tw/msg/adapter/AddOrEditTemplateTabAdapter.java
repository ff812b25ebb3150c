/*
 * Recycler adapter for a row of template-group tabs. It fills its own list from changItems and
 * keeps currentPosition, the index of the tab drawn as selected in the accent colour with a
 * visible indicator. Other tabs are drawn grey with the indicator hidden but still taking space.
 * Clicks are only reported to OnTabClickListener. The selection moves only when the caller passes
 * the new index to setCurrentPosition, which rebinds every tab.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.FastReplayTemplateInfo;

import java.util.ArrayList;
import java.util.List;

public class AddOrEditTemplateTabAdapter extends RecyclerView.Adapter<AddOrEditTemplateTabAdapter.ViewHolder> {

    private Context context;
    private List<FastReplayTemplateInfo> tabInfoList = new ArrayList<>();
    private int currentPosition = 0;
    private OnTabClickListener onTabClickListener;

    public AddOrEditTemplateTabAdapter(Context context) {
        this.context = context;
    }

    public void changItems(List<FastReplayTemplateInfo> infoList) {
        // Copies the entries into the internal list, so later changes to the caller's list are not
        // seen until the next call.
        tabInfoList.clear();
        tabInfoList.addAll(infoList);
        notifyDataSetChanged();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        // A full rebind is needed because both the previously selected tab and the new one must be
        // redrawn.
        notifyDataSetChanged();
    }

    public String getGroupId(int position) {
        return tabInfoList.get(position).getGroupId();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_add_or_edit_template_tab_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pos) {
        holder.mTabName.setText(tabInfoList.get(pos).getGroupName());
        if (pos == currentPosition) {
            holder.mTabName.setTextColor(context.getResources().getColor(R.color.color_049EFF));
            holder.mTabState.setVisibility(View.VISIBLE);
        } else {
            holder.mTabName.setTextColor(context.getResources().getColor(R.color.color_1A1A1A));
            // INVISIBLE rather than GONE keeps the indicator's space, so a tab's size does not
            // change with selection.
            holder.mTabState.setVisibility(View.INVISIBLE);
        }

        holder.mTabName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos is captured at bind time. It stays correct because every data change and
                // every selection change rebinds all rows.
                if (onTabClickListener != null)
                    onTabClickListener.onClick(tabInfoList.get(pos), pos);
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

        @FindViewById(R.id.tab_name)
        private TextView mTabName;
        @FindViewById(R.id.tab_state)
        private View mTabState;

        public ViewHolder(View itemView) {
            super(itemView);

            // Fills the @FindViewById fields from itemView; the holder's fields are unusable
            // before this call.
            ViewInjecter.inject(this, itemView);
        }
    }

    public interface OnTabClickListener {
        void onClick(FastReplayTemplateInfo tabInfo, int pos);
    }
}
