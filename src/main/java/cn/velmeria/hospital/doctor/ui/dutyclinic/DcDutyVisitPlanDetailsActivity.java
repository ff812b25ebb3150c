/*
 * Shows one follow-up plan template and lets the doctor assign it to a patient. The patient id and
 * template id arrive as intent extras. The template is fetched by id, its name is shown, and its
 * nodes go into the adapter; that loaded item is the state shared with the select button.
 * Selecting saves the template's id, name and nodes for the patient. On success the screen returns
 * RESULT_OK, which the list screen (request 200) passes on as its own result.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantItem;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCDutyVisitPlanAdapter;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;

/**
 * 随访计划详情: one follow-up plan template with its dated nodes. "选择此计划" gives the plan to
 * the patient and closes the screen with RESULT_OK.
 */
public class DcDutyVisitPlanDetailsActivity extends NewBaseActivity {

    @FindViewById(R.id.act_dc_duty_visit_plan_details_aab)
    private AppActionBar actionBar;
    @FindViewById(R.id.act_dc_duty_visit_plan_details_name_tv)
    private TextView nameText;
    @FindViewById(R.id.act_dc_duty_visit_plan_details_rv)
    private RecyclerView recyclerView;
    @FindViewById(R.id.act_dc_duty_visit_plan_details_selected_tv)
    private TextView selectedText;

    private DCDutyVisitPlanAdapter adapter;
    private DCDutyVisitPlantItem planItem;
    private int medicalId;
    private int tempId;

    @Override
    protected int getLayoutId() {
        return R.layout.act_dc_duty_visit_plan_details;
    }

    @Override
    protected void initData() {
        // Both ids default to 0 when the extra is missing; 0 is sent to the repository unchanged.
        medicalId = getIntent().getIntExtra("extra_data_key_dc_duty_medical_id", 0);
        tempId = getIntent().getIntExtra("extra_data_key_dc_duty_visit_plant_id", 0);
        // The adapter starts empty so initView can attach it before the template has loaded.
        adapter = new DCDutyVisitPlanAdapter(R.layout.item_dc_duty_visit_plan, new ArrayList<>(0));
    }

    @Override
    protected void initView() {
        actionBar.setLeftOnClickListener(v -> onBackPressed());
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        selectedText.setOnClickListener(this::onSelectedClick);
        // Loading starts only after the adapter is attached, so the callback can fill it directly.
        loadPlan();
    }

    /**
     * The template comes from the plan list the previous screen loaded.
     */
    private void loadPlan() {
        DcDutyRepository.getInstance().getVisitPlantItem(tempId, new ResultCallback<DCDutyVisitPlantItem>() {
            @Override
            public void onSuccess(DCDutyVisitPlantItem data, ResponseStatus status) {
                // A null result leaves planItem null, so a later tap on the select button shows
                // the no-template toast instead of saving.
                if (data != null) {
                    planItem = data;
                    nameText.setText(data.getTempName());
                    adapter.setNewData(data.getFollowupTempList());
                }
            }
        });
    }

    private void onSelectedClick(View view) {
        // Guards against a tap before the template has loaded or when it came back empty.
        if (planItem == null) {
            ToastUtils.showShort("暂无计划模板");
            return;
        }
        // The progress dialog stays up during the request and is dismissed from onFinish, not from
        // onSuccess or onFailed.
        final ProgressDialog dialog = createProgressDialog(getString(R.string.data_committing));
        dialog.show();
        // The save sends the template's own id, name and node list exactly as loaded, keyed by the
        // patient's medical id.
        DcDutyRepository.getInstance().saveVisitPlan(medicalId, planItem.getTempId(), planItem.getTempName(),
                planItem.getFollowupTempList(), new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void data, ResponseStatus status) {
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailed(ResponseStatus status) {
                        // The server's message is shown when it has one; an empty message falls
                        // back to the no-network text.
                        ToastUtils.showShort(StringUtils.isEmpty(status.getMessage()) ? getString(R.string.no_network_connection) : status.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        dialog.dismiss();
                    }
                });
    }
}
