/*
 * Binds the opening message of an inquiry: patient sex, age and name, condition text, attached
 * pictures, source, address, and an optional referral tip with a button that opens the referral
 * records for this inquiry. The inflated row keeps a ViewHolder in its tag. ViewInjecter fills
 * that holder through the @FindViewById annotations, so a recycled row skips the view lookups. A
 * panel with the patient and inquiry ids stays collapsed until it is tapped. Its open state lives
 * in the adapter's shared other-data map under a key built from the bubble's position, so the
 * state survives rebinding.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.bubble;

import android.content.Context;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.AppConfig;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.doctor.core.manager.storage.SdManager;
import cn.velmeria.hospital.doctor.core.manager.tw.MsgManager;
import cn.velmeria.hospital.doctor.ui.tw.common.view.HyperlinkTextView;
import cn.velmeria.hospital.doctor.ui.tw.common.view.JiuGongGeImageView;
import cn.velmeria.hospital.doctor.ui.tw.msg.referral.ReferralRecordActivity;
import cn.velmeria.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StartInquiryBubble extends BubbleContent {

    /**
     * Fetched once per bubble in the constructor from the application's manager registry.
     */
    private MsgManager msgManager;

    public StartInquiryBubble(MsgInfo msgInfo) {
        super(msgInfo);
        msgManager = AppApplication.getInstance().getManager(MsgManager.class);
    }

    @Override
    public View onAttachBubble(final LayoutInflater inflater, View convertView, ViewGroup bubble) {

        ViewHolder viewHolder;
        View contentView;
        // A null convertView means a new row, which is inflated and injected, with its holder
        // stored as the tag. Otherwise the stored tag is reused, which assumes the recycled view
        // came from this same layout.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            contentView = inflater.inflate(R.layout.view_start_inquiry_bubble, bubble, false);
            ViewInjecter.inject(viewHolder, contentView);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            contentView = convertView;
        }

        MsgPayload msgPayload = getMsgInfo().getMsgPayload();

        // Only 0 maps to the first label; every other integer maps to the second.
        viewHolder.gender.setText((msgPayload.getInt("ps") == 0 ? "男" : "女"));
        viewHolder.age.setText(msgPayload.getInt("pa") + "岁");
        viewHolder.title.setText(msgPayload.getString("pn"));

        // 初筛转诊数据
        final String remarkText = msgPayload.getString("cond");
        String tct = msgPayload.getString("tct");
        // A non-empty referral text shows both the tip and the referral button. Both are hidden
        // otherwise, because a recycled row may still show them from an earlier message.
        if (!StringUtils.isEmpty(tct)) {
            viewHolder.referralContent.setVisibility(View.VISIBLE);
            viewHolder.referralContent.setText(AppApplication.getInstance().getString(R.string.msg_referral_tip,tct));
            viewHolder.referralRecordBtn.setVisibility(View.VISIBLE);
        }else {
            viewHolder.referralContent.setVisibility(View.GONE);
            viewHolder.referralRecordBtn.setVisibility(View.GONE);
        }

        // Web URLs are auto-linked only when the condition text contains a fixed domain string.
        // The mask is reset to 0 otherwise so a recycled view stops linking. TextView applies the
        // mask during setText, so the mask has to be set first.
        if (remarkText.contains("guijk.com")) {
            viewHolder.remark.setAutoLinkMask(Linkify.WEB_URLS);
        } else {
            viewHolder.remark.setAutoLinkMask(0);
        }

        viewHolder.remark.setText(remarkText);
        viewHolder.remark.interceptHyperLink();
        final List<String> pictureNames = JsonHelper.toList(msgPayload.getJSONArray("pl"), String.class);
        List<JiuGongGeImageView.ImageInfo> images = new ArrayList<>();
        // Each picture name yields a local file path under the image directory and a remote URL
        // built with false as the fourth argument. The last argument tells AppConfig whether the
        // current user sent the message.
        for (String pictureName : pictureNames) {
            JiuGongGeImageView.ImageInfo imageInfo = new JiuGongGeImageView.ImageInfo();
            imageInfo.localPath = new File(SdManager.getInstance().getImgTxPicPath(), pictureName).getAbsolutePath();
            imageInfo.url = AppConfig.getMsgImageUrl(pictureName, getMsgInfo().getSenderId(), 1, false, getMsgInfo().getSenderId() == getMsgManager().getUid());
            images.add(imageInfo);
        }
        // The click handler rebuilds the URL from pictureNames by index, changing only the fourth
        // argument to true. The index matches because images were built one-to-one from
        // pictureNames.
        viewHolder.jiuGongGeImageView.setOnImageClickListener(index -> {
            String imageUrl = AppConfig.getMsgImageUrl(pictureNames.get(index), getMsgInfo().getSenderId(),
                    1, true, getMsgInfo().getSenderId() == getMsgManager().getUid());
            onImageClick(inflater.getContext(), imageUrl);
        });
        // setImages runs even for an empty list, so a recycled grid drops the previous message's
        // images before it is hidden.
        viewHolder.jiuGongGeImageView.setImages(images);

        if (pictureNames.size() == 0) {
            viewHolder.jiuGongGeImageView.setVisibility(View.GONE);
        } else {
            viewHolder.jiuGongGeImageView.setVisibility(View.VISIBLE);
        }

        // 消息来源
        String fromValue = msgPayload.getString("from");
        // The source string is formatted even when fromValue is empty, but it is only shown when
        // fromValue is non-empty.
        String from = inflater.getContext().getResources().getString(R.string.msg_info_from, fromValue);
        if (TextUtils.isEmpty(fromValue)) {
            viewHolder.from.setVisibility(View.GONE);
        } else {
            viewHolder.from.setVisibility(View.VISIBLE);
            viewHolder.from.setText(from);
        }

        String patientAddr = msgPayload.getString("pai");//patient_address
        // A null or empty address shows a fixed placeholder instead.
        viewHolder.tvPatientAddress.setText(TextUtils.isEmpty(patientAddr) ? "未知" : patientAddr);

        //转诊按钮
        viewHolder.referralRecordBtn.setOnClickListener(v -> {
            startReferralRecordActivity(getAdapter().getContext());
        });
        showMoreInfo(viewHolder);
        return contentView;
    }

    private void startReferralRecordActivity(Context context){
        ReferralRecordActivity.startActivity(context, getMsgInfo().getInquiryId());
    }

    /**
     * Runs on every bind and again from its own click handler. Any value stored under this
     * position's key means the panel is open: the ids are filled, and the toggle is hidden with
     * its listener cleared. Otherwise the panel is hidden, and tapping the toggle stores a marker
     * object and re-runs this method to expand it. Nothing here removes the key, so once opened
     * the panel stays open for that position.
     */
    public void showMoreInfo(final ViewHolder viewHolder) {
        boolean isOpen = getAdapter().getOtherDataMap().get(getMoreInfoKey()) != null;
        if (isOpen) {
            viewHolder.showMoreInfoView.setVisibility(View.GONE);
            viewHolder.showMoreInfoView.setOnClickListener(null);
            viewHolder.moreInfoView.setVisibility(View.VISIBLE);
            MsgPayload msgPayload = getMsgInfo().getMsgPayload();
            viewHolder.patientId.setText(msgPayload.getString("pid") + "");
            viewHolder.inquiryId.setText(getMsgInfo().getInquiryId() + "");
            viewHolder.copy.setOnClickListener(v -> {
            });
        } else {
            viewHolder.moreInfoView.setVisibility(View.GONE);
            viewHolder.showMoreInfoView.setOnClickListener(v -> {
                getAdapter().getOtherDataMap().put(getMoreInfoKey(), new Object());
                showMoreInfo(viewHolder);
            });
        }
    }

    private String getMoreInfoKey() {
        // Position 5 gives "more_info_is_open_5". The state is therefore tied to the list position
        // rather than the message, and follows the position if items shift.
        return "more_info_is_open_" + getPosition();
    }

    @Override
    public int getPositionMode() {
        return 2;
    }

    @Override
    public void onDetachBubble() {

    }

    private class ViewHolder {
        @FindViewById(R.id.inquiry_type)
        private TextView inquiryType;

        @FindViewById(R.id.gender)
        private TextView gender;
        @FindViewById(R.id.age)
        private TextView age;

        @FindViewById(R.id.user_vip_mark)
        private ImageView vipMark;

        @FindViewById(R.id.title)
        private TextView title;

        @FindViewById(R.id.remark)
        private HyperlinkTextView remark;
        @FindViewById(R.id.images)
        private JiuGongGeImageView jiuGongGeImageView;
        @FindViewById(R.id.from)
        private TextView from;

        @FindViewById(R.id.show_more_info)
        private View showMoreInfoView;
        @FindViewById(R.id.patient_id)
        private TextView patientId;
        @FindViewById(R.id.more_info_container)
        private View moreInfoView;
        @FindViewById(R.id.inquiry_id)
        private TextView inquiryId;
        @FindViewById(R.id.copy)
        private View copy;

        @FindViewById(R.id.patient_address)
        private TextView tvPatientAddress;

        @FindViewById(R.id.referral_content)
        private TextView referralContent;

        @FindViewById(R.id.referral_record_btn)
        private TextView referralRecordBtn;
    }
}
