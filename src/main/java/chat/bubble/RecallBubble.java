/*
 * Renders the one-line notice left when a message is recalled, choosing between two texts by who
 * recalled it. The view and its holder are reused through the view tag.
 */
package chat.bubble;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;

public class RecallBubble extends MessageBubble {

    public RecallBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }

    @Override
    public View createView(LayoutInflater inflater, View view, ViewGroup parent) {
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.view_recall_bubble, parent, false);
            ViewInjecter.inject(holder, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Only an exact match between the payload's aid and the message's sender id selects the
        // first string; every other aid value falls to the second.
        if (getMsgInfo().getMsgPayload().getInt("aid") == getMsgInfo().getSenderId()){
            // 对方撤回
            holder.tipView.setText(R.string.msg_recall_opposite);
        }else {
            // 自己撤回
            holder.tipView.setText(R.string.msg_recall_self);
        }
        return view;
    }

    @Override
    public int getDirection() {
        return 2;
    }

    @Override
    public void recycle() {
    }

    /**
     * Filled by ViewInjecter on first inflation and then carried in the view tag.
     */
    protected class ViewHolder {

        @FindViewById(R.id.recall_tip)
        TextView tipView;
    }
}
