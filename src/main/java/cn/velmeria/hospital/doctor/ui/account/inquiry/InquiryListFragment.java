/*
 * Shows a paged list of inquiry records in a pull-to-refresh list, filtered by an option picked
 * from a drop-down popup. Pull-to-refresh and load-more both go through loadInquiries, which asks
 * AccountRepository for page pageIndex of 20 rows, with selectedIndex as the filter. It then
 * replaces or appends the adapter's rows depending on isRefreshing. The popup lists the options
 * read in initData, and choosing one resets paging and triggers a refresh. The listener, the
 * request callback and finishLoading share pageIndex, isRefreshing and selectedIndex, so each step
 * reads whatever those fields hold at that moment.
 */
package cn.velmeria.hospital.doctor.ui.account.inquiry;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.account.consultation.AccountScreenAdapter;
import cn.velmeria.hospital.doctor.core.entity.account.inquiry.InquiryListInfo;
import cn.velmeria.hospital.doctor.data.repositories.AccountRepository;
import cn.velmeria.hospital.doctor.ui.tw.common.ViewPagerFragment;
import cn.velmeria.hospital.doctor.ui.tw.record.InquiryDetailOrderActivity;
import cn.velmeria.hospital.doctor.view.ContentPopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;
import api.ApiResponse;

public class InquiryListFragment extends ViewPagerFragment {
    @FindViewById(R.id.srl_inquiry_account)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.rv_inquiry_account_list)
    private androidx.recyclerview.widget.RecyclerView recyclerView;
    @FindViewById(R.id.tv_no_inquiry_list)
    private TextView emptyView;
    @FindViewById(R.id.tv_inquiry_account_list_options)
    private TextView optionsView;
    @FindViewById(R.id.iv_inquiry_account_list_im)
    private ImageView screenIcon;
    @FindViewById(R.id.v_inquiry_account_list_screen)
    private View screenView;

    private InquiryListAdapter adapter;
    private List<String> options = new ArrayList<>();
    private ContentPopupWindow screenPopup;
    /**
     * Label of the current filter, handed to AccountScreenAdapter each time the popup is built;
     * selectOption replaces it with the picked entry.
     */
    private String selectedOption = "全部";
    /**
     * One-based page number of the next request; it is reset to 1 on refresh or a new filter and
     * goes up by one per load-more.
     */
    private int pageIndex = 1;
    /**
     * True when the running request should replace the list and stop the refresh indicator, false
     * when it should append and stop the load-more indicator.
     */
    private boolean isRefreshing = true;
    /**
     * Position of the chosen option in options, sent to the repository as the filter; 0 is the
     * first entry of the options array.
     */
    private int selectedIndex = 0;

    /**
     * Uses adapter, so initViews must have created it before this runs.
     */
    @Override
    protected void onLazyLoad() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                isRefreshing = true;
                loadInquiries();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex += 1;
                isRefreshing = false;
                loadInquiries();
            }
        });
        // autoRefresh goes through onRefresh above, so the first request uses pageIndex 1 with
        // isRefreshing true.
        refreshLayout.autoRefresh();

        adapter.setOnInquiryClickListener((data, position) -> openInquiryDetail(data, position));

        screenIcon.setOnClickListener(InquiryListFragment.this::showScreenPopup);
    }

    private void loadInquiries() {
        // Page size is fixed at 20; the callbacks read isRefreshing when the response arrives, not
        // when the request was sent.
        AccountRepository.getInstance().listInquiries(pageIndex, 20, selectedIndex, new ResultCallback<ApiResponse<InquiryListInfo>>() {
            @Override
            public void onError(ResponseStatus responseStatus) {
                super.onError(responseStatus);
                // An error turns load-more off, and only a later successful response turns it back
                // on.
                refreshLayout.setEnableLoadMore(false);
            }

            @Override
            public void onSuccess(ApiResponse<InquiryListInfo> response, ResponseStatus status) {
                viewCached = true;
                if (isRefreshing) {
                    adapter.replaceItems(response.getList());
                } else {
                    adapter.addItems(response.getList());
                }
                // Load-more stays on while fewer rows are shown than the server total; e.g. a
                // total of 45 gives 20 and then 40 rows with load-more on, and page 3 brings 45
                // and turns it off.
                refreshLayout.setEnableLoadMore(!(adapter.getItemCount() >= response.getTotal()));
            }

            @Override
            public void onFinish() {
                // The empty-view update and stopping the indicator happen here rather than in both
                // onSuccess and onError.
                finishLoading();
            }
        });
    }

    private void openInquiryDetail(InquiryListInfo data, int position) {
        // 跳转到问诊详情
        InquiryDetailOrderActivity.start(getActivity(), data.getInquiryId());
    }

    @Override
    protected void initViews() {
        refreshLayout.autoRefresh();
        adapter = new InquiryListAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Positions in this list are the indices later sent as the filter.
        options.addAll(Arrays.asList(getContext().getResources().getStringArray(R.array.inquiry_list_options)));
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_account_of_the_water_layout, container, false);
        // Injection follows inflation so the @FindViewById fields are bound to this root before
        // any method here reads them.
        ViewInjecter.inject(this, rootView);
        return rootView;
    }

    /**
     * 关闭筛选
     */
    private void dismissScreenPopup(View view) {
        screenPopup.dismiss();
    }

    private void showScreenPopup(View v) {
        // The icon is disabled while the popup is open so tapping it cannot build a second popup;
        // onScreenPopupDismissed turns it back on.
        setScreenIcon(false, R.drawable.ic_account_open);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_account_screen, null);
        androidx.recyclerview.widget.RecyclerView screenRecyclerView = view.findViewById(R.id.dialog_account_screen_recycler_view);

        // Full-screen window shown below screenView; the transparent background together with
        // setOutsideTouchable lets touches outside the window dismiss it.
        screenPopup = new ContentPopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        screenPopup.setTouchable(true);
        screenPopup.setOutsideTouchable(true);
        screenPopup.setBackgroundDrawable(new ColorDrawable(0));
        screenPopup.showAsDropDown(screenView);

        screenRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A tap on the popup's root area, outside any list row, closes it without changing the
        // filter.
        view.setOnClickListener(InquiryListFragment.this::dismissScreenPopup);
        screenPopup.setOnDismissListener(() -> onScreenPopupDismissed());

        AccountScreenAdapter screenAdapter = new AccountScreenAdapter(R.layout.item_account_screen, options, selectedOption);
        screenRecyclerView.setAdapter(screenAdapter);
        screenAdapter.setOnItemClickListener((adapter, view1, position) -> onScreenItemClick(adapter, view1, position));
    }

    private void onScreenItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The filter is applied first; dismiss then fires onScreenPopupDismissed, which clears
        // screenPopup.
        selectOption(position);
        screenPopup.dismiss();
    }

    private void onScreenPopupDismissed() {
        // Cleared so the next tap builds a fresh popup; the icon comes back enabled with the
        // closed arrow 100 ms later.
        screenPopup = null;
        screenIcon.postDelayed(this::showCloseArrow, 100);
    }

    private void showCloseArrow() {
        setScreenIcon(true, R.drawable.ic_account_close);
    }

    private void selectOption(int position) {
        optionsView.setText(options.get(position));
        InquiryListFragment.this.selectedOption = options.get(position);
        pageIndex = 1;
        selectedIndex = position;
        // This triggers onRefresh, which sets isRefreshing to true so the filtered first page
        // replaces the old rows.
        refreshLayout.autoRefresh();
    }

    private void finishLoading() {
        // This runs after the adapter was updated, so the empty view reflects the rows left after
        // this response.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        if (isRefreshing) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    private void setScreenIcon(boolean isEnabled, int res) {
        screenIcon.setEnabled(isEnabled);
        screenIcon.setClickable(isEnabled);
        screenIcon.setImageResource(res);
    }
}
