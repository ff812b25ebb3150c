/*
 * Edits a patient's current follow-up plan. The plan's nodes are fetched by medical id into
 * planNodes. showNodes splits them by tipState into two adapters that hold the same node objects,
 * so a date change on a not-reminded row also changes planNodes, and save sends those edits.
 * "更换计划" opens the plan list with request 300. A plan chosen there marks this screen's result as
 * changed and reloads the plan, replacing any unsaved edits.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantTempItem;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCDutyVisitPlanIsRemindAdapter;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCDutyVisitPlanNotRemindAdapter;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 编辑随访计划: the patient's current follow-up plan. Nodes already reminded are shown as they
 * are; a node not yet reminded can be moved to another day by tapping it. "更换计划" picks another
 * plan template from the project's list; "保存" sends the edited nodes and closes the screen with
 * RESULT_OK.
 */
public class DcDutyVisitPlanDetailsRedactActivity extends NewBaseActivity {

    @FindViewById(R.id.act_dc_duty_visit_plan_redact_aab)
    private AppActionBar actionBar;
    @FindViewById(R.id.act_dc_duty_visit_plan_redact_hospital_tv)
    private TextView hospitalText;
    @FindViewById(R.id.act_dc_duty_visit_plan_redact_name_tv)
    private TextView nameText;
    @FindViewById(R.id.act_dc_duty_visit_plan_redact_change_tv)
    private TextView changeText;
    @FindViewById(R.id.act_dc_duty_visit_plan_redact_is_remind_rv)
    private RecyclerView remindRecycler;
    @FindViewById(R.id.act_dc_duty_visit_plan_redact_not_remind_rv)
    private RecyclerView notRemindRecycler;
    @FindViewById(R.id.act_dc_duty_visit_plan_redact_save_tv)
    private TextView saveText;

    private DCDutyVisitPlanIsRemindAdapter remindAdapter;
    private DCDutyVisitPlanNotRemindAdapter notRemindAdapter;
    /**
     * All nodes of the plan in server order; the two lists shown are views of it.
     */
    private List<DCDutyVisitPlantTempItem> planNodes = new ArrayList<>();
    private int medicalId;
    private int projectId;
    private String hospitalName;

    @Override
    protected int getLayoutId() {
        return R.layout.act_dc_duty_visit_plan_details_redact;
    }

    @Override
    protected void initData() {
        // These extras use different keys from the details and list screens. The int ids default
        // to 0, and the hospital name is null when its extra is absent.
        medicalId = getIntent().getIntExtra("extra_data_key_medical_id", 0);
        projectId = getIntent().getIntExtra("extra_data_key_dc_duty_project_id", 0);
        hospitalName = getIntent().getStringExtra("extra_data_key_dc_duty_patient_visit_plan_redact_hospital_name");
        remindAdapter = new DCDutyVisitPlanIsRemindAdapter(R.layout.item_dc_duty_visit_plan_is_redmin_adapter_layout, new ArrayList<>(0));
        notRemindAdapter = new DCDutyVisitPlanNotRemindAdapter(R.layout.item_dc_duty_visit_plan_not_redmin_adapter_layout, new ArrayList<>(0));
        // Only the not-reminded adapter gets a click listener, so reminded nodes cannot be edited.
        notRemindAdapter.setOnItemClickListener(this::onNotRemindItemClick);
    }

    @Override
    protected void initView() {
        actionBar.setLeftOnClickListener(v -> onBackPressed());
        hospitalText.setText(hospitalName);
        remindRecycler.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(this));
        remindRecycler.setAdapter(remindAdapter);
        notRemindRecycler.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(this));
        notRemindRecycler.setAdapter(notRemindAdapter);
        // The last argument, 300, is the request code that onActivityResult checks. The 0 before
        // it is passed as is.
        changeText.setOnClickListener(v -> getAppDisplay().startDcDutyVisitPlanListActivity(projectId, medicalId, 0, 300));
        saveText.setOnClickListener(this::onSaveClick);
        // Loading runs after both adapters are attached, so showNodes can fill them in the
        // callback.
        loadPlan();
    }

    private void loadPlan() {
        DcDutyRepository.getInstance().listTemplatesByDoctor(medicalId, new ResultCallback<List<DCDutyVisitPlantTempItem>>() {
            @Override
            public void onSuccess(List<DCDutyVisitPlantTempItem> data, ResponseStatus status) {
                // The whole list is replaced, not merged, so date changes not yet saved are
                // dropped on every reload. A null result becomes an empty list, so later code
                // never sees null.
                planNodes = data == null ? new ArrayList<>() : data;
                // The plan name comes from the first node, as on the patient's visit plan tab.
                nameText.setText(CollectionUtils.isEmpty(planNodes) ? "" : planNodes.get(0).getTempName());
                showNodes();
            }
        });
    }

    private void showNodes() {
        // Both lists are rebuilt on each call and keep the server order within each group.
        List<DCDutyVisitPlantTempItem> remindList = new ArrayList<>();
        List<DCDutyVisitPlantTempItem> notRemindList = new ArrayList<>();
        for (DCDutyVisitPlantTempItem node : planNodes) {
            // A tipState of 0 means not reminded yet.
            if (node.getTipState() == 0) {
                // The same object is added, not a copy, so editing it here edits planNodes as
                // well.
                notRemindList.add(node);
            } else {
                remindList.add(node);
            }
        }
        remindAdapter.setNewData(remindList);
        notRemindAdapter.setNewData(notRemindList);
    }

    /**
     * Moves the node to the picked day; the time of day it had is kept.
     */
    private void onNotRemindItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The listener receives the clicked adapter, so the item comes from the not-reminded list
        // shown.
        final DCDutyVisitPlantTempItem node = (DCDutyVisitPlantTempItem) adapter.getItem(position);
        if (node == null) {
            return;
        }
        // The picker opens on today, taken from the device clock.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, (picker, year, month, dayOfMonth) -> {
            // DatePicker months count from 0, hence month + 1: a picked month index 0 is written
            // as "01".
            String day = String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
            String old = node.getListDt();
            // Everything from index 10 on is kept after the new day. For an old value like
            // "YYYY-MM-DD 09:30", that keeps " 09:30". An empty value, or one of 10 characters or
            // fewer, gets " 00:00".
            node.setListDt(!StringUtils.isEmpty(old) && old.length() > 10 ? day + old.substring(10) : day + " 00:00");
            // Only the display is refreshed; showNodes is not rerun, because tipState does not
            // change and the node stays in the same group.
            notRemindAdapter.notifyDataSetChanged();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Only days from today on can be chosen.
        dialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        dialog.show();
    }

    private void onSaveClick(View view) {
        // With no nodes there is nothing to send and no first node to take a name from.
        if (CollectionUtils.isEmpty(planNodes)) {
            ToastUtils.showShort("暂无计划模板");
            return;
        }
        final ProgressDialog dialog = createProgressDialog(getString(R.string.data_committing));
        dialog.show();
        // All nodes are sent, reminded and not, with 0 where the details screen passes a template
        // id. The plan name is taken from the first node, as in loadPlan.
        DcDutyRepository.getInstance().saveVisitPlan(medicalId, 0, planNodes.get(0).getTempName(), planNodes, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data, ResponseStatus status) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(ResponseStatus status) {
                // An empty server message falls back to the no-network text.
                ToastUtils.showShort(StringUtils.isEmpty(status.getMessage()) ? getString(R.string.no_network_connection) : status.getMessage());
            }

            @Override
            public void onFinish() {
                // The dialog is closed from onFinish, not from the success or failure branch.
                dialog.dismiss();
            }
        });
    }

    /**
     * A plan chosen from the list replaces the patient's plan, so it is shown at once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 300 && resultCode == RESULT_OK) {
            // The result is set before reloading, so the caller learns the plan changed even if
            // the user leaves without saving here.
            setResult(RESULT_OK);
            loadPlan();
        }
    }
}
