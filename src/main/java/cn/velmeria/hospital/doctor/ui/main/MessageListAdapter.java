/*
 * Renders each BaseMessageInfo as a list row with a read or unread icon, a title and a content
 * text. SimpleBaseAdapter asks for the row layout and a new empty ViewHolder, and bindView fills
 * the holder's views for each item. ConsultUtil turns the message type and content into the text
 * that is shown.
 */
package cn.velmeria.hospital.doctor.ui.main;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.common.BaseMessageInfo;
import cn.velmeria.hospital.doctor.util.ConsultUtil;

/**
 * Description:消息列表适配器
 */
public class MessageListAdapter extends SimpleBaseAdapter<BaseMessageInfo, MessageListAdapter.ViewHolder> {

    /**
     * Kept for ConsultUtil, which takes a Context to build the title and text.
     */
    private Context mContext;

    public MessageListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Each field is tied to a row view id by FindViewById.
     */
    public class ViewHolder {
        @FindViewById(R.id.item_message_home_icon_iv)
        private ImageView mIconIv;

        @FindViewById(R.id.item_message_home_title_tv)
        private TextView mTitleTv;

        @FindViewById(R.id.item_message_home_text_tv)
        private TextView mTextTv;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_message_home;
    }

    @Override
    protected void bindView(ViewHolder viewHolder, BaseMessageInfo model, int position) {
        // 4: read, 3: unread
        if (4 == model.getMsgState()) {
            viewHolder.mIconIv.setBackgroundResource(R.drawable.ic_message_read);
        } else if (3 == model.getMsgState()) {
            viewHolder.mIconIv.setBackgroundResource(R.drawable.ic_message_unread);
        }
        viewHolder.mTitleTv.setText(ConsultUtil.getMessageName(mContext,model.getMsgType()));
        viewHolder.mTextTv.setText(ConsultUtil.getMessage(mContext,model.getMsgContent()));
    }

    @NonNull
    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }



}
