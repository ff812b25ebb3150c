/*
 * Shows the paged flow records of one account with pull-to-refresh and load-more. A refresh resets
 * currentPage to 1, reloads the first page and reloads the balance, which is handed to an optional
 * BalanceCallback. Load-more only advances the page. Calls must come in a fixed order: newInstance
 * stores the account id, initData reads it and builds the adapter, and initViews attaches the
 * adapter and starts the first refresh. Each response is matched to the page it requested, so
 * overlapping refresh and load-more requests do not corrupt currentPage.
 */
package cn.velmeria.hospital.doctor.ui.account.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.account.consultation.AccountFlowInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.FinanceStatisticInfo;
import cn.velmeria.hospital.doctor.data.repositories.AccountRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseFragment;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class AccountFlowFragment extends NewBaseFragment {

    @FindViewById(R.id.layout_account_flow_srl)
    private SmartRefreshLayout refreshLayout;

    @FindViewById(R.id.layout_account_flow_rv)
    private RecyclerView recyclerView;

    private AccountFlowAdapter adapter;

    private View emptyView;

    private List<AccountFlowInfo> flowList = new ArrayList<>();

    private int accountId;

    /**
     * Keeping the id in the fragment arguments lets it survive recreation, because the framework
     * restores arguments.
     */
    public static AccountFlowFragment newInstance(int accountId) {
        AccountFlowFragment accountFlowFragment = new AccountFlowFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_TO_QUERY_ACCOUNT_ID", accountId);
        accountFlowFragment.setArguments(bundle);
        return accountFlowFragment;
    }

    /**
     * The callback is checked only when a balance response arrives, so setting it later affects
     * only later loads.
     */
    public void setBalanceCallback(BalanceCallback balanceCallback) {
        this.balanceCallback = balanceCallback;
    }

    private BalanceCallback balanceCallback;

    /**
     * 查询账户id
     */
    private int getQueryAccountId() {
        // Returns 0 when no arguments were set.
        return getArguments() == null ? 0 : getArguments().getInt("KEY_TO_QUERY_ACCOUNT_ID");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.layout_account_flow_fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        accountId = getQueryAccountId();
        adapter = new AccountFlowAdapter(R.layout.item_account_flow, flowList);
        // Only taps on a merged-withdrawal link open the detail screen, which receives the entry's
        // serial id and signed order value.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AccountFlowInfo item = (AccountFlowInfo) adapter.getItem(position);
                if (item != null && view.getId() == R.id.item_account_flow_merger_cash_detail_tv) {
                    Intent intent = new Intent(getActivity(), FlowDetailActivity.class);
                    intent.putExtra("extra_data_key_serial_id", item.getSerialId());
                    intent.putExtra("extra_data_key_order_value", item.getOrderValue());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initViews(View view) {
        emptyView = createEmptyView(getString(R.string.account_no_bill_detail));
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getBaseActivity()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Only a refresh reloads the balance; load-more fetches the next page of records
                // alone.
                currentPage = 1;
                loadFlows();
                loadBalance();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currentPage++;
                loadFlows();
            }
        });
        // Starts the first load through the refresh listener above, so the initial load and later
        // pull-to-refresh take the same path.
        refreshLayout.autoRefresh();
    }

    private void loadBalance() {
        // Only a successful response reaches the callback; a failed balance load changes nothing
        // here.
        AccountRepository.getInstance().getFinanceStatistic(accountId, 1, new ResultCallback<FinanceStatisticInfo>() {
            @Override
            public void onSuccess(FinanceStatisticInfo data, ResponseStatus status) {
                if (balanceCallback != null) {
                    balanceCallback.onBalanceLoaded(status, data);
                }
            }
        });
    }

    private void loadFlows() {
        // Both values are captured now because currentPage may change before the response arrives,
        // for example when a refresh resets it.
        boolean isFirstPage = currentPage == 1;
        int requestedPage = currentPage;
        AccountRepository.getInstance().listAccountFlow(accountId, currentPage, 10, new ResultCallback<List<AccountFlowInfo>>() {
            @Override
            public void onFailed(ResponseStatus status) {
                super.onFailed(status);
                // Rolls the page back only when no other request has moved it since. If page 3
                // fails while currentPage is still 3, it drops to 2, so the next load-more asks
                // for 3 again. If a refresh has reset it to 1 in the meantime, it is left alone.
                if (!isFirstPage && currentPage == requestedPage) {
                    currentPage--;
                }
                ToastUtils.showShort(R.string.no_network_connection);
            }

            @Override
            public void onSuccess(List<AccountFlowInfo> data, ResponseStatus status) {

                // The empty view is set only for an empty first page; an empty later page just
                // appends nothing.
                if (isFirstPage && CollectionUtils.isEmpty(data)) {
                    adapter.setEmptyView(emptyView);
                }

                if (isFirstPage) {
                    adapter.setNewData(data);
                } else {
                    adapter.addData(data);
                }
                // The server's last-page flag disables further load-more until the next refresh.
                if (status.isLastPage()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onFinish() {
                // Stops whichever indicator started this request, chosen by the captured flag
                // rather than the current page.
                if (isFirstPage) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    public interface BalanceCallback {
        void onBalanceLoaded(ResponseStatus status, FinanceStatisticInfo data);
    }
}
