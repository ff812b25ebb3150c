/*
 * Shows a pull-to-refresh list of prescription projects from the prescription repository and opens
 * a prescription screen for the tapped item. The launching intent's item type picks the action bar
 * title and is the type sent with each list request. Refreshing, whether started by autoRefresh or
 * by pulling, runs loadProjects, whose callback fills or empties the adapter and then stops the
 * refresh. A tap goes to the quick-prescription screen or the online-application screen, depending
 * on the adapter's hide status. Results from those screens either reload this list or close it.
 */
package cn.velmeria.hospital.doctor.ui.prescription;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.prescription.PreProjectItem;
import cn.velmeria.hospital.doctor.data.repositories.PrescriptionRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.prescription.adapter.PrescritionApplyOnlineListAdapter;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionApplyOnlineProjectActivity extends NewBaseActivity {

    @FindViewById(R.id.act_prescrition_apply_online_actionbar)
    private AppActionBar actionBar;
    @FindViewById(R.id.act_prescrition_apply_online_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.act_prescrition_apply_online_rv)
    private RecyclerView recyclerView;
    private PrescritionApplyOnlineListAdapter listAdapter;
    /**
     * Defaults to 1 when the intent has no extra; 1 means the apply-online list, and the value is
     * passed unchanged as the project type on every refresh.
     */
    private int itemType = 1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_prescrition_apply_online;
    }

    @Override
    protected void initDatas() {
        itemType = getIntent().getIntExtra("extra_data_key_prescription_doctor_item_type",
                1);
        listAdapter = new PrescritionApplyOnlineListAdapter(R.layout.item_perscrition_apply_onine,
                new ArrayList<>(0));
        // The adapter and its click listener are built here because initViews attaches this
        // adapter to the RecyclerView.
        listAdapter.setOnItemClickListener(
                (adapter, view, position) -> onProjectClick(adapter, view, position));
    }

    @Override
    protected void initViews() {
        // Any type other than 1, for example 0, gets the quick-prescription title.
        actionBar.setTitle(itemType == 1 ? "申请在线处方" : "选择快速处方");
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getThisActivity()));
        recyclerView.setAdapter(listAdapter);
        initRefresh();
        // Fires the refresh listener set in initRefresh, so the first load also goes through
        // loadProjects; the listener must be set first for this to load anything.
        refreshLayout.autoRefresh();
    }

    private void loadProjects(int type) {
        PrescriptionRepository.getInstance().listPreProjects(type,
                new RequestCallback<List<PreProjectItem>>() {
                    @Override
                    public void onError(ResponseStatus status) {
                        ToastUtils.showShort(R.string.load_data_faild);
                    }

                    @Override
                    public void onSuccess(List<PreProjectItem> preProjectItems, ResponseStatus status) {
                        if (CollectionUtils.isNotEmpty(preProjectItems)) {
                            // Type 0 marks the adapter's hide status, which onProjectClick reads
                            // to send taps to the quick-prescription screen; this class sets the
                            // status but never clears it.
                            if (type == 0) listAdapter.setHideStatus(true);
                            listAdapter.setNewData(preProjectItems);
                        } else {
                            // A null or empty result clears the previous rows before the empty
                            // view is shown, so stale items don't remain after a refresh.
                            listAdapter.setNewData(new ArrayList<>(0));
                            listAdapter.setEmptyView(getEmptyListView());
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Stops the refresh indicator once the request ends, so it doesn't keep
                        // spinning.
                        refreshLayout.finishRefresh();
                    }
                });
    }

    private void initRefresh() {
        // The whole list comes back in one request, so only pull-to-refresh is enabled.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadProjects(itemType);
            }
        });
    }

    private void onProjectClick(BaseQuickAdapter adapter, View view, int position) {
        PreProjectItem item = (PreProjectItem) adapter.getItem(position);
        // getItem can return null for a position outside the data, so the tap is ignored then.
        if (item != null) {
            // Hidden status (type 0 list) opens the quick-prescription screen with request code
            // 101; otherwise the online application opens with request code 100.
            if (listAdapter.getHideStatus()) {
                getAppDisplay().startQuickPrescriptionActivity(
                        item.getItemId(), "", 101);
            } else {
                getAppDisplay().startApplyOnlinePrescriptionActivity(item.getItemId(), null, 100);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on: code 100 reloads the list to show the new application, code
        // 101 closes this screen as well.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                refreshLayout.autoRefresh();
            }
            if (requestCode == 101) {
                finish();
            }
        }
    }
}
