/*
 * Binds one consultation-history record per list row: it toggles the diagnosis, referral and
 * public-case views and fills the time, duration and doctor text from the record. It also turns
 * the '、'-separated diagnosis string into tag chips. Clicks on the public-case button or on any
 * tag are passed to the single OnDossierActionListener set from outside. Because rows are
 * recycled, convert sets every view state on each bind rather than relying on layout defaults.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.UserDossierHistoryInfo;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;
import cn.velmeria.hospital.doctor.ui.tw.common.view.CheckGroupView;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.reply.CheckGroupAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserDossierHistoryAdapter extends BaseQuickAdapter<UserDossierHistoryInfo, BaseViewHolder> {

    /**
     * Optional receiver for row actions; both click handlers check it for null, so clicks do
     * nothing until setOnDossierActionListener is called.
     */
    private OnDossierActionListener listener;

    public UserDossierHistoryAdapter(int layoutResId, List<UserDossierHistoryInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserDossierHistoryInfo item) {
        final CheckGroupView labelGroup = helper.getView(R.id.tag_view_group);

        // In this holder, setGone takes the visible state: the description block shows only when a
        // description exists, and the "no diagnosis" text only when it is missing.
        helper.setGone(R.id.diagnosis, !StringUtils.isEmpty(item.getDiseaseDesc()));
        helper.setGone(R.id.no_diagnosis, StringUtils.isEmpty(item.getDiseaseDesc()));
        int userId = AppApplication.getInstance().getManager(MsgManager.class).getUserId();
        // The public-case button is visible only when the logged-in user is the doctor who handled
        // this record.
        helper.setGone(R.id.open_case_btn, userId == item.getDocUid());
        // The record's own doctor sees a red prompt asking them to add the preliminary diagnosis;
        // other doctors see a plain black notice.
        if (userId == item.getDocUid()) {
            helper.setText(R.id.no_diagnosis,"未填写初步诊断，请补充。");
            helper.setTextColor(R.id.no_diagnosis, Color.RED);
        } else {
            helper.setText(R.id.no_diagnosis, "未填写初步诊断");
            helper.setTextColor(R.id.no_diagnosis, Color.BLACK);
        }

        // Tags are built only when both the diagnosis and the description are present. For
        // example, "A、B" becomes two chips with id "0".
        if (!StringUtils.isEmpty(item.getDiagnosis()) && !StringUtils.isEmpty(item.getDiseaseDesc())) {
            String[] tags = item.getDiagnosis().split("、");
            List<CheckGroupView.ChoiceItem> tagList = new ArrayList<>();
            for (String tag : tags) {
                tagList.add(new CheckGroupView.ChoiceItem("0", tag));
            }
            CheckGroupAdapter adapter = new CheckGroupAdapter(tagList);
            labelGroup.setAdapter(adapter);
            helper.setText(R.id.diagnosis_des, item.getDiseaseDesc());
        } else {
            // An empty adapter clears chips left over from the recycled row's previous record.
            labelGroup.setAdapter(new CheckGroupAdapter(new ArrayList<CheckGroupView.ChoiceItem>()));
            helper.setText(R.id.diagnosis_des, item.getDiseaseDesc());
        }

        // A non-zero original inquiry id marks a referred case; the "first referral" badge needs
        // both no original id and an occReferral of 1.
        helper.setGone(R.id.referral_state, item.getOriInquiryId() != 0L);
        helper.setGone(R.id.referral_state_first, item.getOriInquiryId() == 0L && item.getOccReferral() == 1);
        helper.setGone(R.id.open_case, item.getClassicFlag() == 1);
        // Start and finish times are in seconds, so they are multiplied by 1000 for the
        // millisecond-based formatters. For example, start 1000 and finish 1600 give 600000 ms.
        helper.setText(R.id.start_time, DateUtil.getTimeStringByMillisecondsWithFormatString(item.getStartDt() * 1000L,
                "yyyy-MM-dd HH:mm:ss"));
        helper.setText(R.id.inquiry_time, "咨询时长：" + DateUtil.timeFormat((item.getFinishDt() - item.getStartDt()) * 1000L));
        helper.setText(R.id.inquiry_doctor, "咨询医生：" + item.getDocName());

        // A classicFlag of 1 means the case is already public, so the button offers to cancel it
        // and uses the muted style.
        if (item.getClassicFlag() == 1) {
            helper.setText(R.id.open_case_btn, "取消公开病例");
            helper.setBackgroundRes(R.id.open_case_btn, R.drawable.bg_no_open_case_btn);
            helper.setTextColor(R.id.open_case_btn, ContextCompat.getColor(mContext, R.color.colorText));
        } else {
            helper.setText(R.id.open_case_btn, "公开病例");
            helper.setBackgroundRes(R.id.open_case_btn, R.drawable.bg_open_case_btn);
            helper.setTextColor(R.id.open_case_btn, ContextCompat.getColor(mContext, R.color.white));
        }

        // Listeners are reattached on every bind so the lambdas capture this row's item and not a
        // recycled one.
        helper.getView(R.id.open_case_btn).setOnClickListener(v -> onOpenCaseClicked(item, v));
        labelGroup.setOnItemClickListener((position, choiceItem) -> onTagItemClicked(item, position, choiceItem));
    }

    /**
     * The tap position and chip are ignored; any tag tap opens the whole record.
     */
    private void onTagItemClicked(UserDossierHistoryInfo item, int position, CheckGroupView.ChoiceItem choiceItem) {
        if (listener != null) {
            listener.onDossierItemClick(item);
        }
    }

    private void onOpenCaseClicked(UserDossierHistoryInfo item, View view) {
        if (listener != null) {
            listener.onOpenCaseToggle(item);
        }
    }

    public void setOnDossierActionListener(OnDossierActionListener listener) {
        this.listener = listener;
    }

    public interface OnDossierActionListener {
        void onOpenCaseToggle(UserDossierHistoryInfo inquiryInfo);

        void onDossierItemClick(UserDossierHistoryInfo inquiryInfo);
    }
}
