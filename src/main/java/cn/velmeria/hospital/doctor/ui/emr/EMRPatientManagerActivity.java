/*
 * Shows a paged, keyword-filtered list of patient records. Pull-to-refresh and the search button
 * both load page 1, and load-more asks for the next page; all of these go through loadPatients,
 * which requests 10 rows at a time from EMRRepository. The callback compares the page it asked for
 * with mPage to decide whether to replace the list, append to it, or drop the answer. Tapping a
 * row opens that record's medical detail, and the action bar's right text opens patient creation.
 * A sticky EventBus event sets mNeedRefresh, and the next onResume turns that into one refresh.
 */
package cn.velmeria.hospital.doctor.ui.emr;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRPatientInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRMedicalDetailExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.extra.EMRPatientCreateExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.event.EMRUpdPatientListEvent;
import cn.velmeria.hospital.doctor.data.repositories.EMRRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.emr.adapter.EMRPatientManagerAdapter;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.CollectionUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 病历患者列表管理界面
 */
public class EMRPatientManagerActivity extends NewBaseActivity {

    @FindViewById(R.id.activity_emr_patient_manager_actionbar)
    private AppActionBar mActionBar;
    @FindViewById(R.id.activity_emr_patient_manager_list_rv)
    private RecyclerView mRecyclerView;
    @FindViewById(R.id.activity_emr_patient_manager_list_srl)
    private SmartRefreshLayout mRefreshSrl;
    @FindViewById(R.id.activity_emr_patient_manager_keyword_et)
    private EditText mKeywordEt;

    private EMRPatientManagerAdapter mAdapter;

    /**
     * 1-based page of the latest request. onError lowers it back after a failed later page, so it
     * ends up at the last page that actually loaded.
     */
    private int mPage = 1;
    /**
     * Set by refreshPatientList and cleared in onResume. A list change reported while another
     * screen is in front therefore reloads the list once, when this screen returns.
     */
    private boolean mNeedRefresh;
    /**
     * Footer inflated when page 1 comes back empty. It is kept so that a later non-empty page 1
     * can remove it again.
     */
    private View mEmptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_emr_patient_manager;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void initAdapter() {
        mAdapter = new EMRPatientManagerAdapter(R.layout.item_emr_patient_manager, new ArrayList<>());
    }

    @Override
    protected void initViews() {
        mActionBar.setRightTextOnClickListener(this::onCreateClick);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this::onItemClick);

        mRefreshSrl.setOnRefreshListener(this::onRefresh);
        mRefreshSrl.setOnLoadMoreListener(this::onLoadMore);

        // autoRefresh fires onRefresh, so the first page loads as soon as the views are set up.
        mRefreshSrl.autoRefresh();
    }

    @OnClick(R.id.activity_emr_patient_manager_keyword_search_tv)
    public void onClick(View view) {
        if (view.getId() == R.id.activity_emr_patient_manager_keyword_search_tv) {
            // The search goes through the same refresh path. loadPatients reads the keyword field
            // at request time, so a new search always starts again from page 1.
            mPage = 1;
            mRefreshSrl.autoRefresh();
        }
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        mPage = 1;
        loadPatients();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // The page is advanced before the request. onSuccess tells refresh from load-more by the
        // page it asked for, and drops an answer for a page that is no longer current.
        mPage++;
        loadPatients();
    }

    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The click listener passes the adapter itself, so the row's item is read back from it by
        // position.
        EMRPatientInfo info = (EMRPatientInfo) adapter.getItem(position);
        EMRMedicalDetailExtraInfo extraInfo = new EMRMedicalDetailExtraInfo();
        extraInfo.setMedicalId(info.getMedicalId());
        getEmrNavigator().openMedicalDetail(extraInfo);
    }

    private void onCreateClick(View view) {
        EMRPatientCreateExtraInfo extraInfo = new EMRPatientCreateExtraInfo();
        getEmrNavigator().openCreatePatient(extraInfo);
    }

    private void loadPatients() {
        String keyword = mKeywordEt.getText().toString().trim();
        // Captures the page this request is for, because mPage can change before the answer
        // arrives. For example, load-more asks for page 3 and the user then pulls to refresh,
        // setting mPage to 1. The page-3 answer sees 3 != 1 and only stops the load-more
        // indicator.
        final int page = mPage;
        EMRRepository.getInstance().listEmrPatients(mPage, 10, keyword, new RequestCallback<List<EMRPatientInfo>>() {
            @Override
            public void onSuccess(List<EMRPatientInfo> target, ResponseStatus status) {
                if (page != mPage) {
                    mRefreshSrl.finishLoadMore();
                    return;
                }
                // Load-more stays on only while the response code is 0; any other code turns it
                // off until a later answer turns it back on.
                mRefreshSrl.setEnableLoadMore(status.getCode() == 0);
                if (page == 1) {
                    mRefreshSrl.finishRefresh();
                    mAdapter.setNewData(target);
                    // The check runs on the adapter's data after setNewData. An empty first page
                    // shows the empty footer, and a non-empty one removes any footer left from
                    // before.
                    if (CollectionUtils.isEmpty(mAdapter.getData())) {
                        showEmptyView(mRecyclerView);
                    } else {
                        mAdapter.removeFooterView(mEmptyView);
                    }
                } else {
                    mRefreshSrl.finishLoadMore();
                    mAdapter.addData(target);
                }
            }

            @Override
            public void onError(ResponseStatus status) {
                if (page != mPage) {
                    mRefreshSrl.finishLoadMore();
                    return;
                }
                if (page == 1) {
                    // A failed first page keeps whatever list is shown and only stops the refresh
                    // indicator.
                    mRefreshSrl.finishRefresh();
                } else {
                    // Undoes the increment made in onLoadMore, so the next load-more asks for the
                    // same page again. For example, page 2 fails, mPage drops back to 1, and the
                    // next load-more retries page 2.
                    mPage--;
                    mRefreshSrl.finishLoadMore();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void showEmptyView(RecyclerView recyclerView) {
        // Inflating with the RecyclerView as parent, but without attaching, gives the footer
        // layout params that fit the list.
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_list_empty, recyclerView, false);
        mAdapter.setFooterView(mEmptyView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mNeedRefresh) {
            mNeedRefresh = false;
            mRefreshSrl.autoRefresh();
        }
    }

    /**
     * Because the subscription is sticky, an event posted before this screen registers is still
     * delivered. Removing it afterwards keeps it from being delivered again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshPatientList(EMRUpdPatientListEvent event) {
        int medicalId = event.getMedicalId();
        Logger.I(TAG + "#getMedicalId：" + medicalId);
        mNeedRefresh = true;
        EventBus.getDefault().removeStickyEvent(event);
    }

}
