/*
 * Renders outpatient and referral orders with a state badge, a time line and action buttons chosen
 * by order type and finish flag. Each bind fills the sender and receiver texts and lets
 * updateStateButton choose between the badge and the phone button. It then wires six click targets
 * to the listener with codes 1 to 6, hides every action view and reveals only those the order type
 * allows. Whether the current doctor launched the order decides between upload and view actions;
 * the current doctor's id is read when the adapter is built.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.OutpatientReferralInfo;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import user.UserSession;

import java.util.List;

public class OutpatientReferralAdapter extends BaseQuickAdapter<OutpatientReferralInfo, BaseViewHolder> {
    /**
     * Receives row clicks as a code plus the row's item: 1 upload patient info, 2 give opinion, 3
     * phone button, 4 view patient info, 5 view opinion, 6 view referral order.
     */
    public interface OnReferralActionListener {
        void onActionClick(int type, OutpatientReferralInfo item);
    }

    /**
     * Read once from the user session while the adapter is constructed, so a later change of
     * logged-in user is not seen by this instance.
     */
    private int currentDoctorId = AppApplication.getInstance().getManager(UserSession.class).getCurrentUser().getUserId();
    /**
     * Every click handler calls this directly without a null check, so it must be non-null.
     */
    private OnReferralActionListener listener;

    public OutpatientReferralAdapter(int layoutResId, @Nullable List<OutpatientReferralInfo> data, OnReferralActionListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OutpatientReferralInfo item) {
        TextView upload_Patient_Info_Button = helper.getView(R.id.upload_patient_info_button);
        TextView see_Patient_Info_Button = helper.getView(R.id.see_patient_info_button);
        TextView give_An_Opinion_Diagnosis_And_Treatment_Layout = helper.getView(R.id.give_an_opinion_diagnosis_and_treatment_layout);
        TextView see_Opinion_Diagnosis_And_Treatment_Layout = helper.getView(R.id.see_opinion_diagnosis_and_treatment_layout);
        TextView see_Referral_Order_Layout = helper.getView(R.id.see_referral_order_layout);
        TextView cellphone_Button = helper.getView(R.id.cellphone_button);
        TextView item_State_Tv = helper.getView(R.id.item_state_tv);
        TextView item_Insert_Dt = helper.getView(R.id.item_insert_dt);

        helper.setText(R.id.item_doctor_hos_tv, "接收方:" + item.getDoctorHos() + " " + item.getDoctorName());
        helper.setText(R.id.item_launch_doctor_hos_tv, "发起方:" + item.getLaunchDoctorHos() + " " + item.getLaunchDoctorName());
        // An empty patient name is replaced by a not-filled placeholder after the label.
        if (StringUtils.isEmpty(item.getPatientName())) {
            helper.setText(R.id.item_patient_name_tv, "患者姓名:" + "未填写");
        } else {
            helper.setText(R.id.item_patient_name_tv, "患者姓名:" + item.getPatientName());
        }

        updateStateButton(cellphone_Button, item_State_Tv, item.getOrderType(), item.getOrderFinish());

        // Handlers are set on every bind so each one captures the item bound now; a recycled row
        // would otherwise report its previous item.
        upload_Patient_Info_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onActionClick(1, item);
            }
        });
        give_An_Opinion_Diagnosis_And_Treatment_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onActionClick(2, item);
            }
        });
        cellphone_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onActionClick(3, item);
            }
        });
        see_Patient_Info_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onActionClick(4, item);
            }
        });
        see_Opinion_Diagnosis_And_Treatment_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onActionClick(5, item);
            }
        });
        see_Referral_Order_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onActionClick(6, item);
            }
        });

        // All action views are hidden before the switch because rows are recycled. The phone
        // button is left out here because updateStateButton already set it.
        upload_Patient_Info_Button.setVisibility(View.GONE);
        see_Patient_Info_Button.setVisibility(View.GONE);
        give_An_Opinion_Diagnosis_And_Treatment_Layout.setVisibility(View.GONE);
        see_Opinion_Diagnosis_And_Treatment_Layout.setVisibility(View.GONE);
        see_Referral_Order_Layout.setVisibility(View.GONE);
        // Cleared so that a type without a time, or one outside the cases below, shows no stale
        // text; such types also keep every action hidden.
        item_Insert_Dt.setText("");

        switch (item.getOrderType()) {
            case 16:
                if (!TextUtils.isEmpty(item.getCureUpdateDt())) {
                    // Expects a date and a time separated by a space, with the date split on
                    // hyphens into year, month and day; substring(0, 5) keeps the hour and minute
                    // of a time such as hh:mm:ss.
                    String[] dateTime = item.getCureUpdateDt().split(" ");
                    String[] date = dateTime[0].split("-");
                    item_Insert_Dt.setText("就诊时间：" + date[0] + "年" + date[1] + "月" + date[2] + "日" + "  " + dateTime[1].substring(0, 5));
                }
                // If unfinished, the launching doctor gets the upload button and any other doctor
                // gets the view button; if finished, only the view-opinion action is shown.
                if (item.getOrderFinish() == 0) {
                    if (currentDoctorId == item.getLaunchDoctorId()) {
                        upload_Patient_Info_Button.setVisibility(View.VISIBLE);
                    } else {
                        see_Patient_Info_Button.setVisibility(View.VISIBLE);
                    }
                } else if (item.getOrderFinish() == 1) {
                    see_Opinion_Diagnosis_And_Treatment_Layout.setVisibility(View.VISIBLE);
                }
                break;
            case 18:
                if (!TextUtils.isEmpty(item.getCureUpdateDt())) {
                    String[] dateTime = item.getCureUpdateDt().split(" ");
                    String[] date = dateTime[0].split("-");
                    // Unlike the other cases, the time part is shown in full without trimming, and
                    // the referral order view is offered whatever the finish flag.
                    item_Insert_Dt.setText("就诊时间：" + date[0] + "年" + date[1] + "月" + date[2] + "日" + "  " + dateTime[1]);
                }
                see_Referral_Order_Layout.setVisibility(View.VISIBLE);
                break;
            case 19:
                // The appointment text is first built from the begin time alone, then replaced by
                // a begin-to-end range when an end time exists; the range reuses the begin date
                // and takes only the time part of the end.
                if (!TextUtils.isEmpty(item.getCureBeginDt())) {
                    String[] dateTime = item.getCureBeginDt().split(" ");
                    String[] date = dateTime[0].split("-");
                    item_Insert_Dt.setText("预约时间：" + date[0] + "年" + date[1] + "月" + date[2] + "日" + "  " + dateTime[1].substring(0, 5));
                    if (!TextUtils.isEmpty(item.getCureEndDt())) {
                        String[] endDateTime = item.getCureEndDt().split(" ");
                        item_Insert_Dt.setText("预约时间：" + date[0] + "年" + date[1] + "月" + date[2] + "日" + "  " + dateTime[1].substring(0, 5) + "-" + endDateTime[1].substring(0, 5));
                    }
                }
                // If unfinished, the launcher can upload, while the receiving side can both view
                // patient info and give an opinion.
                if (item.getOrderFinish() == 0) {
                    if (currentDoctorId == item.getLaunchDoctorId()) {
                        upload_Patient_Info_Button.setVisibility(View.VISIBLE);
                    } else {
                        see_Patient_Info_Button.setVisibility(View.VISIBLE);
                        give_An_Opinion_Diagnosis_And_Treatment_Layout.setVisibility(View.VISIBLE);
                    }
                } else if (item.getOrderFinish() == 1) {
                    see_Opinion_Diagnosis_And_Treatment_Layout.setVisibility(View.VISIBLE);
                }
                break;
            case 20:
                // Treatment orders show their treatment time and always offer the view-opinion
                // action.
                if (!TextUtils.isEmpty(item.getCureDt())) {
                    String[] dateTime = item.getCureDt().split(" ");
                    String[] date = dateTime[0].split("-");
                    item_Insert_Dt.setText("诊疗时间：" + date[0] + "年" + date[1] + "月" + date[2] + "日" + "  " + dateTime[1].substring(0, 5));
                }
                see_Opinion_Diagnosis_And_Treatment_Layout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Chooses between the phone button and the text badge: only an unfinished type 16 order shows
     * the phone button; every other combination hides it and shows the badge.
     */
    public void updateStateButton(TextView cellphone_Button, TextView item_State_Tv, int orderType, int orderFinish) {
        if (orderType == 16 && orderFinish == 0) {
            item_State_Tv.setVisibility(View.GONE);
            cellphone_Button.setVisibility(View.VISIBLE);
        } else {
            // The outpatient-finished text, text color and background are the defaults, so a type
            // with no branch below, such as 18, keeps them.
            item_State_Tv.setText("门诊\n已完成");
            item_State_Tv.setVisibility(View.VISIBLE);
            cellphone_Button.setVisibility(View.GONE);
            item_State_Tv.setTextColor(0xFFFB4904);
            item_State_Tv.setBackground(AppApplication.getInstance().getDrawable(R.mipmap.bg_outpatient_department_not_finished));
            // Type 19 switches to the referral background and its own text color, with the text
            // set by the finish flag; type 20 always reads as treatment finished.
            if (orderType == 19) {
                item_State_Tv.setBackground(AppApplication.getInstance().getDrawable(R.mipmap.bg_referral_not_finished));
                item_State_Tv.setTextColor(0xFF3376FF);
                if (orderFinish == 0) {
                    item_State_Tv.setText("转诊\n未完成");
                } else {
                    item_State_Tv.setText("转诊\n已完成");
                }
            } else if (orderType == 16) {
                item_State_Tv.setTextColor(0xFFFB4904);
                item_State_Tv.setBackground(AppApplication.getInstance().getDrawable(R.mipmap.bg_outpatient_department_not_finished));
                if (orderFinish == 0) {
                    item_State_Tv.setText("门诊\n未完成");
                } else {
                    item_State_Tv.setText("门诊\n已完成");
                }
            } else if (orderType == 20) {
                item_State_Tv.setTextColor(0xFF5946FF);
                item_State_Tv.setBackground(AppApplication.getInstance().getDrawable(R.mipmap.bg_inquiry_set_finished));
                item_State_Tv.setText("诊疗\n已完成");
            }
        }
    }
}
