/*
 * Lists the follow-up plans for a patient and project and relays the one the doctor picks back to
 * the caller. The open id and project id come from the launching intent in handleIntent.
 * autoRefresh at the end of initViews fires the first onRefresh, which loads the list. Tapping a
 * row opens the details screen with request code 200. When that screen returns OK, this screen
 * copies the chosen plan into its own result and finishes, so the caller gets the plan in one
 * step.
 */
package cn.velmeria.hospital.doctor.ui.prescription;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantItem;
import cn.velmeria.hospital.doctor.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCDutyVisitPlantListAdapter;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import app.http.ResultCallback;
import app.http.ResponseStatus;

import doctor.consult.callbacks.ConsultViewListener;

/**
 * 功能：随访计划列表
 */
public class PreVisitPlanListActivity extends NewBaseActivity {
    @FindViewById(R.id.act_pre_visit_plan_list_aab)
    private AppActionBar actionBar;
    @FindViewById(R.id.act_pre_visit_plan_list_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.act_pre_visit_plan_list_rv)
    private RecyclerView recyclerView;

    private String openId;
    private String projectId;
    private DCDutyVisitPlantListAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pre_visit_plan_list;
    }

    @Override
    protected void handleIntent(Intent intent, ConsultViewListener viewListener) {
        super.handleIntent(intent, viewListener);
        openId = intent.getStringExtra("extra_data_key_prescription_open_id");
        projectId = intent.getStringExtra("extra_data_key_prescription_project_id");
    }

    @Override
    protected void initDatas() {
        adapter = new DCDutyVisitPlantListAdapter(R.layout.item_dc_duty_visit_plant, new ArrayList<>(0));
        adapter.setOnItemClickListener(this::onItemClick);
    }

    @Override
    protected void initViews() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh and load-more both issue the same request with no page argument, so
                // either one replaces the whole list with the server's response rather than
                // appending to it.
                loadPlanList(openId, projectId);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadPlanList(openId, projectId);
            }
        });

        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getThisActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        actionBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Triggers the refresh listener above, which performs the first load; without it the list
        // would stay empty until the user pulls.
        refreshLayout.autoRefresh();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DCDutyVisitPlantItem item = (DCDutyVisitPlantItem) adapter.getItem(position);
        if (item != null) {
            //跳转随访计划详情
            getAppDisplay().startPreVisitPlanDetailsActivity(item.getTempId(), 200);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results carrying request code 200 are forwarded; a back press on the details
        // screen sets no OK result, so this list stays open.
        if (resultCode == Activity.RESULT_OK && requestCode == 200) {
            DCDutyVisitPlantItem item = (DCDutyVisitPlantItem) data.getSerializableExtra("extra_data_key_prescription_visit_plan_item");
            Intent result = new Intent();
            result.putExtra("extra_data_key_prescription_visit_plan_item", item);
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }

    private void loadPlanList(String openId, String projectId) {
        PrescriptionRepository.getInstance().listDutyVisitPlans(openId, projectId, new ResultCallback<List<DCDutyVisitPlantItem>>() {
            @Override
            public void onFailed(ResponseStatus status) {
                ToastUtils.showShort(R.string.load_data_faild);
            }

            @Override
            public void onSuccess(List<DCDutyVisitPlantItem> response, ResponseStatus status) {
                // When the server marks the response as the last page, load-more is switched to
                // its no-more-data state so further pulls stop loading.
                if (status.isLastPage()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }

                // A null or empty response clears the rows and installs the empty view. For
                // example, a project with no plans shows the empty layout instead of stale rows
                // from the previous load.
                if (CollectionUtils.isEmpty(response)) {
                    adapter.setNewData(null);
                    //设置空布局
                    adapter.setEmptyView(createEmptyListView());
                } else {
                    adapter.setNewData(response);
                }
            }

            @Override
            public void onFinish() {
                // Stops both indicators, since the same request serves refresh and load-more and
                // this callback does not know which one started it.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }
}
