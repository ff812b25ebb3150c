/*
 * Renders the card that opens an inquiry: patient gender, age, title, condition text, photos,
 * source, address, an optional referral tip and a collapsible block with patient and inquiry ids.
 * createView reuses a ViewHolder kept in the view tag and rebinds every field on each call,
 * because a recycled view still carries the previous message's state. The expanded state lives in
 * the data provider's extras map under moreInfoKey. onShowMoreClick writes a marker there, and
 * bindMoreInfo reads it back to choose which block to show.
 */
package chat.bubble;

import android.content.Context;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.doctor.ui.tw.common.view.HyperlinkTextView;
import cn.velmeria.hospital.doctor.ui.tw.common.view.JiuGongGeImageView;
import cn.velmeria.hospital.doctor.ui.tw.msg.referral.ReferralRecordActivity;
import cn.velmeria.utils.StringUtils;

import app.config.ServerConfig;
import storage.StorageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InquiryBubble extends MessageBubble {

    /**
     * The expanded flag is keyed by inquiry id, so it stays with the message rather than with
     * the list position.
     */
    private String moreInfoKey() {

        return "more_info_is_open_" + getMsgInfo().getInquiryId();
    }

    @Override
    public View createView(LayoutInflater inflater, View view, ViewGroup parent) {

        ViewHolder holder;

        // A new view gets its holder fields injected from the @FindViewById ids and stored as the
        // tag; a reused view must come from this same layout, or the tag cast fails.
        if (view == null) {

            holder = new ViewHolder();
            view = inflater.inflate(R.layout.view_start_inquiry_bubble, parent, false);
            ViewInjecter.inject(holder, view);
            view.setTag(holder);
        } else {

            holder = (ViewHolder) view.getTag();
        }

        MsgPayload payload = getMsgInfo().getMsgPayload();
        int sex = payload.getInt("ps");
        // Any "ps" value other than 0 is shown as 女, e.g. 1 or 2 both give female.
        holder.genderView.setText(sex == 0 ? "男" : "女");
        holder.ageView.setText(payload.getInt("pa") + "岁");
        holder.titleView.setText(payload.getString("pn"));

        //带有转诊信息的话显示转诊标签
        String condition = payload.getString("cond");
        String referralContent = payload.getString("tct");
        // Tip and button are shown or hidden together, and both branches set visibility, so a
        // reused view never keeps the last message's state.
        if (!StringUtils.isEmpty(referralContent)) {
            holder.referralContentView.setVisibility(View.VISIBLE);
            holder.referralContentView.setText(AppApplication.getInstance().getString(R.string.msg_referral_tip, referralContent));
            holder.referralBtn.setVisibility(View.VISIBLE);
        } else {
            holder.referralContentView.setVisibility(View.GONE);
            holder.referralBtn.setVisibility(View.GONE);
        }
        // The link mask is set before setText because TextView applies auto-linking when text is
        // set; mask 0 turns it off for text without the checked host.
        if (condition.contains("healthsite.example")){
            holder.remarkView.setAutoLinkMask(Linkify.WEB_URLS);
        } else {
            holder.remarkView.setAutoLinkMask(0);
        }
        holder.remarkView.setText(condition);
        holder.remarkView.interceptHyperLink();

        // "pl" holds image names. Each becomes a download URL built with the fourth argument
        // false, while onImageClick builds one for the same name with true; the last argument
        // tells whether the sender is the current user.
        List<String> images = JsonHelper.toList(payload.getJSONArray("pl"), String.class);

        List<JiuGongGeImageView.ImageInfo> items = new ArrayList<>();
        for (String image : images) {

            JiuGongGeImageView.ImageInfo item = new JiuGongGeImageView.ImageInfo();
            new File(StorageManager.getInstance().getImageDir(), image).getAbsolutePath();
            item.url = ServerConfig.getImageDownloadUrl(image, getMsgInfo().getSenderId(), 1, false, getMsgInfo().getSenderId() == getManager().getUserId());
            items.add(item);
        }

        // The handler gets the raw names list, so a grid position indexes the same name its
        // thumbnail was built from.
        holder.imagesView.setOnImageClickListener(position -> onImageClick(images, inflater, position));
        holder.imagesView.setImages(items);

        if (images.size() == 0) {

            holder.imagesView.setVisibility(View.GONE);
        } else {

            holder.imagesView.setVisibility(View.VISIBLE);
        }

        // The emptiness check applies to the raw "from" value, so the row is hidden when the
        // source is missing.
        String rawFrom = payload.getString("from");
        String from = inflater.getContext().getResources().getString(R.string.msg_info_from, rawFrom);

        if (TextUtils.isEmpty(rawFrom)) {

            holder.fromView.setVisibility(View.GONE);
        } else {

            holder.fromView.setVisibility(View.VISIBLE);
            holder.fromView.setText(from);
        }
        String address = payload.getString("pai");
        // A null or empty address shows 未知 (unknown).
        holder.addressView.setText(TextUtils.isEmpty(address) ? "未知" : address);
        holder.referralBtn.setOnClickListener(this::onReferralRecordClick);
        bindMoreInfo(holder);

        return view;
    }

    /**
     * Opens the referral records for this message's inquiry id, using the data provider's context
     * rather than the clicked view's.
     */
    private void onReferralRecordClick(View view) {

        Context context = getDataProvider().getContext();
        openReferralRecord(context);
    }

    /**
     * Any non-null value marks the key as open. Rebinding the same holder then swaps the button
     * for the details block without a list refresh. No shown code removes the key, so the block
     * stays open for that inquiry.
     */
    private void onShowMoreClick(ViewHolder holder, View view) {

        getDataProvider().getExtras().put(moreInfoKey(), new Object());
        bindMoreInfo(holder);
    }

    private static void onCopyClick(View view) {

    }

    /**
     * Builds the URL for the tapped image with the fourth argument true, where the grid used
     * false, and hands it to previewImages.
     */
    private void onImageClick(List images, LayoutInflater inflater, int position) {
        String url = ServerConfig.getImageDownloadUrl((String) images.get(position), getMsgInfo().getSenderId(), 1, true, getMsgInfo().getSenderId() == getManager().getUserId());
        previewImages(inflater.getContext(), url);
    }

    public void bindMoreInfo(ViewHolder holder) {

        // Only presence matters: a key mapped to any object counts as open, and an absent key
        // counts as closed.
        boolean isOpen = getDataProvider().getExtras().get(moreInfoKey()) != null;

        if (isOpen) {

            holder.showMoreBtn.setVisibility(View.GONE);
            holder.showMoreBtn.setOnClickListener(null);
            holder.moreInfoContainer.setVisibility(View.VISIBLE);
            MsgPayload payload = getMsgInfo().getMsgPayload();
            holder.patientIdView.setText(payload.getString("pid") + "");
            holder.inquiryIdView.setText(getMsgInfo().getInquiryId() + "");
            holder.copyBtn.setOnClickListener(InquiryBubble::onCopyClick);
        } else {

            holder.moreInfoContainer.setVisibility(View.GONE);
            // The lambda captures this holder, so the click rebinds the same views bound here.
            holder.showMoreBtn.setOnClickListener(v -> onShowMoreClick(holder, v));
        }
    }

    @Override
    public void recycle() {

    }

    @Override
    public int getDirection() {
        return 2;
    }

    private void openReferralRecord(Context context) {
        ReferralRecordActivity.start(context, getMsgInfo().getInquiryId());
    }

    private class ViewHolder {

        @FindViewById(R.id.title)
        private TextView titleView;

        @FindViewById(R.id.gender)
        private TextView genderView;

        @FindViewById(R.id.age)
        private TextView ageView;

        @FindViewById(R.id.remark)
        private HyperlinkTextView remarkView;

        @FindViewById(R.id.images)
        private JiuGongGeImageView imagesView;

        @FindViewById(R.id.from)
        private TextView fromView;

        @FindViewById(R.id.patient_address)
        private TextView addressView;

        @FindViewById(R.id.referral_content)
        private TextView referralContentView;

        @FindViewById(R.id.referral_record_btn)
        private TextView referralBtn;

        @FindViewById(R.id.show_more_info)
        private View showMoreBtn;

        @FindViewById(R.id.more_info_container)
        private View moreInfoContainer;

        @FindViewById(R.id.patient_id)
        private TextView patientIdView;

        @FindViewById(R.id.inquiry_id)
        private TextView inquiryIdView;

        @FindViewById(R.id.copy)
        private View copyBtn;
    }

    public InquiryBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }
}
