/*
 * Shows a patient's visit-plan template: its name, plus its items split into a reminded list and a
 * not-reminded list, each in its own RecyclerView. refreshVisitPlan stores the patient id, visit
 * type and key, then loadVisitPlan fetches templates from DcDutyRepository. A non-empty result
 * shows the name and passes the items to showTemplateItems, while an empty one shows the add
 * button and hides the name, the two list sections and the divider. The add and edit buttons open
 * the plan screens with request codes 101 and 103, and any RESULT_OK reply reloads with the stored
 * values.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantTempItem;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseFragment;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCDutyVisitPlanIsRemindAdapter;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCDutyVisitPlanNotRemindAdapter;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.allen.library.SuperTextView;

import java.util.ArrayList;
import java.util.List;

public class DCDutyPatientVisitPlanFragment extends NewBaseFragment {
    @FindViewById(R.id.fg_dc_duty_patient_visit_plan_add)
    private SuperTextView addPlanView;
    @FindViewById(R.id.fg_dc_duty_patient_visit_plan_name_ll)
    private LinearLayout nameLayout;
    @FindViewById(R.id.fg_dc_duty_patient_visit_plan_name_tv)
    private TextView nameText;
    /**
     * Each section container is shown or hidden according to whether its list has items.
     */
    @FindViewById(R.id.fg_dc_duty_patient_visit_plan_is_remind_ll)
    private LinearLayout remindLayout;
    @FindViewById(R.id.fg_dc_duty_patient_visit_plan_is_remind_rv)
    private RecyclerView remindRecycler;
    /**
     * Visible only when both lists have items.
     */
    @FindViewById(R.id.fg_dc_duty_patient_visit_plan_divide_view)
    private View divideView;
    @FindViewById(R.id.fg_dc_duty_patient_visit_plan_not_remind_ll)
    private LinearLayout notRemindLayout;
    @FindViewById(R.id.fg_dc_duty_patient_visit_plan_not_remind_rv)
    private RecyclerView notRemindRecycler;
    /**
     * Edit button, shown when at least one item exists.
     */
    @FindViewById(R.id.fg_dc_duty_patient_visit_plan_redact)
    private TextView redactView;
    //不提醒适配器
    private DCDutyVisitPlanNotRemindAdapter notRemindAdapter;
    //提醒适配器
    private DCDutyVisitPlanIsRemindAdapter remindAdapter;
    /**
     * Set by refreshVisitPlan and reused by onActivityResult and both button handlers.
     */
    private int patientId;
    private int visitType;
    private String visitKey;

    private void loadVisitPlan(int visitId) {
        // An id of 0 skips the request; only success is handled, so a failed call leaves the views
        // as they were.
        if (visitId != 0) {
            DcDutyRepository.getInstance().listTemplatesByDoctor(visitId, new ResultCallback<List<DCDutyVisitPlantTempItem>>() {
                @Override
                public void onSuccess(List<DCDutyVisitPlantTempItem> dcDutyVisitPlantTempItemList, ResponseStatus responseStatus) {
                    if (CollectionUtils.isNotEmpty(dcDutyVisitPlantTempItemList)) {
                        addPlanView.setVisibility(View.GONE);
                        nameLayout.setVisibility(View.VISIBLE);
                        // The name shown is taken from the first item only.
                        nameText.setText(dcDutyVisitPlantTempItemList.get(0).getTempName());
                        showTemplateItems(dcDutyVisitPlantTempItemList);
                    } else {
                        addPlanView.setVisibility(View.VISIBLE);
                        nameLayout.setVisibility(View.GONE);
                        remindLayout.setVisibility(View.GONE);
                        divideView.setVisibility(View.GONE);
                        notRemindLayout.setVisibility(View.GONE);
                        // In this branch only remindAdapter is given new data; the not-remind
                        // section is just hidden.
                        remindAdapter.setNewData(null);
                    }
                }
            });
        }
    }

    private void onAddClick(View view) {
        // 0 is passed as the third argument; 101 is the request code, which onActivityResult does
        // not check.
        getNavigator().startVisitPlanAdd(visitType, patientId, 0, 101);
    }

    private void onRedactClick(View view) {
        // Uses the visitKey from the last refreshVisitPlan call.
        getNavigator().startVisitPlanEdit(visitType, patientId, visitKey, 103);
    }

    private void showTemplateItems(List<DCDutyVisitPlantTempItem> itemList) {
        List<DCDutyVisitPlantTempItem> notRemindData = new ArrayList<>();
        List<DCDutyVisitPlantTempItem> remindData = new ArrayList<>();
        for (DCDutyVisitPlantTempItem dcDutyVisitPlantTempItem : itemList) {
            // A tipState of 0 means not reminded; any other value, for example 1, goes to the
            // reminded list.
            if (dcDutyVisitPlantTempItem.getTipState() == 0) {
                notRemindData.add(dcDutyVisitPlantTempItem);
            } else {
                remindData.add(dcDutyVisitPlantTempItem);
            }
        }
        // Example: items with tipState 0 and 1 show both sections, the edit button and the
        // divider; items that all have 0 hide the reminded section and the divider.
        remindLayout.setVisibility(CollectionUtils.isEmpty(remindData) ? View.GONE : View.VISIBLE);
        notRemindLayout.setVisibility(CollectionUtils.isEmpty(notRemindData) ? View.GONE : View.VISIBLE);

        // loadVisitPlan calls this only with a non-empty list, so on that path the edit button
        // ends up visible.
        if (CollectionUtils.isNotEmpty(notRemindData) || CollectionUtils.isNotEmpty(remindData)) {
            redactView.setVisibility(View.VISIBLE);
        } else {
            redactView.setVisibility(View.GONE);
        }
        notRemindAdapter.setNewData(notRemindData);
        remindAdapter.setNewData(remindData);
        // The divider appears only when both lists are non-empty and is hidden
        // otherwise.
        if (CollectionUtils.isNotEmpty(notRemindData) && CollectionUtils.isNotEmpty(remindData)) {
            divideView.setVisibility(View.VISIBLE);
        } else {
            divideView.setVisibility(View.GONE);
        }
    }

    public void refreshVisitPlan(int patientId, int visitType, String visitKey) {
        this.patientId = patientId;
        this.visitType = visitType;
        this.visitKey = visitKey;
        // patientId is the value handed to loadVisitPlan as its id parameter.
        loadVisitPlan(patientId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so RESULT_OK from the add screen (101), the edit screen
        // (103) or any other child screen triggers a reload.
        if (resultCode == Activity.RESULT_OK) {
            refreshVisitPlan(patientId, visitType, visitKey);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_dc_duty_patient_visit_plan;
    }

    @Override
    protected void initData() {
        super.initData();
        // Both adapters start empty and must exist before initView attaches them.
        remindAdapter = new DCDutyVisitPlanIsRemindAdapter(R.layout.item_dc_duty_visit_plan_is_redmin_adapter_layout, new ArrayList<>(0));
        notRemindAdapter = new DCDutyVisitPlanNotRemindAdapter(R.layout.item_dc_duty_visit_plan_not_redmin_adapter_layout, new ArrayList<>(0));
    }

    @Override
    protected void initListener() {
        addPlanView.setOnClickListener(this::onAddClick);
        redactView.setOnClickListener(this::onRedactClick);
    }

    @Override
    public void initView(View view) {
        //设置RecycleView Manager
        remindRecycler.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getActivity()));
        //设置Adapter
        remindRecycler.setAdapter(remindAdapter);

        //设置RecycleView Manager
        notRemindRecycler.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getActivity()));
        //设置Adapter
        notRemindRecycler.setAdapter(notRemindAdapter);
        // initListener is called here, after the injected views are set up, so both click
        // listeners attach to real views.
        initListener();
    }
}
