/*
 * Shows the doctors of one duty project as a sectioned list. The project id comes from the
 * launching intent, and the adapter is built over an initially empty list. initView attaches that
 * adapter and starts a single request, whose result replaces the adapter data. initData must run
 * before initView, because initView attaches and then fills the adapter created there.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDoctorSectionInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectDoctorListInfo;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCDutyDoctorListAdapter;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import app.doctor.util.DoctorSectionUtil;

import java.util.ArrayList;
import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;

public class DCDutyDoctorListActivity extends NewBaseActivity {

    @FindViewById(R.id.act_dc_duty_doctor_list_aab)
    private AppActionBar actionBar;
    @FindViewById(R.id.act_dc_duty_doctor_list_rv)
    private RecyclerView recyclerView;

    private int projectId;
    /**
     * Backing list given to the adapter when it is built. It starts empty and is not filled here,
     * because results arrive through setNewData instead.
     */
    private List<DCDoctorSectionInfo> doctorList = new ArrayList<>();
    private DCDutyDoctorListAdapter adapter;


    @Override
    protected void initData() {
        // Defaults to 0 when the extra is absent, and that 0 is then sent as the project id.
        projectId = getIntent().getIntExtra("extra_data_key_dc_duty_project_id", 0);
        adapter = new DCDutyDoctorListAdapter(R.layout.item_dc_duty_dcotor_list, R.layout.layout_dc_duty_doctor_list_header, doctorList);
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getThisActivity()));
        recyclerView.setAdapter(adapter);
        actionBar.setLeftOnClickListener(this::onBackClick);
        loadDoctors(projectId);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.act_dc_duty_doctor_list;
    }

    private void loadDoctors(int projectId) {
        // The two literals after the project id are sent unchanged on every call. Only success is
        // handled, so a failed request leaves the list as it was.
        DcDutyRepository.getInstance().listProjectDoctors(projectId, 1, 0, new ResultCallback<List<DCProjectDoctorListInfo>>() {
            @Override
            public void onSuccess(List<DCProjectDoctorListInfo> data, ResponseStatus status) {
                // Raw doctor entries are grouped into header and item sections before display, to
                // match the header and item layouts given to the adapter.
                adapter.setNewData(DoctorSectionUtil.buildDutySections(data));
            }
        });
    }



    private void onBackClick(View view) {
        onBackPressed();
    }
}
