/*
 * Renders the end-of-inquiry bubble with a preliminary-diagnosis label whose look and action
 * depend on the inquiry info from the bubble's data provider. It extends MessageBubble and
 * implements createView, getDirection and recycle. For an inquiry already diagnosed, tapping
 * fetches the diagnosis from the server behind a loading dialog, then shows it in a dialog.
 * Otherwise, tapping opens PreliminaryDiagnosisActivity for this inquiry. The provider's context
 * is cast to BaseInquiryActivity or Activity, so it must be such an activity.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.bubble;

import android.app.Activity;
import android.graphics.Color;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.DiagnosisResult;
import cn.velmeria.hospital.doctor.core.entity.tw.InquiryInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.requests.BaseResult;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import cn.velmeria.hospital.doctor.core.requests.tw.diagnosis.GetDiagnosisResultRequester;
import cn.velmeria.hospital.doctor.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.doctor.ui.tw.common.view.PreliminaryDiagnosisDialog;
import cn.velmeria.hospital.doctor.ui.tw.msg.diagnosis.PreliminaryDiagnosisActivity;

import chat.bubble.MessageBubble;

import java.util.Arrays;

public class StopInquiryBubble extends MessageBubble {

    public StopInquiryBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }

    @Override
    public View createView(final LayoutInflater inflater, View convertView, ViewGroup bubble) {
        ViewHolder viewHolder;
        View contentView;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            contentView = inflater.inflate(R.layout.view_stop_inquiry_bubble, bubble, false);
            ViewInjecter.inject(viewHolder, contentView);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            contentView = convertView;
        }

        // Runs on every bind, new or recycled, so the label always matches the current inquiry
        // state.
        initDiagnosis(viewHolder);
        return contentView;
    }

    public void initDiagnosis(ViewHolder holder) {
        InquiryInfo inquiryInfo = getDataProvider().getInquiryInfo();

        // Without inquiry info the label is hidden and its listener cleared, so a recycled row
        // keeps no stale action.
        if (inquiryInfo == null) {
            holder.diagnosisLabel.setVisibility(View.GONE);
            holder.diagnosisLabel.setOnClickListener(null);
        } else {
            // Only an isDiagnosis value of 1 counts as diagnosed; any other value shows the label
            // for starting a diagnosis.
            if (inquiryInfo.getIsDiagnosis() == 1) {
                holder.diagnosisLabel.setVisibility(View.VISIBLE);
                holder.diagnosisLabel.setText("初步诊断结果");
                holder.diagnosisLabel.setTextColor(Color.parseColor("#049EFF"));
                holder.diagnosisLabel.setBackground(ContextCompat.getDrawable(holder.diagnosisLabel.getContext(), R.drawable.bg_diagnosis_result_shape));
                holder.diagnosisLabel.setOnClickListener(v -> {
                    BaseInquiryActivity context = (BaseInquiryActivity) getDataProvider().getContext();
                    // The loading dialog is closed in both onSuccess and onFail; onFinish does
                    // nothing.
                    context.showLoadingDialog();
                    String inquiryId = getMsgInfo().getInquiryId() + "";
                    new GetDiagnosisResultRequester(inquiryId, new OnResultCallback<DiagnosisResult>() {
                        @Override
                        public void onSuccess(DiagnosisResult result, BaseResult baseResult) {
                            context.dismissLoadingDialog();
                            // A response with a code other than 0 only closes the loading dialog,
                            // and no result is shown.
                            if (baseResult.getCode() == 0) {
                                PreliminaryDiagnosisDialog dialog = new PreliminaryDiagnosisDialog(context);
                                dialog.show();
                                // The diagnosis text is split on the enumeration comma "、", so
                                // "A、B" becomes the list [A, B].
                                dialog.setData(Arrays.asList(result.getDiagnosis().split("、")), result.getDiseaseDesc());
                            }
                        }

                        @Override
                        public void onFail(BaseResult baseResult) {
                            context.dismissLoadingDialog();
                        }

                        @Override
                        public void onFinish() {

                        }
                    }).doPost();
                });
            } else {
                holder.diagnosisLabel.setVisibility(View.VISIBLE);
                holder.diagnosisLabel.setText("初步诊断");
                holder.diagnosisLabel.setTextColor(Color.parseColor("#ffffff"));
                holder.diagnosisLabel.setBackground(ContextCompat.getDrawable(holder.diagnosisLabel.getContext(), R.drawable.bg_diagnosis_shape));
                holder.diagnosisLabel.setOnClickListener(v -> {
                    // The assistant id comes from the "aid" payload key and is passed with the
                    // inquiry id as a string.
                    int assistantId = getMsgInfo().getMsgPayload().getInt("aid");
                    PreliminaryDiagnosisActivity.startDiagnosis((Activity) getDataProvider().getContext(), getMsgInfo().getInquiryId() + "", assistantId);
                });
            }
        }
    }

    @Override
    public int getDirection() {
        return 2;
    }

    @Override
    public void recycle() {

    }

    /**
     * Fields are filled by ViewInjecter from the view ids in the annotations.
     */
    private class ViewHolder {
        @FindViewById(R.id.inquiry_title)
        private TextView title;

        @FindViewById(R.id.tv_diagnosis)
        private TextView diagnosisLabel;

    }
}
