/*
 * Shows a recall notice in place of a withdrawn message, choosing one of two strings by who
 * performed the recall. The view holder is reused through the view's tag.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.bubble;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;

public class RecallBubble extends BubbleContent {

    public RecallBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }

    @Override
    public View onAttachBubble(LayoutInflater inflater, View convertView, ViewGroup parentView) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.view_recall_bubble, parentView, false);
            ViewInjecter.inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //aid为执行撤回的人
        int aid = getMsgInfo().getMsgPayload().getInt("aid");
        // The payload's "aid" is compared with the message's sender id. A match picks the
        // opposite-side string, and any other value picks the self string.
        if (aid == getMsgInfo().getSenderId()) {
            //对方撤回
            viewHolder.recallTip.setText(R.string.msg_recall_opposite);
        } else {//自己撤回
            viewHolder.recallTip.setText(R.string.msg_recall_self);
        }
        return convertView;
    }

    @Override
    public void onDetachBubble() {

    }

    /**
     * Mode 2 sets this bubble apart from the others here, which return 1 or keep the base value.
     */
    @Override
    public int getPositionMode() {
        return 2;
    }

    protected class ViewHolder {

        @FindViewById(R.id.recall_tip)
        TextView recallTip;
    }


}
