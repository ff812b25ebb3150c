/*
 * Binds a follow-up question to a row reusing the prescription home-page layout. The answer status
 * goes in the date field, the asking doctor's name in the diagnosis field, the question text in
 * the rp field, and the insert date in the date label. The status helper also colours the view it
 * fills.
 */
package cn.velmeria.hospital.doctor.ui.prescription.adapter;

import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyDifficultProblemsInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * description: 诊后随访列表 适配器
 */
public class PreHomePageFollowUpAdapter extends BaseQuickAdapter<DCDutyDifficultProblemsInfo, BaseViewHolder> {
    public PreHomePageFollowUpAdapter(int layoutResId, List<DCDutyDifficultProblemsInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DCDutyDifficultProblemsInfo item) {

        // The helper sets the text colour on this same view as a side effect, then returns the
        // text that is set here.
        helper.setText(R.id.item_prescription_home_page_patient_date_value_tv, applyAnswerStatus(item.getIsAnswer(),(TextView) helper.getView(R.id.item_prescription_home_page_patient_date_value_tv),item.getQuestionAnswer()));
        helper.setText(R.id.item_prescription_home_page_patient_clinical_diagnosis_value_tv, item.getAskDocName());
        helper.setText(R.id.item_prescription_home_page_patient_rp_value_tv, item.getQuestionDesc());
        helper.setText(R.id.item_prescription_home_page_patient_clinical_diagnosis_date_tv, item.getInsertDt());

    }

    /**
     * State 0 gives "未处理" in red and state 1 shows the answer content in blue. State 2 gives "未通知"
     * in the refunding colour. Any other state returns "" and leaves the current colour untouched.
     */
    private String applyAnswerStatus(int leaveMessageState,  TextView textView, String answerContent) {
        String status = "";
        switch (leaveMessageState) {
            case 0:
                status = "未处理";
                textView.setTextColor(mContext.getResources().getColor(R.color.color_dd4a4a));
                break;
            case 1:
                status = answerContent;
                textView.setTextColor(mContext.getResources().getColor(R.color.color_049eff));
                break;
            case 2:
                status = "未通知";
                textView.setTextColor(mContext.getResources().getColor(R.color.refunding_color));
                break;
        }

        return status;

    }
}
