/*
 * Shows the groups of quick-reply templates as a row of tabs, one of which is highlighted by
 * selectedIndex. Tapping a tab only reports the group and its position to the listener. The
 * highlight moves only when setSelectedIndex is called, which rebinds every tab.
 */
package app.reply;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.FastReplayTemplateInfo;

import java.util.ArrayList;
import java.util.List;

public class ReplyTabAdapter extends RecyclerView.Adapter<ReplyTabAdapter.TabViewHolder> {

    private List<FastReplayTemplateInfo> templates;

    private Context context;

    private TabSelectListener listener;

    /**
     * Starts at the first tab. A value outside the list highlights no tab.
     */
    private int selectedIndex = 0;

    public ReplyTabAdapter(Context context) {
        this.context = context;
        this.templates = new ArrayList<>();
    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_reply_template_tab_item, parent, false);
        return new TabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TabViewHolder holder, int position) {
        // The divider is hidden on the first tab, so dividers only appear between tabs.
        holder.lineView.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.nameText.setText(templates.get(position).getGroupName());
        if (position == selectedIndex) {
            // The selected tab gets the accent color and state icon, and every other tab is reset
            // to the default color with the icon hidden, since holders are reused.
            holder.nameText.setTextColor(Color.parseColor("#049EFF"));
            holder.stateIcon.setVisibility(View.VISIBLE);
        } else {
            holder.nameText.setTextColor(Color.parseColor("#1A1A1A"));
            holder.stateIcon.setVisibility(View.INVISIBLE);
        }
        // A new listener is set on each bind with the position captured, so a reused holder
        // reports its current tab.
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTabSelected(templates.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    /**
     * Throws for a position outside the list, as ArrayList.get does.
     */
    public String getGroupId(int position) {
        return templates.get(position).getGroupId();
    }

    public void setTemplates(List<FastReplayTemplateInfo> templates) {
        this.templates.clear();
        this.templates.addAll(templates);
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Both the old and new tab must be redrawn, so all rows are rebound.
        notifyDataSetChanged();
    }

    public void setListener(TabSelectListener listener) {
        this.listener = listener;
    }

    public interface TabSelectListener {
        public void onTabSelected(FastReplayTemplateInfo template, int position);
    }

    public class TabViewHolder extends RecyclerView.ViewHolder {

        @FindViewById(R.id.tab_state)
        private ImageView stateIcon;

        @FindViewById(R.id.tab_name)
        private TextView nameText;

        @FindViewById(R.id.tab_line)
        private View lineView;

        public TabViewHolder(View view) {
            super(view);
            ViewInjecter.inject(this, view);
        }
    }
}
