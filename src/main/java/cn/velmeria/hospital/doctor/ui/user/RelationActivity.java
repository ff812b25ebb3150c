/*
 * Screen that lists records linked to a medical id, with paged pull-to-refresh and load-more, lets
 * the user link a typed number, and cancels a link after confirmation. initData builds the adapter
 * and initViews attaches it and starts the first refresh. The inherited pageIndex is shared by
 * refresh and load-more, and loadRelations captures which of the two it serves. Linking and
 * cancelling both go through sendRelation, with type 0 or 1, and a success triggers autoRefresh to
 * reload from page 1.
 */
package cn.velmeria.hospital.doctor.ui.user;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.user.RelationMedicalInfo;
import cn.velmeria.hospital.doctor.data.repositories.CommonRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.user.adapter.AlreadyRelationAdapter;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class RelationActivity extends NewBaseActivity {
    private AlreadyRelationAdapter adapter;
    @FindViewById(R.id.activity_relation_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.activity_relation_rv)
    private RecyclerView recyclerView;
    @FindViewById(R.id.activity_relation_edt)
    private EditText numberEdit;
    private int medicalId;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_relation;
    }

    @Override
    protected void initData() {
        // Defaults to 0 when the extra is absent, and is sent with every list and update request.
        medicalId = getIntent().getIntExtra("extra_data_key_medical_id", 0);

        adapter = new AlreadyRelationAdapter(R.layout.item_already_relation, new ArrayList<>(0));
        // Fires for the cancel view that AlreadyRelationAdapter registers as a child-click target.
        // The lambda parameter shadows the adapter field.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            RelationMedicalInfo info = (RelationMedicalInfo) adapter.getItem(position);
            if (info != null) {
                showCancelDialog(info);
            }
        });
    }

    @Override
    protected void initViews() {
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getThisActivity()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                loadRelations();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Increments before the request. onError rolls it back if the page fails.
                pageIndex++;
                loadRelations();
            }
        });
        // Triggers onRefresh, so the first page loads as soon as the views are set up.
        refreshLayout.autoRefresh();
    }

    @OnClick({R.id.activity_relation_btn})

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.activity_relation_btn) {
            // Blank or whitespace-only input is rejected with a toast before any request is sent.
            if (StringUtils.isEmpty(numberEdit.getText().toString().trim())) {
                ToastUtils.showShort(R.string.user_please_input_num);
                return;
            }
            // The trimmed text is parsed as an int and sent with type 0, which the error and
            // success handlers treat as a link request.
            sendRelation(Integer.valueOf(numberEdit.getText().toString().trim()), 0);
        }
    }

    private void loadRelations() {
        // Captured before the asynchronous call, so the callbacks keep the mode even if pageIndex
        // changes meanwhile.
        final boolean isRefresh = pageIndex == 1;
        CommonRepository.getInstance().listRelationMedical(medicalId, pageIndex, 20, new ResultCallback<List<RelationMedicalInfo>>() {
            @Override
            public void onError(ResponseStatus errorStatus) {
                super.onError(errorStatus);
                if (!isRefresh) {
                    // Undoes the load-more increment so a retry asks for the same page. If page 3
                    // fails, pageIndex returns to 2 and the next load-more asks for 3 again.
                    pageIndex--;
                }
                ToastUtils.showShort(R.string.no_network_connection);
            }

            @Override
            public void onSuccess(List<RelationMedicalInfo> result, ResponseStatus status) {
                // Marks the end of paging but still applies the returned page below.
                if (status.isNoMoreData()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // An empty first page clears the list and shows the empty-state view instead of
                // old rows.
                if (isRefresh && CollectionUtils.isEmpty(result)) {
                    adapter.setNewData(null);
                    adapter.setEmptyView(createEmptyListView("暂无关联就诊"));
                } else if (isRefresh) {
                    adapter.setNewData(result);
                } else {
                    adapter.addData(result);
                }
            }

            @Override
            public void onFinish() {
                // Stops whichever indicator this request started, refresh or load-more.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Type 1 comes from cancelRelation and any other value is a link. The value selects the error
     * toast and whether a success toast is shown and the input is cleared.
     */
    private void sendRelation(int number, int type) {
        ProgressDialog progressDialog = createProgressDialog(R.string.loading);
        progressDialog.show();
        CommonRepository.getInstance().updateDoctorInfo(medicalId, number, type, new ResultCallback<Void>() {
            @Override
            public void onError(ResponseStatus errorStatus) {
                super.onError(errorStatus);
                if (type == 1) {
                    ToastUtils.showShort(R.string.no_network_connection);
                } else {
                    ToastUtils.showShort(R.string.relation_fail);
                }
            }

            @Override
            public void onSuccess(Void result, ResponseStatus status) {
                // Reloads the list from page 1 through onRefresh, so the change shows for either
                // type.
                refreshLayout.autoRefresh();
                if (type != 1) {
                    ToastUtils.showShort(getString(R.string.relation_success, "" + number));
                    numberEdit.setText("");
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The progress dialog is closed here in the finish hook, not in the success or
                // error branches.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * The negative button has an empty action. Only the positive button calls cancelRelation.
     */
    private void showCancelDialog(RelationMedicalInfo info) {
        new CommonDialog.CommonDialogBuilder(getThisActivity())
                .setTitle(R.string.user_confirm_cancel)
                .setMessage(getString(R.string.user_sure_cancel_num, "" + info.getAppointmentId()))
                .setNegativeButton(R.string.fill_consult_dialog_cancel, () -> {

                })
                .setPositiveButton(R.string.fill_consult_dialog_ok, () -> cancelRelation(info))
                .show();
    }

    private void cancelRelation(RelationMedicalInfo info) {
        // The appointment id is sent as the number with type 1, the same call used for linking.
        sendRelation(info.getAppointmentId(), 1);
    }
}
