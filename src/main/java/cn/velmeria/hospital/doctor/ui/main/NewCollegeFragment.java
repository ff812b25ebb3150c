/*
 * Shows a paged list of college items, 20 per request, with pull-to-refresh, load-more and a
 * two-button state filter. autoRefresh triggers onRefresh, which resets to page 1 and calls
 * loadCollegeList; load-more advances page and calls the same method. The request callback
 * replaces or appends the adapter data, and turns load-more on while fewer items are shown than
 * the server total. onFinish stops the matching spinner, steps page back after a failed load-more,
 * and re-enables the filter. The filter stays disabled during a request, so etpState cannot change
 * while a request is in flight. page and etpState are shared between the listeners and the
 * callback.
 */
package cn.velmeria.hospital.doctor.ui.main;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.college.CollegeItemInfo;
import cn.velmeria.hospital.doctor.ui.base.BaseLazyFragment;
import cn.velmeria.hospital.doctor.ui.base.RedirectWebViewActivity;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import user.UserInfo;
import user.UserSession;

import java.util.ArrayList;
import java.util.List;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import college.CollegeListRequest;

public class NewCollegeFragment extends BaseLazyFragment {

    @FindViewById(value = R.id.fragment_new_college_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(value = R.id.fragment_new_college_rv)
    private RecyclerView recyclerView;
    @FindViewById(value = R.id.fragment_new_college_state_rg)
    private RadioGroup stateGroup;

    private NewCollegeAdapter adapter;
    /**
     * 1-based index of the page requested last. It is reset to 1 on refresh, filter change and
     * retry, and incremented on load-more.
     */
    private int page = 1;
    /**
     * 0 or 1, chosen by the filter buttons. It is sent with the request, passed to the adapter,
     * and compared with the first item of a page-1 response.
     */
    private int etpState;

    @AppApplication.Inject private UserSession userManager;

    private List<CollegeItemInfo> collegeList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_college;
    }

    @Override
    protected void initViews(View rootView) {
        adapter = new NewCollegeAdapter(R.layout.item_new_college, collegeList);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            onItemClick(adapter, view, position);
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(createEmptyView("", 0));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CollegeItemInfo item = (CollegeItemInfo) adapter.getItem(position);
        UserInfo userInfo = userManager.getUserInfo();
        // With no user info, user_id=0 is appended to the live URL.
        int userId = userInfo == null ? 0 : userInfo.getUserId();
        String url = item.getLiveUrl() + "&user_id=" + userId;
        RedirectWebViewActivity.start(getBaseActivity(), url);
    }

    @Override
    public void loadData() {
        refresh();
    }

    /**
     * Reloads from the first page, as a pull-down does; nothing starts while a load is running.
     */
    public void refresh() {
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initListeners() {
        stateGroup.setOnCheckedChangeListener((group, checkedId) -> {
            onStateChanged(group, checkedId);
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the list before requesting, so the page-1 response starts from an empty
                // list.
                page = 1;
                adapter.setNewData(new ArrayList<>());
                requestCollegeList(NewCollegeFragment.this);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; onFinish steps it back if the request
                // fails.
                page++;
                requestCollegeList(NewCollegeFragment.this);
            }
        });

        // Triggers onRefresh, which makes the first load.
        refreshLayout.autoRefresh();
    }

    @Override
    protected View createEmptyView(String text, int iconId) {
        View view = LayoutInflater.from(getBaseActivity()).inflate(R.layout.include_new_no_data_list, null);
        ImageView icon = view.findViewById(R.id.include_new_no_data_iv);
        TextView textTV = view.findViewById(R.id.include_new_no_data_tv);
        Button refreshBtn = view.findViewById(R.id.include_new_no_data_refresh_btn);
        // The retry button is always shown. It resets page to 1 and starts a refresh.
        refreshBtn.setVisibility(View.VISIBLE);
        refreshBtn.setOnClickListener(this::onRetryClick);
        // An empty text or an iconId of 0 keeps the layout's defaults; initViews passes exactly
        // those, so the defaults are used.
        if (!StringUtils.isEmpty(text)) {
            textTV.setText(text);
        }

        if (iconId != 0) {
            icon.setImageResource(iconId);
        }

        return view;
    }

    private void onStateChanged(RadioGroup group, int checkedId) {
        // An unlisted id leaves etpState unchanged, but the list is still reset and page 1
        // reloaded.
        switch (checkedId) {
            case R.id.fragment_new_college_state_open_rb:
                etpState = 0;
                break;
            case R.id.fragment_new_college_state_close_rb:
                etpState = 1;
                break;
        }
        page = 1;
        adapter.setState(etpState);
        adapter.setNewData(new ArrayList<>());
        loadCollegeList();
    }

    private void onRetryClick(View view) {
        page = 1;
        refreshLayout.autoRefresh();
    }

    /**
     * Static helper that only calls loadCollegeList on the given fragment.
     */
    static void requestCollegeList(NewCollegeFragment fragment) {
        fragment.loadCollegeList();
    }

    private void setStateGroupEnabled(boolean enabled) {
        // Disabling the RadioGroup alone does not disable its child buttons, so each child is
        // disabled as well.
        stateGroup.setEnabled(enabled);
        for (int i = 0; i < stateGroup.getChildCount(); i++) {
            stateGroup.getChildAt(i).setEnabled(enabled);
        }
    }

    private void loadCollegeList() {
        setStateGroupEnabled(false);
        CollegeListRequest request = new CollegeListRequest(new RequestCallback<List<CollegeItemInfo>>() {
            // Set only by onError for this request and read by onFinish to decide whether to roll
            // page back.
            private boolean failed;

            @Override
            public void onError(ResponseStatus errStatus) {
                failed = true;
                ToastUtils.showShort(R.string.no_network_connection);
            }

            @Override
            public void onSuccess(List<CollegeItemInfo> response, ResponseStatus status) {
                // Page 1 replaces the list; any later page appends to it.
                if (page == 1) {
                    // a late response for the other state tab is dropped
                    if(response != null && !response.isEmpty() && response.get(0).getEtpState() != etpState){
                        return;
                    }
                    adapter.setNewData(response);
                } else {
                    adapter.addData(response);
                }
                // For example, with a total of 45: after pages 1 and 2, 40 items are shown and
                // load-more stays on; after page 3, 45 are shown and it turns off.
                refreshLayout.setEnableLoadMore(adapter.getItemCount() != status.getTotalCount());

                adapter.setShowBottomLine(adapter.getItemCount() == status.getTotalCount());
            }

            @Override
            public void onFinish() {
                // Stops the spinner that started this request: refresh for page 1, load-more
                // otherwise.
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // A failed load-more steps page back, so the next load-more asks for the same page
                // again. A failed page 1 keeps page at 1.
                if (failed && page > 1) {
                    page--;
                }
                setStateGroupEnabled(true);
            }
        });
        request.setItemState(etpState);
        request.setPageIndex(page);
        // The page size of 20 also sets how many items each load-more adds.
        request.setPageSize(20);
        request.execute();
    }
}
