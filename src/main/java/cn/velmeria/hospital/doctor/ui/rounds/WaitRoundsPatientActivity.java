package cn.velmeria.hospital.doctor.ui.rounds;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.event.DRUpdOrderListEvent;
import cn.velmeria.hospital.doctor.core.entity.rounds.WaitRoundsPatientInfo;
import cn.velmeria.hospital.doctor.data.repositories.RoundsRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.rounds.adapter.WaitRoundsPatientInfoAdapter;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 待查房患者
 * <p>
 * The patients waiting for rounds, ten a page, searchable by keyword. A new patient is entered on
 * the patient screen, which also edits a tapped one. The screen picks patients in two cases:
 * opened for a result (by the appointment template, with the patients already chosen), the
 * picked list goes back; opened to add patients to an order (the add-patient extra), each picked
 * patient is joined to that order.
 */
public class WaitRoundsPatientActivity extends NewBaseActivity {

    private static final int REQUEST_CODE_PATIENT = 100;
    private static final int PAGE_SIZE = 10;

    @FindViewById(R.id.activity_wait_rounds_patient_action_bar)
    private AppActionBar actionBar;
    @FindViewById(R.id.activity_wait_rounds_patient_search_et)
    private EditText searchEt;
    @FindViewById(R.id.activity_wait_rounds_patient_search_tv)
    private TextView searchTv;
    @FindViewById(R.id.activity_wait_rounds_patient_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.activity_wait_rounds_patient_rv)
    private RecyclerView recyclerView;
    @FindViewById(R.id.activity_wait_rounds_patient_add_tv)
    private TextView addTv;
    @FindViewById(R.id.activity_wait_rounds_patient_confirm_btn)
    private TextView confirmBtn;

    /**
     * The order the picked patients join; 0 when none.
     */
    private int orderId;
    private boolean addToOrder;
    private ArrayList<WaitRoundsPatientInfo> selectedList = new ArrayList<>();
    private WaitRoundsPatientInfoAdapter adapter;
    private String keyword = "";
    private int pendingCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wait_rounds_patient;
    }

    @Override
    protected void readIntentData() {
        orderId = getIntent().getIntExtra("extra_data_key_order_id", 0);
        addToOrder = getIntent().getBooleanExtra("extra_data_key_add_patient", false);
        List<WaitRoundsPatientInfo> list = (List<WaitRoundsPatientInfo>) getIntent().getSerializableExtra("extra_data_key_rounds_medical_list");
        if (list != null) {
            selectedList.addAll(list);
        }
    }

    @Override
    protected void initAdapter() {
        adapter = new WaitRoundsPatientInfoAdapter(R.layout.item_patient_wait_rounds, new ArrayList<>());
        adapter.setSelectedList(selectedList);
        adapter.setOnItemChildClickListener(this::onChooseClick);
        adapter.setOnItemClickListener(this::onPatientClick);
    }

    @Override
    protected void initView() {
        actionBar.setLeftOnClickListener(v -> onBackPressed());
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Picking is offered only when the picked patients go somewhere.
        confirmBtn.setVisibility(isPicking() ? View.VISIBLE : View.GONE);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                pageIndex = 1;
                loadPatients(false);
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadPatients(true);
            }
        });
        searchTv.setOnClickListener(this::onSearchClick);
        addTv.setOnClickListener(this::onAddClick);
        confirmBtn.setOnClickListener(this::onConfirmClick);
    }

    @Override
    protected void loadData() {
        refreshLayout.autoRefresh();
    }

    private boolean isPicking() {
        return getCallingActivity() != null || (addToOrder && orderId != 0);
    }

    private void loadPatients(boolean isLoadMore) {
        RoundsRepository.getInstance().listWaitingPatients(keyword, pageIndex, PAGE_SIZE, 0, new RequestCallback<List<WaitRoundsPatientInfo>>() {
            @Override
            public void onSuccess(List<WaitRoundsPatientInfo> list, ResponseStatus status) {
                Logger.logI(4, "WaitRoundsPatientActivity-->page:" + pageIndex + ",list:" + list);
                if (pageIndex == 1) {
                    adapter.setNewData(list == null ? new ArrayList<>() : list);
                } else if (CollectionUtils.isNotEmpty(list)) {
                    adapter.addData(list);
                }
                // The page index stays put on the last page, so a further load asks for it again.
                if (status.isLastPage() || CollectionUtils.isEmpty(list)) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    pageIndex++;
                }
            }

            @Override
            public void onError(ResponseStatus status) {
                ToastUtils.showShort(R.string.no_network_connection);
            }

            @Override
            public void onFinish() {
                if (isLoadMore) {
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    private void onSearchClick(View view) {
        keyword = searchEt.getText().toString().trim();
        refreshLayout.autoRefresh();
    }

    private void onChooseClick(BaseQuickAdapter baseAdapter, View view, int position) {
        if (view.getId() == R.id.item_patient_wait_rounds_choose_cb) {
            adapter.toggleSelection(position);
        }
    }

    /**
     * A tapped patient opens for editing.
     */
    private void onPatientClick(BaseQuickAdapter baseAdapter, View view, int position) {
        WaitRoundsPatientInfo info = adapter.getItem(position);
        if (info != null) {
            getNavigator().startRoundsPatientAddActivity(info.getMedicalId(), orderId, true, REQUEST_CODE_PATIENT);
        }
    }

    private void onAddClick(View view) {
        getNavigator().startRoundsPatientAddActivity(0, orderId, true, REQUEST_CODE_PATIENT);
    }

    private void onConfirmClick(View view) {
        List<WaitRoundsPatientInfo> picked = adapter.getSelectedList() == null ? new ArrayList<>() : adapter.getSelectedList();
        if (addToOrder && orderId != 0) {
            if (picked.isEmpty()) {
                ToastUtils.showShort(R.string.rounds_choose_patient_empty);
                return;
            }
            joinOrder(picked);
        } else {
            Intent intent = new Intent();
            intent.putExtra("extra_data_key_rounds_medical_list", new ArrayList<>(picked));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Joins each picked record to the order, one request each; the screen closes after the last
     * answer, whether each one succeeded or not.
     */
    private void joinOrder(List<WaitRoundsPatientInfo> picked) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
        pendingCount = 0;
        for (WaitRoundsPatientInfo info : picked) {
            RoundsRepository.getInstance().updateRoundsStatus(orderId, info.getMedicalId(), 0, new ResultCallback<Void>() {
                @Override
                public void onError(ResponseStatus status) {
                    super.onError(status);
                    ToastUtils.showShort(R.string.no_network_connection);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    pendingCount++;
                    if (pendingCount == picked.size()) {
                        progressDialog.dismiss();
                        EventBus.getDefault().post(new DRUpdOrderListEvent(0));
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A patient added or changed reloads the list.
        if (requestCode == REQUEST_CODE_PATIENT && resultCode == RESULT_OK) {
            refreshLayout.autoRefresh();
        }
    }
}
