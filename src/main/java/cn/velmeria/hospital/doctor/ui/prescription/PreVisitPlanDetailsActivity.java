/*
 * Shows one follow-up plan template picked by id and lets the doctor confirm it as the selection.
 * initDatas reads the template id from the launching intent and builds the read-only adapter.
 * initViews attaches that adapter and then starts the load, and the repository callback fills in
 * the plan name and its follow-up items. Tapping the select text hands the loaded plan back to the
 * caller as an OK result and closes the screen. The list screen reads it back with
 * getSerializableExtra under the same key.
 */
package cn.velmeria.hospital.doctor.ui.prescription;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantItem;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantTempItem;
import cn.velmeria.hospital.doctor.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCDutyVisitPlanDetailsNotRedactAdapter;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import java.util.ArrayList;
import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;

public class PreVisitPlanDetailsActivity extends NewBaseActivity {
    @FindViewById(R.id.act_pre_visit_plant_details_aab)
    private AppActionBar actionBar;
    @FindViewById(R.id.act_pre_visit_plant_details_name)
    private TextView nameText;
    @FindViewById(R.id.act_pre_visit_plant_details_name_ll)
    private LinearLayout nameLayout;
    @FindViewById(R.id.act_pre_visit_plant_details_rv)
    private RecyclerView recyclerView;
    @FindViewById(R.id.act_pre_visit_plant_details_selected)
    private TextView selectedText;

    /**
     * Template id from the intent; when the launcher passes none this is 0, and that 0 is still
     * sent to the repository unchanged.
     */
    private int tempId;
    private DCDutyVisitPlanDetailsNotRedactAdapter adapter;
    private List<DCDutyVisitPlantTempItem> tempList = new ArrayList<>();
    /**
     * Stays null until a non-null plan arrives, and the select click checks it before returning
     * any result.
     */
    private DCDutyVisitPlantItem selectedItem;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pre_visit_plan_details;
    }

    @Override
    protected void initDatas() {
        tempId = getIntent().getIntExtra("extra_data_key_prescription_visit_plan_temp_id", 0);
        adapter = new DCDutyVisitPlanDetailsNotRedactAdapter(R.layout.item_dc_duty_visit_plan_details_adapter_layout, new ArrayList<>(0));
    }

    @Override
    protected void initViews() {
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getThisActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        loadDetails(tempId);
        initClickListeners();
    }

    private void loadDetails(int tempId) {
        // Clears the list the field currently points to before the request; on success the field
        // is reassigned to the plan's own follow-up list rather than refilled.
        tempList.clear();
        PrescriptionRepository.getInstance().getDutyVisitPlant(tempId, new ResultCallback<DCDutyVisitPlantItem>() {
            @Override
            public void onSuccess(DCDutyVisitPlantItem response, ResponseStatus status) {
                if (response != null) {
                    selectedItem = response;
                    // The name row, name text and list are made visible only here, once a plan has
                    // actually been received.
                    nameLayout.setVisibility(View.VISIBLE);
                    nameText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    nameText.setText(response.getTempName());
                    tempList = response.getFollowupTempList();
                    adapter.setNewData(tempList);
                }
            }
        });
    }

    private void initClickListeners() {
        actionBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        selectedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the load succeeds, or when it delivered null, the tap does nothing and
                // the screen stays open.
                if (selectedItem == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("extra_data_key_prescription_visit_plan_item", selectedItem);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
