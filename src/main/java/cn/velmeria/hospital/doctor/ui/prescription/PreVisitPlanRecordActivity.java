/*
 * Shows the follow-up schedule attached to one prescription, split into reminded and
 * not-yet-reminded entries. initDatas reads the rp id from the intent and builds one adapter per
 * section, and initViews attaches them and starts the load. The repository callback then either
 * fills the sections through showRecords or switches to the no-record state. The plan name shown
 * at the top is taken from the first returned entry.
 */
package cn.velmeria.hospital.doctor.ui.prescription;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantTempItem;
import cn.velmeria.hospital.doctor.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCDutyVisitPlanIsRemindAdapter;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCDutyVisitPlanNotRemindAdapter;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import java.util.ArrayList;
import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;

/**
 * 功能：随访时间记录
 */
public class PreVisitPlanRecordActivity extends NewBaseActivity {
    @FindViewById(R.id.act_pre_patient_visit_plan_aab)
    private AppActionBar actionBar;
    @FindViewById(R.id.act_pre_patient_visit_plan_name_tv)
    private TextView nameText;
    @FindViewById(R.id.act_pre_patient_visit_plan_name_ll)
    private LinearLayout nameLayout;
    @FindViewById(R.id.act_pre_patient_visit_plan_is_remind_ll)
    private LinearLayout isRemindLayout;
    @FindViewById(R.id.act_pre_patient_visit_plan_is_remind_rv)
    private RecyclerView isRemindRecycler;
    @FindViewById(R.id.act_pre_patient_visit_plan_divide_view)
    private View divideView;
    @FindViewById(R.id.act_pre_patient_visit_plan_not_remind_ll)
    private LinearLayout notRemindLayout;
    @FindViewById(R.id.act_pre_patient_visit_plan_not_remind_rv)
    private RecyclerView notRemindRecycler;
    @FindViewById(R.id.act_pre_patient_visit_plan_no_record_tv)
    private TextView noRecordText;
    /**
     * Two adapters because the reminded and not-reminded sections are built with different row
     * layouts.
     */
    private DCDutyVisitPlanIsRemindAdapter isRemindAdapter;
    private DCDutyVisitPlanNotRemindAdapter notRemindAdapter;

    /**
     * Prescription id read in initDatas and passed unchanged to the template lookup.
     */
    private String rpId;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pre_visit_plan_record;
    }

    @Override
    protected void initDatas() {
        rpId = getIntent().getStringExtra("extra_data_key_prescription_rp_id");
        isRemindAdapter = new DCDutyVisitPlanIsRemindAdapter(R.layout.item_dc_duty_visit_plan_is_redmin_adapter_layout, new ArrayList<>(0));
        notRemindAdapter = new DCDutyVisitPlanNotRemindAdapter(R.layout.item_dc_duty_visit_plan_not_redmin_adapter_layout, new ArrayList<>(0));
    }

    @Override
    protected void initViews() {
        isRemindRecycler.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getThisActivity()));
        isRemindRecycler.setAdapter(isRemindAdapter);

        notRemindRecycler.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getThisActivity()));
        notRemindRecycler.setAdapter(notRemindAdapter);

        loadRecords(rpId);

        actionBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void loadRecords(String rpId) {
        PrescriptionRepository.getInstance().listTemplatesByText(rpId, new ResultCallback<List<DCDutyVisitPlantTempItem>>() {
            @Override
            public void onSuccess(List<DCDutyVisitPlantTempItem> response, ResponseStatus status) {
                if (CollectionUtils.isNotEmpty(response)) {
                    nameLayout.setVisibility(View.VISIBLE);
                    // The heading uses only the first entry's template name; the remaining entries
                    // get no heading of their own.
                    nameText.setText(response.get(0).getTempName());
                    showRecords(response);
                } else {
                    //没有数据的话就显示无记录
                    noRecordText.setVisibility(View.VISIBLE);
                    // Hides every section and the divider and clears the reminded list, so nothing
                    // from an earlier state stays visible behind the no-record text.
                    nameLayout.setVisibility(View.GONE);
                    isRemindLayout.setVisibility(View.GONE);
                    divideView.setVisibility(View.GONE);
                    notRemindLayout.setVisibility(View.GONE);
                    isRemindAdapter.setNewData(null);
                }
            }
        });
    }

    //显示记录
    private void showRecords(List<DCDutyVisitPlantTempItem> response) {
        List<DCDutyVisitPlantTempItem> notRemindList = new ArrayList<>();
        List<DCDutyVisitPlantTempItem> isRemindList = new ArrayList<>();

        for (DCDutyVisitPlantTempItem item : response) {
            // A tip state of exactly 0 goes to the not-reminded list, and any other value counts
            // as reminded. For states [0, 1, 2] that gives one not-reminded entry and two reminded
            // ones, each list keeping the response order.
            if (item.getTipState() == 0) {
                notRemindList.add(item);
            } else {
                isRemindList.add(item);
            }
        }

        //根据显示情况显示UI状态
        isRemindLayout.setVisibility(CollectionUtils.isEmpty(isRemindList) ? View.GONE : View.VISIBLE);
        // Each section is shown only when it has entries, so a response where every state is 0
        // hides the reminded block entirely.
        notRemindLayout.setVisibility(CollectionUtils.isEmpty(notRemindList) ? View.GONE : View.VISIBLE);

        notRemindAdapter.setNewData(notRemindList);
        isRemindAdapter.setNewData(isRemindList);

        // The divider separates two visible sections, so it is turned on only when both lists are
        // non-empty; this method only ever makes it visible and never hides it.
        if (CollectionUtils.isNotEmpty(notRemindList) && CollectionUtils.isNotEmpty(isRemindList)) {
            divideView.setVisibility(View.VISIBLE);
        }
    }
}
