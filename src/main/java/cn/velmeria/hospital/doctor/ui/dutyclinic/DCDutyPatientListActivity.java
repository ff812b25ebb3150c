/*
 * Shows a paged list of the patients on duty for one project, 20 per page, with pull to refresh
 * and load more. The refresh listener resets pageIndex to 1 and load more increments it; both then
 * call loadPatients. loadPatients replaces the list on page 1 and appends to it on later pages.
 * autoRefresh at the end of initView triggers the first load, and tapping a patient opens the
 * detail screen with its ids.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyPatientItemInfo;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCDutyPatientAdapter;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;

public class DCDutyPatientListActivity extends NewBaseActivity {


    @FindViewById(R.id.act_dc_duty_patient_list_aab)
    private AppActionBar actionBar;
    @FindViewById(R.id.act_dc_duty_patient_list_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.act_dc_duty_patient_list_rv)
    private RecyclerView recyclerView;

    private DCDutyPatientAdapter adapter;
    private int projectId;


    @Override
    protected void initData() {
        projectId = getIntent().getIntExtra("extra_data_key_dc_duty_project_id", 0);
        // Starts empty; data arrives only through loadPatients.
        adapter = new DCDutyPatientAdapter(R.layout.item_dc_duty_patient, new ArrayList<>(0));
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            DCDutyPatientItemInfo item = (DCDutyPatientItemInfo) adapter1.getItem(position);
            // A null item at the tapped position is ignored. The detail screen gets the patient's
            // medical id, this project id, the registered patient id, the template id and name,
            // and a trailing 0.
            if (item != null) {
                getNavigator().startDutyPatientDetailActivity(item.getMedicalId(), projectId, item.getRegPatientId(),item.getTempId(),item.getTempName(),0);
            }

        });
    }

    @Override
    protected void initView() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                loadPatients(projectId);

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageIndex++;
                loadPatients(projectId);
            }
        });
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getThisActivity()));
        recyclerView.setAdapter(adapter);
        actionBar.setLeftOnClickListener(this::onBackClick);
        refreshLayout.autoRefresh();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.act_dcduty_patient_list;
    }

    private void loadPatients(int projectId) {
        // Both values are captured now because pageIndex can change before the response comes
        // back.
        boolean refresh = pageIndex == 1;
        int page = pageIndex;
        DcDutyRepository.getInstance().listDutyPatientsByRoom(projectId, 0, pageIndex, 20, new ResultCallback<List<DCDutyPatientItemInfo>>() {
            // Set only in onSuccess; onFinish reads it to tell a failed load more from a
            // successful one.
            private boolean succeeded;

            @Override
            public void onSuccess(List<DCDutyPatientItemInfo> data, ResponseStatus status) {
                succeeded = true;
                // The last page turns off further load more, including when a refresh returns only
                // a single page.
                if (status.isLastPage()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                if (refresh) {
                    // An empty first page clears the list and shows the empty view, while an empty
                    // later page simply adds nothing.
                    if (CollectionUtils.isEmpty(data)) {
                        adapter.setNewData(null);
                        adapter.setEmptyView(createEmptyListView());
                    } else {
                        adapter.setNewData(data);
                    }
                } else {
                    adapter.addData(data);
                }
            }

            @Override
            public void onFinish() {
                if (refresh) {
                    refreshLayout.finishRefresh();
                } else {
                    // A failed load more rolls pageIndex back so the next attempt asks for the
                    // same page. For example, if page 3 fails, pageIndex goes back to 2 and the
                    // next pull requests 3 again. If a refresh or another load changed pageIndex
                    // in the meantime, page no longer matches and the counter is left alone.
                    if (!succeeded && pageIndex == page) {
                        pageIndex--;
                    }
                    refreshLayout.finishLoadMore();
                }
            }
        });

    }

    private void onBackClick(View view) {
        onBackPressed();
    }
}
