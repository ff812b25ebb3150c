/*
 * Lists rounds orders in a pull-to-refresh list with numbered pages and filters them in memory, so
 * the same-department switch needs no new request. loadPage fetches one page from
 * RoundsRepository; on a result it resets the cache for page 1 or appends to it, and showOrders
 * rebuilds the visible list from the whole cache. When the filter leaves nothing visible and more
 * pages exist, loadPage calls itself for the next page. onFinish stops the refresh indicators.
 */
package cn.velmeria.hospital.doctor.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.customview.listview.OnLoadMoreListener;
import cn.velmeria.doctorlibrary.customview.listview.OnPullRefreshListener;
import cn.velmeria.doctorlibrary.customview.listview.PullRefreshView;
import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderListInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.OrderListItemInfo;
import cn.velmeria.hospital.doctor.data.repositories.RoundsRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseFragment;
import cn.velmeria.hospital.doctor.ui.rounds.RoundsDetailsActivity;
import cn.velmeria.hospital.doctor.ui.rounds.adapter.HomeRoundsAdapter;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import user.UserSession;

/**
 * 我的患者：查房
 * <p>
 * The doctor's rounds orders, ten per page. Orders the doctor neither launched nor attends come
 * from the same department; they are listed only while "same department" is on. A row opens the
 * order's details.
 */
public class MyPatientRoundsFragment extends NewBaseFragment {
    private static final int PAGE_SIZE = 10;

    @FindViewById(R.id.fragment_my_patient_rounds_prv)
    private PullRefreshView mOrderPrv;
    @FindViewById(R.id.fragment_my_patient_rounds_empty_ll)
    private LinearLayout mEmptyLl;

    private HomeRoundsAdapter mRoundsAdapter;
    /**
     * 所有已加载的订单，按是否显示同科室筛选后交给列表
     */
    private List<OrderListItemInfo> mOrders = new ArrayList<>();
    /**
     * Read by showOrders; changing it only refilters orders already cached.
     */
    private boolean mShowSameDepartment = false;
    /**
     * Page of the last result; load-more asks for the one after it.
     */
    private int mPageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_patient_rounds;
    }

    @Override
    protected void initAdapter() {
        mRoundsAdapter = new HomeRoundsAdapter(getActivity());
        mRoundsAdapter.setOnAdapterItemClickListener(new SimpleBaseAdapter.OnAdapterItemClickListener<OrderListItemInfo>() {
            @Override
            public void onAdapterItemClick(int position, OrderListItemInfo item) {
                Intent intent = new Intent(getActivity(), RoundsDetailsActivity.class);
                // Passes the row's order id and getAtthosId() value under these keys.
                intent.putExtra("extra_data_key_order_id", item.getOrderId());
                intent.putExtra("extra_data_key_atthos_id", item.getAtthosId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initViews(View view) {
        mOrderPrv.setAdapter(mRoundsAdapter);
        mOrderPrv.setOnPullRefreshListener(new OnPullRefreshListener() {
            @Override
            public void onPullDownRefresh(PullRefreshView pullRefreshView) {
                // Page 1 clears the cache in onResult, so a pull-down discards earlier pages.
                loadPage(1);
            }
        });
        mOrderPrv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(PullRefreshView pullRefreshView) {
                loadPage(mPageIndex + 1);
            }
        });
        mOrderPrv.startPullRefresh();
        loadPage(1);
    }

    /**
     * 是否显示同科室的订单
     */
    public void setShowSameDepartment(boolean show) {
        mShowSameDepartment = show;
        // Before views exist the views are unbound and the cache is empty, so only the flag is
        // stored.
        if (mOrderPrv != null) {
            showOrders();
        }
    }

    private void loadPage(final int pageIndex) {
        RoundsRepository.getInstance().queryOrderList(pageIndex, PAGE_SIZE, "", false, "", new ResultCallback<OrderListInfo>() {
            @Override
            public void onResult(OrderListInfo data, ResponseStatus status) {
                if (!isAdded()) {
                    return;
                }
                // Set only when a result arrives, so a request that fails leaves the index and
                // load-more asks for the same page again.
                mPageIndex = pageIndex;
                if (pageIndex == 1) {
                    mOrders.clear();
                }
                // A null result or list appends nothing, yet the list is still redrawn and
                // load-more turned off.
                if (data != null && data.getOrderList() != null) {
                    mOrders.addAll(data.getOrderList());
                }
                // Here getIsFinish() 1 means more pages remain.
                boolean hasMore = data != null && data.getIsFinish() == 1;
                mOrderPrv.setLoadMoreEnable(hasMore);
                showOrders();
                // The list is GONE only when the filter left nothing to show, so the next page is
                // fetched at once. Example: with the switch off, page 1 brings 10 orders none of
                // which the doctor launched or attends, nothing is shown, page 2 is requested, and
                // so on until an order shows or no page remains.
                if (hasMore && mOrderPrv.getVisibility() == View.GONE) {
                    loadPage(pageIndex + 1);
                }
            }

            @Override
            public void onFailed(ResponseStatus status) {
                // Shows a toast only; cache, page index and list are kept.
                ToastUtils.showShort(R.string.no_network_connection);
            }

            @Override
            public void onFinish() {
                // The indicators are stopped only while the fragment is still added, since its
                // views may be gone.
                if (isAdded()) {
                    mOrderPrv.stopPullRefresh();
                    mOrderPrv.stopLoadMore();
                }
            }
        });
    }

    private void showOrders() {
        // The user id is read from the session on every redraw.
        int userId = AppApplication.getInstance().getManager(UserSession.class).getCurrentUserInfo().getUserId();
        List<OrderListItemInfo> shown = new ArrayList<>();
        for (OrderListItemInfo item : mOrders) {
            boolean own = userId == item.getLaunchDoctorId() || userId == item.getDoctorId();
            if (own || mShowSameDepartment) {
                shown.add(item);
            }
        }
        // The adapter gets a fresh list each time, so mOrders itself is never filtered and a later
        // toggle can show the hidden orders again.
        mRoundsAdapter.setData(shown);
        mOrderPrv.setVisibility(shown.isEmpty() ? View.GONE : View.VISIBLE);
        mEmptyLl.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
