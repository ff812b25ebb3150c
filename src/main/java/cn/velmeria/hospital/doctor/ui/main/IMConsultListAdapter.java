/*
 * Binds one row per consultation chat group and keeps two per-group maps, keyed by group id,
 * outside the row data: the latest message received and whether the unread dot shows. setGroupList
 * replaces the rows for the first page, and addGroupList appends later pages. The map setters
 * change one group and redraw the whole list. The maps are not cleared when the list reloads, so a
 * group that appears again keeps its message and dot.
 */
package cn.velmeria.hospital.doctor.ui.main;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import app.common.AppointmentTextUtils;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.im.BaseGroupMessageInfo;
import cn.velmeria.hospital.doctor.core.entity.im.ChatGroupInfo;
import cn.velmeria.hospital.doctor.core.entity.im.ChatGroupList;
import cn.velmeria.hospital.doctor.ui.im.HistoryMessageAdapter;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;

/**
 * 首页通话列表：每个会诊沟通组一行
 * <p>
 * A row shows the group's appointment, status and last update, the latest message received in it
 * (when one arrived since the list was loaded) and a red point while it has unread messages.
 */
public class IMConsultListAdapter extends SimpleBaseAdapter<ChatGroupInfo, IMConsultListAdapter.ViewHolder> {

    /**
     * Latest message per group id; a group without one shows an empty last-message line.
     */
    private final SparseArray<BaseGroupMessageInfo> lastGroupMessages = new SparseArray<>();
    /**
     * Dot flag per group id; a group never set reads as false, so its dot is hidden.
     */
    private final SparseBooleanArray redPoints = new SparseBooleanArray();

    public IMConsultListAdapter(Context context) {
        super(context);
    }

    /**
     * 第一页：替换列表
     */
    public void setGroupList(ChatGroupList chatGroupList) {
        // A missing list empties the rows.
        setData(chatGroupList.getChatGroupList() == null ? new ArrayList<>() : chatGroupList.getChatGroupList());
    }

    /**
     * 下一页：追加到列表末尾
     */
    public void addGroupList(ChatGroupList chatGroupList) {
        // A page without a list leaves the rows as they are.
        if (chatGroupList.getChatGroupList() != null) {
            addData(chatGroupList.getChatGroupList());
        }
    }

    public void setLastGroupMessageMap(int groupId, BaseGroupMessageInfo message) {
        lastGroupMessages.put(groupId, message);
        notifyDataSetChanged();
    }

    public void removeGroupMessageMap(int groupId) {
        lastGroupMessages.remove(groupId);
        notifyDataSetChanged();
    }

    public void setRedPointMap(int groupId, boolean show) {
        redPoints.put(groupId, show);
        notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_im_consult_list;
    }

    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void bindView(ViewHolder holder, ChatGroupInfo item, int position) {
        // The title is formatted from the group's appointment id, not its group id.
        holder.titleTv.setText(context.getString(R.string.chat_group_title, item.getAppointmentId()));
        holder.statusTv.setText(AppointmentTextUtils.getGroupStatusText(context, item.getStatus()));
        holder.timeTv.setText(StringUtils.isEmpty(item.getUpdDt()) ? "" : item.getUpdDt());
        BaseGroupMessageInfo lastMessage = lastGroupMessages.get(item.getGroupId());
        // HistoryMessageAdapter.describe turns the stored message into the preview text.
        holder.lastMessageTv.setText(lastMessage == null ? "" : HistoryMessageAdapter.describe(context, lastMessage));
        holder.redPointV.setVisibility(redPoints.get(item.getGroupId()) ? View.VISIBLE : View.GONE);
    }

    static class ViewHolder {
        @FindViewById(R.id.item_im_consult_title_tv)
        TextView titleTv;
        @FindViewById(R.id.item_im_consult_status_tv)
        TextView statusTv;
        @FindViewById(R.id.item_im_consult_time_tv)
        TextView timeTv;
        @FindViewById(R.id.item_im_consult_last_message_tv)
        TextView lastMessageTv;
        @FindViewById(R.id.item_im_consult_red_point_v)
        View redPointV;
    }
}
