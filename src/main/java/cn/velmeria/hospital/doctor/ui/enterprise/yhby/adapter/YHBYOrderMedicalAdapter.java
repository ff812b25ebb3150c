/*
 * Binds each medical case row of an order's details to a case number, patient data, attending
 * disease, a click hook on the issue button and, when present, a panel describing the case's last
 * record. convertRecord first hides every record sub-panel and clears the shared content text,
 * then shows and fills the one panel that matches the record type. getStateColor maps a record's
 * order state to the text color used by the referral and receive-result panels. Record types other
 * than 1, 2, 3, 4, 6 and 7 leave all sub-panels hidden while the outer frame still shows.
 */
package cn.velmeria.hospital.doctor.ui.enterprise.yhby.adapter;

import android.graphics.Color;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRRecordInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.YHBYMedicalInfo;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class YHBYOrderMedicalAdapter extends BaseQuickAdapter<YHBYMedicalInfo, BaseViewHolder> {

    /**
     * Constructor
     *
     * @param layoutResId The layout resource id of each item.
     * @param data        The initial items.
     */
    public YHBYOrderMedicalAdapter(int layoutResId, List<YHBYMedicalInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YHBYMedicalInfo item) {
        // The number is the adapter position plus one, so the first row reads 病例1 when no header
        // comes before it.
        helper.setText(R.id.item_yhby_order_details_num_tv, "病例" + (helper.getAdapterPosition() + 1));
        helper.setText(R.id.item_yhby_order_details_medical_id_tv, item.getMedicalId() + "");
        // An empty patient name is shown as an empty string.
        helper.setText(R.id.item_yhby_order_details_patient_name_tv, StringUtils.isEmpty(item.getPatientName()) ? "" : item.getPatientName());
        // Gender 1 reads 男, and any other value, including 0, reads 女.
        helper.setText(R.id.item_yhby_order_details_patient_gender_tv, item.getGender() == 1 ? "男" : "女");
        helper.setText(R.id.item_yhby_order_details_patient_age_tv, item.getAge() + "");
        helper.setText(R.id.item_yhby_order_details_attending_disease_tv, item.getAttendingDisease());
        // Registers the issue button so that its taps reach the item-child click listener set on
        // this adapter, along with the row's position.
        helper.addOnClickListener(R.id.item_yhby_order_details_issue_btn);

        // Without a last record the whole record frame is removed. Setting the visibility in both
        // directions stops recycled rows from showing an earlier case's record.
        if (item.getLastRecordInfo() == null) {
            helper.setGone(R.id.item_yhby_order_details_medical_record_fl, false);
        } else {
            helper.setGone(R.id.item_yhby_order_details_medical_record_fl, true);
            convertRecord(helper, item.getLastRecordInfo());
        }
    }

    private void convertRecord(BaseViewHolder helper, DRRecordInfo item) {
        // Everything is reset first because rows are recycled and each branch below turns on only
        // its own panel. The content text is cleared because the branches set it only when detail
        // infos exist.
        helper.setGone(R.id.item_yhby_order_details_medical_referral_ll, false);
        helper.setGone(R.id.item_yhby_order_details_medical_create_suplement_ll, false);
        helper.setGone(R.id.item_yhby_order_details_medical_receive_state_ll, false);
        helper.setText(R.id.item_yhby_order_details_medical_create_suplement_content_tv, "");

        // Type 2 fills the referral panel with the order id, the state text colored by
        // getStateColor, and sender and receiver lines. Each line is hospital, department and
        // doctor name followed by 医生.
        if (item.getRecordType() == 2) {
            //转诊
            helper.setGone(R.id.item_yhby_order_details_medical_referral_ll, true);
            helper.setText(R.id.item_yhby_order_details_medical_referral_medical_id_tv, item.getOrderId() + "");
            helper.setText(R.id.item_yhby_order_details_medical_referral_medical_state_tv, item.getStateStr());
            helper.setTextColor(R.id.item_yhby_order_details_medical_referral_medical_state_tv, getStateColor(item.getOrderState()));
            helper.setText(R.id.item_yhby_order_details_medical_referral_medical_sender_tv, item.getAttHosName() + " " + item.getAttDepName() + " " + item.getAttDocName() + "医生");
            helper.setText(R.id.item_yhby_order_details_medical_referral_medical_receiver_tv, item.getDocHosName() + " " + item.getDocDepName() + " " + item.getDoctorName() + "医生");
        } else if (item.getRecordType() == 3) {
            //接收结果
            helper.setGone(R.id.item_yhby_order_details_medical_receive_state_ll, true);
            // Type 3 shows the receive-result state, colored the same way, and uses the record
            // remark as the opinion.
            helper.setText(R.id.item_yhby_order_details_medical_receive_state_tv, item.getStateStr());
            helper.setTextColor(R.id.item_yhby_order_details_medical_receive_state_tv, getStateColor(item.getOrderState()));
            helper.setText(R.id.item_yhby_order_details_medical_receive_opinion_tv, item.getRecordRemark());
        } else if (item.getRecordType() == 1 || item.getRecordType() == 4) {
            //创建档案或补充病历资料
            helper.setGone(R.id.item_yhby_order_details_medical_create_suplement_ll, true);
            // Empty name parts become empty strings but the separating spaces stay, so a missing
            // department leaves two spaces between hospital and doctor name. Type 4 ends with the
            // supplement phrase and type 1 with the archive phrase.
            StringBuilder titleBuilder = new StringBuilder();
            titleBuilder.append(StringUtils.isEmpty(item.getAttHosName()) ? "" : item.getAttHosName());
            titleBuilder.append(" ");
            titleBuilder.append(StringUtils.isEmpty(item.getAttDepName()) ? "" : item.getAttDepName());
            titleBuilder.append(" ");
            titleBuilder.append(StringUtils.isEmpty(item.getAttDocName()) ? "" : item.getAttDocName());
            titleBuilder.append("医生");
            titleBuilder.append(item.getRecordType() == 4 ? " 为患者补充了病历资料" : " 为患者创建了档案");

            helper.setText(R.id.item_yhby_order_details_medical_create_suplement_title_tv, titleBuilder.toString());
            if (item.getDetailInfos() != null) {
                StringBuffer stringBuffer = new StringBuffer();
                // Joins the conf names with commas and no trailing comma. Names A, B and C give
                // A,B,C; a single name gives just that name; an empty list gives an empty string.
                for (int i = 0; i < item.getDetailInfos().size(); i++) {
                    stringBuffer.append(item.getDetailInfos().get(i).getConfName());
                    if (i != item.getDetailInfos().size() - 1) {
                        stringBuffer.append(",");
                    }
                }
                helper.setText(R.id.item_yhby_order_details_medical_create_suplement_content_tv, stringBuffer.toString());
            }

        } else if (item.getRecordType() == 6) {
            //医生助理制定或补充随访计划
            helper.setGone(R.id.item_yhby_order_details_medical_create_suplement_ll, true);
            StringBuilder titleBuilder = new StringBuilder();
            // dateType 1 puts the plan's template name in quotes in the title. Any other dateType
            // uses the follow-up supplement title.
            if (item.getDateType() == 1) {
                titleBuilder.append("医生助理为患者制定了随访计划\"" + item.getTempName() + "\"");
            } else {
                titleBuilder.append("医生助理为患者补充了随访情况");
            }
            helper.setText(R.id.item_yhby_order_details_medical_create_suplement_title_tv, titleBuilder.toString());
            if (item.getDetailInfos() != null) {
                StringBuffer stringBuffer = new StringBuffer();
                // This is the same comma join as for types 1 and 4.
                for (int i = 0; i < item.getDetailInfos().size(); i++) {
                    stringBuffer.append(item.getDetailInfos().get(i).getConfName());
                    if (i != item.getDetailInfos().size() - 1) {
                        stringBuffer.append(",");
                    }
                }
                helper.setText(R.id.item_yhby_order_details_medical_create_suplement_content_tv, stringBuffer.toString());
            }
        } else if (item.getRecordType() == 7) {
            //医生出具专家意见
            helper.setGone(R.id.item_yhby_order_details_medical_create_suplement_ll, true);
            StringBuilder titleBuilder = new StringBuilder();
            // Type 7 builds the title from the handling doctor's hospital, department and name,
            // while types 1 and 4 use the attending side's names.
            titleBuilder.append(item.getDocHosName()).append(" ").append(item.getDocDepName()).append(" ").append(item.getDoctorName()).append("医生为患者出具专家意见");
            helper.setText(R.id.item_yhby_order_details_medical_create_suplement_title_tv, titleBuilder.toString());
            if (item.getDetailInfos() != null) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < item.getDetailInfos().size(); i++) {
                    stringBuffer.append(item.getDetailInfos().get(i).getConfName());
                    if (i != item.getDetailInfos().size() - 1) {
                        stringBuffer.append(",");
                    }
                }
                helper.setText(R.id.item_yhby_order_details_medical_create_suplement_content_tv, stringBuffer.toString());
            }
        }
    }

    /**
     * States 2 and 4 map to orange, 8 to green, 7 to red and 15 to the general text color. Any
     * other state, including 0, falls back to black.
     */
    private int getStateColor(int state) {
        switch (state) {
            case 2:
            case 4:
                return mContext.getResources().getColor(R.color.color_E09703);  //橙色
            case 15:
                return mContext.getResources().getColor(R.color.colorText);
            case 8:
                return mContext.getResources().getColor(R.color.color_4B7902); //绿色
            case 7:
                return mContext.getResources().getColor(R.color.color_890100);  //红色
            default:
                return Color.BLACK;
        }
    }
}
