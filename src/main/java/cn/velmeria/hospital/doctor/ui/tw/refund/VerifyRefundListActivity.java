/*
 * Shows a paged list of refund requests for review, filtered by a status chosen from a popup in
 * the action bar. Every load goes through getRefundList, which sends pageIndex and applyStatus.
 * Its callback either replaces the list (page 1) or appends to it, then keeps load-more on only
 * while fewer rows are shown than the server's total. Pull-to-refresh, picking a state, tapping
 * the network-error view and a RESULT_OK return from a detail screen all reload from page 1
 * through autoRefresh. Tapping a row opens one of two detail screens, chosen by the row's business
 * type.
 */
package cn.velmeria.hospital.doctor.ui.tw.refund;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.RefundListContentInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.RefundListInfo;
import cn.velmeria.hospital.doctor.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.doctor.ui.tw.common.view.ListPopupMenu;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import refund.RefundListRequest;

public class VerifyRefundListActivity extends BaseInquiryActivity {
    @FindViewById(R.id.check_refund_activity_topbar)
    private AppActionBar actionBar;
    @FindViewById(R.id.act_check_refund_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.act_check_refund_rv)
    private RecyclerView recyclerView;
    /**
     * The adapter shows this when a load returns nothing or fails. It is rebuilt with a
     * state-specific message whenever a state is picked.
     */
    private View emptyView;
    private View netErrorView;

    private CheckRefundListAdapter adapter;
    /**
     * Kept from the latest successful load and passed to the detail screen for business type 9.
     */
    private String timeOut;
    /**
     * Starts at 1, the value updateApplyStatus gives popup position 0, so the first load matches
     * the first popup entry.
     */
    private int applyStatus = 1;
    /**
     * 退款记录总数
     */
    private int total = 0;

    /**
     * Maps the position chosen in the state popup to the apply status sent with the request.
     */
    private void updateApplyStatus(int position) {
        // Positions 0 and 1 map to statuses 1 and 0, while positions 2 and 3 keep their numbers.
        // Any other position leaves applyStatus unchanged.
        switch (position) {
            case 0:
                applyStatus = 1;
                break;
            case 1:
                applyStatus = 0;
                break;
            case 2:
                applyStatus = 2;
                break;
            case 3:
                applyStatus = 3;
                break;
        }
    }

    private void getRefundList() {
        // Captured when the request is sent, so the callbacks act on the kind of load that was
        // issued even if pageIndex changes before they run.
        boolean isRefresh = pageIndex == 1;
        RefundListRequest request = new RefundListRequest(new ResultCallback<RefundListInfo>() {
            @Override
            public void onFailed(ResponseStatus status) {
                super.onFailed(status);
                // Any failure, including a failed load-more, clears the whole list so the empty or
                // error view can show.
                adapter.setNewData(null);
                // Code -102 shows the ordinary empty view. Every other failure shows the
                // network-error view, and clicking that view retries.
                if (status.getCode() == -102) {
                    adapter.setEmptyView(emptyView);
                } else {
                    adapter.setEmptyView(netErrorView);
                }
                refreshLayout.setEnableLoadMore(false);
            }

            @Override
            public void onSuccess(RefundListInfo refundListInfo, ResponseStatus responseStatus) {
                // An empty first page shows emptyView. For later pages the list keeps what it
                // already has.
                if (isRefresh && CollectionUtils.isEmpty(refundListInfo.getContent())) {
                    adapter.setEmptyView(emptyView);
                }
                if (isRefresh) {
                    adapter.setNewData(refundListInfo.getContent());
                } else {
                    adapter.addData(refundListInfo.getContent());
                }
                timeOut = refundListInfo.getTime_out();
                total = Integer.valueOf(refundListInfo.getTotal());
                // For example, with a total of 25 and 10 rows per page, pages one and two leave 10
                // and 20 rows and keep load-more on. Page three reaches 25 rows and turns it off.
                refreshLayout.setEnableLoadMore(adapter.getItemCount() < total);
            }

            @Override
            public void onFinish() {
                // Ends whichever animation started this request, on success and on failure alike.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
        request.setPage(pageIndex);
        request.setApplyStatus(applyStatus);
        request.execute();
    }

    private void onStateItemClick(List<String> states, ListPopupMenu listPopupMenu, AdapterView<?> parent, View view, int position, long id) {
        updateApplyStatus(position);
        // Position 0 uses the default empty message. Other positions build a message from the
        // chosen state's label, so the empty view names the filter in use.
        emptyView = createEmptyView(position == 0 ? getString(R.string.no_check_refund_record) : "暂无" + states.get(position) + "记录", R.mipmap.no_refund_record);
        // Reloads from page 1 with the new status through the refresh listener.
        refreshLayout.autoRefresh();
        listPopupMenu.dismiss();
    }

    private void onPopupDismiss() {
        setBackgroundAlpha(1.0f);
    }

    private void showStatePopup(View view) {
        ListPopupMenu listPopupMenu = new ListPopupMenu(this);
        List<String> states = Arrays.asList(getResources().getStringArray(R.array.refund_check_state));
        listPopupMenu.setItems(states);
        listPopupMenu.show(actionBar.getRightIconBtn());
        // Dims the window while the popup is open. onPopupDismiss restores full opacity however
        // the popup closes.
        setBackgroundAlpha(0.7f);
        listPopupMenu.setOnItemClickListener((parent, view1, position, id) ->
                onStateItemClick(states, listPopupMenu, parent, view1, position, id));
        listPopupMenu.setOnDismissListener(this::onPopupDismiss);
    }

    private void onRefundItemClick(BaseQuickAdapter adapter, View view, int position) {
        RefundListContentInfo refundInfo = (RefundListContentInfo) adapter.getItem(position);
        if (refundInfo != null) {
            // Business type 9 opens CheckRefundDetailActivity with timeOut, and type 11 opens the
            // phone-inquiry detail. Other types do nothing. Both screens get request code 4353,
            // which onActivityResult checks for.
            switch (refundInfo.getBusi_type()) {
                case 9:
                    CheckRefundDetailActivity.start(getThisActivity(), refundInfo, timeOut, 4353);
                    break;
                case 11:
                    //电话问诊
                    PhoneInquiryRefundDetailActivity.start(getThisActivity(), refundInfo, 4353);
                    break;
            }
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, VerifyRefundListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 设置窗口透明度
     *
     * @param alpha 0.0-1.0
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_check_refund_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // Both views are built before the first load so the callbacks have them ready.
        emptyView = createEmptyView(getString(R.string.no_check_refund_record), R.mipmap.no_refund_record);
        netErrorView = createNetErrorView(getString(R.string.web_no_net_refresh), R.mipmap.nonetwork, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshLayout.autoRefresh();
            }
        });
        // The listener that answers this refresh is attached by initListener at the end of this
        // method.
        refreshLayout.autoRefresh();
        adapter = new CheckRefundListAdapter(R.layout.item_check_refund_list, new ArrayList<>(0));
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getThisActivity()));
        recyclerView.setAdapter(adapter);
        initListener();
    }

    protected void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts at page 1, while load-more asks for the next page.
                pageIndex = 1;
                getRefundList();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex += 1;
                getRefundList();
            }
        });
        actionBar.setRightBtnOnClickListener(this::showStatePopup);
        adapter.setOnItemClickListener((adapter, view, position) -> onRefundItemClick(adapter, view, position));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for request code 4353 reloads the list, so a detail screen that
        // finishes with RESULT_OK triggers a fresh load from page 1.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 4353) {
                    refreshLayout.autoRefresh();
                }
                break;
        }
    }
}
