/*
 * Renders group messages in a list view. bindView fills each recycled row's time and sender role,
 * then shows either the picture loaded from the file server or a text line built by describe.
 * Because rows are reused, both branches set the visibility of both views and the picture's click
 * listener. describe and the role lookup are static and need only a Context, so the same message
 * text can be produced without an adapter.
 */
package cn.velmeria.hospital.doctor.ui.im;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.ImageLoader;
import app.config.ServerConfig;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.im.BaseGroupMessageInfo;
import cn.velmeria.hospital.doctor.core.entity.im.IssueAdviceGroupMessageInfo;
import cn.velmeria.hospital.doctor.core.entity.im.MedicalAdviceGroupMessageInfo;
import cn.velmeria.hospital.doctor.core.entity.im.MemberJoinGroupMessageInfo;
import cn.velmeria.hospital.doctor.core.entity.im.PictureGroupMessageInfo;
import cn.velmeria.hospital.doctor.core.entity.im.VideoStartGroupMessageInfo;
import cn.velmeria.utils.StringUtils;

import download.MessageConverter;

/**
 * 群聊消息列表
 * <p>
 * One row per group message: its time and sender's role, then either the picture (a tap opens it
 * large through {@link OnBigPicClickListener}) or the text of a group notice.
 */
public class HistoryMessageAdapter extends SimpleBaseAdapter<BaseGroupMessageInfo, HistoryMessageAdapter.ViewHolder> {

    /**
     * Optional; while null, tapping a picture does nothing.
     */
    private OnBigPicClickListener onBigPicClickListener;

    /**
     * 点击图片查看大图
     */
    public interface OnBigPicClickListener {
        void showBigPicture(View view, PictureGroupMessageInfo info);
    }

    public HistoryMessageAdapter(Context context) {
        super(context);
    }

    public void setOnBigPicClickListener(OnBigPicClickListener listener) {
        this.onBigPicClickListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_history_message;
    }

    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void bindView(ViewHolder holder, BaseGroupMessageInfo item, int position) {
        // An empty or missing time is shown as blank, overwriting any text left by a recycled row.
        holder.timeTv.setText(StringUtils.isEmpty(item.getInsertDt()) ? "" : item.getInsertDt());
        // Role codes outside the known set show an empty role label.
        holder.roleTv.setText(getRoleName(context, item.getRole()));
        if (item instanceof PictureGroupMessageInfo) {
            PictureGroupMessageInfo pictureInfo = (PictureGroupMessageInfo) item;
            holder.contentTv.setVisibility(View.GONE);
            holder.pictureIv.setVisibility(View.VISIBLE);
            // The image URL is the file server base plus the stored picture name; ChatActivity's
            // large view builds the same URL.
            ImageLoader.loadImage(holder.pictureIv, context, ServerConfig.getDfs3024Base() + pictureInfo.getPictureName());
            // The listener field is read at tap time, so a listener set after binding still takes
            // effect.
            holder.pictureIv.setOnClickListener(v -> {
                if (onBigPicClickListener != null) {
                    onBigPicClickListener.showBigPicture(v, pictureInfo);
                }
            });
        } else {
            holder.pictureIv.setVisibility(View.GONE);
            // Removes a listener left by a picture row that previously used this view.
            holder.pictureIv.setOnClickListener(null);
            holder.contentTv.setVisibility(View.VISIBLE);
            holder.contentTv.setText(describe(context, item));
        }
    }

    /**
     * The text shown for a message: the notice of a group event, or "[图片]" for a picture.
     */
    public static String describe(Context context, BaseGroupMessageInfo item) {
        // Any message class not matched below yields an empty string, so its row shows no text.
        if (item instanceof PictureGroupMessageInfo) {
            return context.getString(R.string.chat_picture);
        } else if (item instanceof MemberJoinGroupMessageInfo) {
            String role = getRoleName(context, item.getRole());
            // Join and exit share one class. The message type selects the string, and the sender's
            // role name fills its placeholder; for example, role 1 puts the attending-doctor label
            // into the join or exit text.
            return context.getString(item.getMsgType() == MessageConverter.MSG_TYPE_MEMBER_EXIT
                    ? R.string.chat_member_exit : R.string.chat_member_join, role);
        } else if (item instanceof VideoStartGroupMessageInfo) {
            return context.getString(R.string.chat_video_start);
        } else if (item instanceof IssueAdviceGroupMessageInfo) {
            return context.getString(R.string.chat_issue_advice);
        } else if (item instanceof MedicalAdviceGroupMessageInfo) {
            return context.getString(R.string.chat_medical_advice);
        }
        return "";
    }

    /**
     * Maps role codes 0 to 7 and 255 to localized labels; any other code, including negatives,
     * gives an empty string.
     */
    private static String getRoleName(Context context, int role) {
        switch (role) {
            case 0:
                return context.getString(R.string.chat_role_patient);
            case 1:
                return context.getString(R.string.chat_role_attending_doctor);
            case 2:
                return context.getString(R.string.chat_role_administrator);
            case 3:
                return context.getString(R.string.chat_role_superior_doctor);
            case 4:
                return context.getString(R.string.chat_role_assistant_doctor);
            case 5:
                return context.getString(R.string.chat_role_conference_staff);
            case 6:
                return context.getString(R.string.chat_role_mdt_doctor);
            case 7:
                return context.getString(R.string.chat_role_mdt_patient);
            case 255:
                return context.getString(R.string.chat_role_system_auto);
            default:
                return "";
        }
    }

    /**
     * Holds one row's views, injected through the FindViewById ids of the item_history_message
     * layout.
     */
    static class ViewHolder {
        @FindViewById(R.id.item_history_message_time_tv)
        TextView timeTv;
        @FindViewById(R.id.item_history_message_role_tv)
        TextView roleTv;
        @FindViewById(R.id.item_history_message_content_tv)
        TextView contentTv;
        @FindViewById(R.id.item_history_message_picture_iv)
        ImageView pictureIv;
    }
}
