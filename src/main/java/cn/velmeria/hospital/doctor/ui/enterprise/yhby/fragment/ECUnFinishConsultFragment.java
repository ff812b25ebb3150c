/*
 * Shows one project's unfinished consult orders in a pull-to-refresh list and opens an order's
 * detail screen on tap. initData reads the project id and builds the adapter. initView wires the
 * refresh layout so that a refresh sets the page counter to 1 and a load-more raises it, and both
 * then call loadOrders, whose callback fills or extends the adapter. The page counter is not
 * declared here; it changes before each request and is read again in the callbacks. A reload from
 * page 1 runs on first view setup, whenever the tab becomes visible or resumes while visible, and
 * when a sticky update event arrives.
 */
package cn.velmeria.hospital.doctor.ui.enterprise.yhby.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.enterprise.YHBYOrderInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.extra.YHBYOrderDetailExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.event.ECUpdConsultListEvent;
import cn.velmeria.hospital.doctor.data.repositories.RoundsRepository;
import cn.velmeria.hospital.doctor.ui.base.BaseLazyFragment;
import cn.velmeria.hospital.doctor.ui.enterprise.yhby.adapter.YHBYOrderListAdapter;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：YHBY 项目未完成的会诊订单列表, 10 per page. A tap opens the order detail.
 */
public class ECUnFinishConsultFragment extends BaseLazyFragment {
    @FindViewById(R.id.fg_door_refeeal_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.fg_door_refeeal_rv)
    private RecyclerView recyclerView;
    private YHBYOrderListAdapter adapter;
    /**
     * Project id from the "item_id" argument; it goes into every list request and into the detail
     * screen's extra info.
     */
    private int itemId;
    /**
     * Remembers the last visibility hint; onResume reloads only while it is true, so a resumed tab
     * that is not shown is left alone.
     */
    private boolean visibleToUser;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_doorreferral_finishstate;
    }

    @Override
    protected void initData() {
        super.initData();
        // getArguments() must not be null; without an "item_id" entry the id reads as 0.
        itemId = getArguments().getInt("item_id");
        // Starts with an empty list; page 1 later replaces it through setNewData.
        adapter = new YHBYOrderListAdapter(R.layout.item_yhby_order_list, new ArrayList<>(0));
        adapter.setOnItemClickListener(this::onOrderClicked);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void loadData() {

    }

    /**
     * Posted sticky by the project web page (ELRWVActivity) after a consult was created or handled
     * there; the list reloads from page 1 and the event is removed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updConsultList(ECUpdConsultListEvent event) {
        // Before views are bound refreshLayout is null, so an early event causes no reload and is
        // only removed.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
        // Removing the event keeps it from reaching subscribers that register later and reloading
        // them too.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void initView(View view) {
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Raised before the request; onFinish lowers it again when this page fails.
                page++;
                loadOrders();
            }

            @Override
            public void onRefresh(RefreshLayout layout) {
                page = 1;
                loadOrders();
            }
        });
        // autoRefresh calls onRefresh above, so the first load is page 1.
        refreshLayout.autoRefresh();
    }

    /**
     * complete 0: the 未完成的会诊; the 已完成 ones are on the other tab.
     */
    private void loadOrders() {
        RoundsRepository.getInstance().listYhbyOrders(itemId, 0, page, 10, new ResultCallback<List<YHBYOrderInfo>>() {
            // True only once onSuccess has run, which lets onFinish undo the page step of a failed
            // load-more.
            private boolean succeeded;

            @Override
            public void onSuccess(List<YHBYOrderInfo> orders, ResponseStatus status) {
                succeeded = true;
                // Fewer than 10 orders means no further page: 4 orders ends paging at once, while
                // a full 10 keeps load-more on until a short or empty page arrives.
                if (CollectionUtils.size(orders) < 10) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                if (page == 1) {
                    adapter.setNewData(orders);
                    // An empty first page sets the empty view so the list shows it in place of
                    // rows.
                    if (CollectionUtils.isEmpty(orders)) {
                        adapter.setEmptyView(createEmptyView());
                    }
                } else if (orders != null) {
                    adapter.addData(orders);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Page 1 came from a refresh, so the refresh indicator is stopped; any other page
                // stops the load-more one.
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    // Example: page 2 fails, page returns to 1, and the next load-more requests
                    // page 2 again.
                    if (!succeeded) {
                        page--;
                    }
                }
            }
        });
    }

    private void onOrderClicked(BaseQuickAdapter adapter, View view, int position) {
        // The adapter parameter shadows the field; a position outside the data gives a null item
        // and the tap is ignored.
        YHBYOrderInfo order = (YHBYOrderInfo) adapter.getItem(position);
        if (order != null) {
            YHBYOrderDetailExtraInfo extraInfo = new YHBYOrderDetailExtraInfo();
            extraInfo.setItemId(itemId);
            extraInfo.setOrderId(order.getOrderId());
            getNavigator().startYhbyOrderDetailActivity(extraInfo);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // A tab that becomes visible after its views exist reloads from page 1.
        if (refreshLayout != null && isVisibleToUser) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (visibleToUser) {
            refreshLayout.autoRefresh();
        }
    }
}
