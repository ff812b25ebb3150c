package cn.velmeria.hospital.doctor.ui.dualref;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRDoctorListInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.DRDoctorSectionInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRLaunchExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.doctor.data.repositories.DRRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.dualref.adapter.DRDoctorChoiceAdapter;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.doctor.util.DoctorSectionUtil;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 双向转诊选择接诊医生界面
 * <p>
 * Lists the doctors of one dual-referral project, grouped by hospital. Tapping a doctor opens the
 * referral launch screen for that doctor, with no patient chosen yet.
 */
public class DRDoctorChoiceActivity extends NewBaseActivity {

    @FindViewById(R.id.chat_actionbar)
    private AppActionBar actionBar;
    @FindViewById(R.id.act_dcdoctor_list_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.activity_dcdoctor_list_rv)
    private RecyclerView recyclerView;
    @FindViewById(R.id.activity_dcdoctor_list_project_choice_ll)
    private LinearLayout projectChoiceLayout;
    @FindViewById(R.id.activity_dcdoctor_list_empty_ll)
    private LinearLayout emptyLayout;
    @FindViewById(R.id.empty_tips)
    private TextView emptyTipsText;

    private DCProjectInfo projectInfo;
    private DRDoctorChoiceAdapter doctorAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_dcdoctor_list;
    }

    @Override
    protected void initData() {
        // The project is given by the opener; every request and the launch below read its item id.
        projectInfo = (DCProjectInfo) getIntent().getSerializableExtra("extra_data_key_project_info");
        doctorAdapter = new DRDoctorChoiceAdapter(R.layout.item_dcdcotor_list, R.layout.layout_dcdoctor_list_header, new ArrayList<>());
        doctorAdapter.setOnItemClickListener((adapter, view, position) -> onDoctorItemClick(adapter, view, position));
    }

    @Override
    protected void initView() {
        actionBar.setTitle("选择转诊医生");
        // The project is fixed by the opener, so there is nothing to choose here.
        projectChoiceLayout.setVisibility(View.GONE);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::loadDoctors);
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(this));
        recyclerView.setAdapter(doctorAdapter);
        refreshLayout.autoRefresh();
    }

    /**
     * An empty answer hides the list and shows the empty tip; otherwise the groups replace the
     * list, one hospital header followed by its doctors.
     */
    private void loadDoctors(RefreshLayout layout) {
        DRRepository.getInstance().getDoctorList(projectInfo.getItemId(), new ResultCallback<List<DRDoctorListInfo>>() {
            @Override
            public void onSuccess(List<DRDoctorListInfo> result, ResponseStatus status) {
                if (CollectionUtils.isEmpty(result)) {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyTipsText.setText("当前暂无可转诊的医生");
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    doctorAdapter.setNewData(DoctorSectionUtil.buildDualRefSections(result));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                layout.finishRefresh();
            }
        });
    }

    /**
     * Header rows are ignored. A doctor row starts a new referral: no order and no medical record
     * yet, so the launch screen asks for the patient.
     */
    private void onDoctorItemClick(BaseQuickAdapter adapter, View view, int position) {
        DRDoctorSectionInfo sectionInfo = doctorAdapter.getItem(position);
        if (sectionInfo == null || sectionInfo.isHeader) {
            return;
        }
        DRLaunchExtraInfo launchExtraInfo = new DRLaunchExtraInfo();
        launchExtraInfo.setItemId(projectInfo.getItemId());
        launchExtraInfo.setOrderId(0);
        launchExtraInfo.setMedicalId(0);
        launchExtraInfo.setDoctorId(sectionInfo.getUserId());
        getNavigator().startDRLaunchActivity(launchExtraInfo);
        finish();
    }
}
