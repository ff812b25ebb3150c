/*
 * Lets the user pick a department for a referral from a paged, searchable four-column grid. The
 * pick and a typed description are returned as the activity result. All loads go through one
 * DepartmentListRequest, built in initAdapter with a shared callback. Before each load the
 * listeners set page and refreshing, and the callback reads refreshing to decide whether to
 * replace or append. updateEmptyState then turns load-more on or off and picks the empty text
 * using searching, which each load sets from the keyword.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.referral;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.util.handler.AppHandlerProxy;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.DepartmentDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.DepartmentInfo;
import cn.velmeria.hospital.doctor.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.doctor.ui.tw.common.view.CommonSearchView;
import cn.velmeria.hospital.doctor.ui.tw.common.view.InputTransferDescriptionDialog;
import cn.velmeria.hospital.doctor.view.AppActionBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.reply.DepartmentAdapter;

import java.util.ArrayList;

import department.DepartmentListRequest;

import app.http.ResponseStatus;
import app.http.RequestCallback;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 转诊 - 选择科室
 */
public class SelectDepartmentActivity extends BaseInquiryActivity {
    @FindViewById(R.id.select_department_topbar)
    private AppActionBar topBar;
    @FindViewById(R.id.common_search_department_view)
    private CommonSearchView searchView;
    @FindViewById(R.id.select_department_smart_refresh_layout)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.rv_select_department)
    private RecyclerView recyclerView;
    @FindViewById(R.id.no_search_data)
    private TextView noSearchDataView;
    @FindViewById(R.id.no_new_data)
    private TextView noNewDataView;

    /**
     * Built once with callback; every load reuses it with a new keyword and page.
     */
    private DepartmentListRequest dataLoader;
    private DepartmentAdapter adapter;
    /**
     * Read by callback: true replaces the list and false appends to it. It must be set before
     * loadDepartments runs.
     */
    private boolean refreshing = true;
    /**
     * Page to request next. Load-more raises it first, and refresh and search reset it to 1.
     */
    private int page = 1;
    private boolean searching = false;

    private RequestCallback<DepartmentInfo> callback = new RequestCallback<DepartmentInfo>() {
        @Override
        public void onSuccess(DepartmentInfo data, ResponseStatus status) {
            if (refreshing) {
                adapter.setDepartments(data.getList());
                refreshLayout.finishRefresh();
            } else {
                adapter.addDepartments(data.getList());
                refreshLayout.finishLoadMore();
            }
            // Load-more stays on while fewer departments are shown than the total, such as 20 of
            // 30, and turns off at 30 of 30. An empty list shows the empty text.
            updateEmptyState(adapter.getItemCount() < data.getTotal(), adapter.getItemCount() == 0);
        }

        @Override
        public void onError(ResponseStatus status) {
            if (refreshing) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
                page -= 1;
            }
            // A failed refresh turns off load-more and clears the list. A failed later page keeps
            // the departments shown and load-more on, and the next load-more asks for it again.
            updateEmptyState(!refreshing, refreshing);
        }

        @Override
        public void onFinish() {

        }
    };

    /**
     * canLoadMore turns load-more on or off. refer true shows one of the two empty texts, picked
     * by searching, and clears the adapter. The background is grey with no items and white
     * otherwise.
     */
    private void updateEmptyState(boolean canLoadMore, boolean refer) {
        refreshLayout.setEnableLoadMore(canLoadMore);
        noNewDataView.setVisibility(!searching && refer ? View.VISIBLE : View.GONE);
        noSearchDataView.setVisibility(searching && refer ? View.VISIBLE : View.GONE);
        if (refer) {
            adapter.setDepartments(new ArrayList<>());
        }
        recyclerView.setBackgroundColor(adapter.getItemCount() == 0 ? getResources().getColor(R.color.color_f2f2f2) :
                getResources().getColor(R.color.white));

    }

    /**
     * Records whether a keyword is set, then searches the current page with that keyword or with
     * an empty string.
     */
    private void loadDepartments() {
        searching = !TextUtils.isEmpty(searchView.getKeyWord());
        dataLoader.search(TextUtils.isEmpty(searchView.getKeyWord()) ? "" : searchView.getKeyWord(), page);
    }

    private void initRecyclerView() {
        adapter = new DepartmentAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every cell gets 20 px on the left and top and 10 px on the right and bottom.
                outRect.set(20, 20, 10, 10);
            }
        });
        recyclerView.setAdapter(adapter);

    }

    /**
     * Sends no extras; the caller reads the pick in onActivityResult under requestCode.
     */
    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, SelectDepartmentActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Confirming returns the department under data and the text under transferContent with
     * RESULT_OK. Cancelling keeps the screen open.
     */
    private void showTransferDialog(DepartmentDetailInfo detail, int position) {
        InputTransferDescriptionDialog descriptionDialog = new InputTransferDescriptionDialog(getThisActivity(), 2, detail.getDepartmentName());
        descriptionDialog.setOnInputDialogChangeListener(new InputTransferDescriptionDialog.OnTransferDescriptionListener() {
            @Override
            public void onInputConfirmed(String text) {
                Intent intent = new Intent();
                intent.putExtra("transferContent",text);
                intent.putExtra("data", detail);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onCancel() {
                // Closes the soft keyboard 150 ms after the cancel callback rather than at once.
                AppHandlerProxy.postDelayed(()->hideKeyboard(),150);
            }
            private void hideKeyboard() {
                closeSoftInput();
            }
        });
        descriptionDialog.show();

    }

    private void initDepartmentListeners() {
        // Tapping a department opens the description dialog for it.
        adapter.setListener((detail, position) -> showTransferDialog(detail, position));
        searchView.setOnSearchListener(new CommonSearchView.OnSearchListener() {
            @Override
            public void onSearch(String keyWord) {
                // A new search starts again at page 1 and replaces the list.
                page = 1;
                refreshing = true;
                refreshLayout.autoRefresh();
                loadDepartments();
                closeSoftInput();
            }

            @Override
            public void onEmptySearch() {
                // An empty search only closes the keyboard and leaves the list as it is.
                closeSoftInput();
            }

            @Override
            public void onClear() {
                // Clearing reloads page 1 with no keyword, which sets searching back to false.
                page = 1;
                refreshing = true;
                refreshLayout.autoRefresh();
                loadDepartments();
                closeSoftInput();
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 1 with the keyword currently in the search view.
                page = 1;
                refreshing = true;
                loadDepartments();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // onError lowers page again when this load fails.
                page += 1;
                refreshing = false;
                loadDepartments();
            }
        });
    }

    @Override
    protected void initAdapter() {
        // loadDepartments calls into this loader, so it has to exist before any load runs.
        dataLoader = new DepartmentListRequest(callback);

    }

    @Override
    protected void initViews() {
        topBar.setVisibility(View.VISIBLE);
        // initRecyclerView must come before initDepartmentListeners, which registers the click listener on
        // the adapter it creates.
        initRecyclerView();
        refreshLayout.autoRefresh();
        loadDepartments();
        initDepartmentListeners();
        searchView.setHint("搜索科室");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_department_layout;
    }
}
