/*
 * Shows a paged, searchable grid of departments and lets the user pick one as a transfer target,
 * returning it to SelectDepartmentOrDoctorActivity together with a typed description. Refresh,
 * search and load-more listeners set pageNo and isRefresh, then loadDepartments sends a request
 * with the current keyword. Each response passes through a wrapper that drops it unless it belongs
 * to the newest request, then reaches loadCallback. loadCallback replaces or appends rows and
 * calls updateViewState to set load-more, the empty views and the background. departmentAdapter is
 * created in initViews, so onLazyLoad and any callback need initViews to have run first.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.referral;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.util.handler.AppHandlerProxy;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.DepartmentDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.DepartmentInfo;
import cn.velmeria.hospital.doctor.ui.tw.common.ViewPagerFragment;
import cn.velmeria.hospital.doctor.ui.tw.common.view.CommonSearchView;
import cn.velmeria.hospital.doctor.ui.tw.common.view.InputTransferDescriptionDialog;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.reply.DepartmentAdapter;
import app.http.RequestCallback;
import app.http.ResponseStatus;
import department.DepartmentListRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

public class SelectDepartmentFragment extends ViewPagerFragment {

    @FindViewById(R.id.select_department_smart_refresh_layout)
    private SmartRefreshLayout refreshLayout;

    @FindViewById(R.id.rv_select_department)
    private RecyclerView recyclerView;

    @FindViewById(R.id.no_search_data)
    private TextView noSearchDataView;

    @FindViewById(R.id.no_new_data)
    private TextView noNewDataView;

    @FindViewById(R.id.common_search_department_view)
    private CommonSearchView searchView;

    private DepartmentAdapter departmentAdapter;

    private DepartmentListRequest departmentPresenter;

    /**
     * True when the next response should replace the list, false when it should be appended; every
     * listener sets it before calling loadDepartments.
     */
    private boolean isRefresh = true;

    /**
     * One-based page to request: reset to 1 by refresh, search and clear, and incremented by
     * load-more.
     */
    private int pageNo = 1;

    /**
     * Incremented for every request; a response is applied only if the number it captured still
     * equals this field.
     */
    private int requestSeq = 0;

    /**
     * Recomputed from the keyword on each load, it picks which of the two empty views appears.
     */
    private boolean isSearch = false;

    private RequestCallback<DepartmentInfo> loadCallback = new RequestCallback<DepartmentInfo>() {
        @Override
        public void onError(ResponseStatus status) {
            if (isRefresh) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
            // On failure load-more is turned off. A failed refresh treats the list as empty, which
            // also clears the adapter, while a failed load-more keeps the rows already shown.
            updateViewState(false, isRefresh || departmentAdapter.getItemCount() == 0);
        }

        @Override
        public void onSuccess(DepartmentInfo response, ResponseStatus status) {
            if (isRefresh) {
                departmentAdapter.setDepartments(response.getList());
                refreshLayout.finishRefresh();
            } else {
                departmentAdapter.addDepartments(response.getList());
                refreshLayout.finishLoadMore();
            }
            // Load-more stays on while fewer rows are shown than the server total: with a total of
            // 25 and pages of 12 rows, 12 and 24 keep it on, and after the third page adds 1 row,
            // 25 turns it off.
            updateViewState(departmentAdapter.getItemCount() < response.getTotal(), departmentAdapter.getItemCount() == 0);
            //标识界面已经被缓存
            viewCached = true;
        }

        @Override
        public void onFinish() {
        }
    };

    /**
     * With isEmpty true it shows the no-data view for a plain listing or the no-search-result view
     * when a keyword was used, and empties the adapter.
     */
    private void updateViewState(boolean enableLoadMore, boolean isEmpty) {
        refreshLayout.setEnableLoadMore(enableLoadMore);
        noNewDataView.setVisibility(!isSearch && isEmpty ? View.VISIBLE : View.GONE);
        noSearchDataView.setVisibility(isSearch && isEmpty ? View.VISIBLE : View.GONE);
        if (isEmpty) {
            departmentAdapter.setDepartments(new ArrayList<>());
        }
        // Grey background when the grid has no rows, white otherwise, checked after any clearing
        // above.
        recyclerView.setBackgroundColor(departmentAdapter.getItemCount() == 0 ? getResources().getColor(R.color.color_f2f2f2) : getResources().getColor(R.color.white));
    }

    private void loadDepartments() {
        isSearch = !TextUtils.isEmpty(searchView.getKeyWord());
        // Example: a search starts request 3, then a pull-to-refresh starts request 4; if 3
        // answers last, its seq no longer matches and its result is ignored.
        final int seq = ++requestSeq;
        departmentPresenter = new DepartmentListRequest(new RequestCallback<DepartmentInfo>() {
            @Override
            public void onError(ResponseStatus status) {
                if (seq == requestSeq) {
                    loadCallback.onError(status);
                }
            }

            @Override
            public void onSuccess(DepartmentInfo response, ResponseStatus status) {
                if (seq == requestSeq) {
                    loadCallback.onSuccess(response, status);
                }
            }

            @Override
            public void onFinish() {
                loadCallback.onFinish();
            }
        });
        // A null or empty keyword is sent as an empty string, together with the current page.
        departmentPresenter.search(TextUtils.isEmpty(searchView.getKeyWord()) ? "" : searchView.getKeyWord(), pageNo);
    }

    private void initRecyclerView() {
        departmentAdapter = new DepartmentAdapter(getActivity());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each cell gets 20 px left and top and 10 px right and bottom; the values are raw
                // pixels, not dp.
                outRect.set(20, 20, 10, 10);
            }
        });
        recyclerView.setAdapter(departmentAdapter);
    }

    /**
     * Opens the description dialog for the chosen department; on confirm the text goes under
     * transferContent and the department under data, and the activity finishes with type 1.
     */
    private void showTransferDialog(DepartmentDetailInfo info, int type) {
        InputTransferDescriptionDialog dialog = new InputTransferDescriptionDialog(getActivity(), 2, info.getDepartmentName());
        dialog.setOnInputDialogChangeListener(new InputTransferDescriptionDialog.OnTransferDescriptionListener() {
            @Override
            public void onInputConfirmed(String transContent) {
                Intent intent = new Intent();
                intent.putExtra("transferContent", transContent);
                intent.putExtra("data", info);
                ((SelectDepartmentOrDoctorActivity) getActivity()).finishWithResult(intent, 1);
                hideSoftInput();
            }

            @Override
            public void onCancel() {
                // Hiding the keyboard is posted 150 ms later instead of run at once.
                AppHandlerProxy.postDelayed(() -> hideSoftInput(), 150);
            }
        });
        dialog.show();
    }

    @Override
    protected void initData() {
        departmentPresenter = new DepartmentListRequest(loadCallback);
        // Starts the first load with isRefresh and pageNo at their initial values, true and 1.
        loadDepartments();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_select_department_layout, container, false);
        ViewInjecter.inject(this, rootView);
        return rootView;
    }

    @Override
    protected void initViews() {
        initRecyclerView();
        // Shows the refresh indicator right away; loadCallback finishes it when the response
        // arrives.
        refreshLayout.autoRefresh();
        searchView.setHint("搜索科室");
    }

    @Override
    protected void onLazyLoad() {
        departmentAdapter.setListener((info, type) -> showTransferDialog(info, type));

        searchView.setOnSearchListener(new CommonSearchView.OnSearchListener() {
            @Override
            public void onEmptySearch() {
                hideSoftInput();
            }

            @Override
            public void onClear() {
                pageNo = 1;
                isRefresh = true;
                // Clearing the keyword reloads page 1 without a filter word. If autoRefresh also
                // fires onRefresh, that load takes a higher sequence number and the earlier
                // response is dropped.
                refreshLayout.autoRefresh();
                loadDepartments();
                hideSoftInput();
            }

            @Override
            public void onSearch(String keyWord) {
                pageNo = 1;
                isRefresh = true;
                // A new keyword restarts from page 1 and replaces the rows instead of appending.
                refreshLayout.autoRefresh();
                loadDepartments();
                hideSoftInput();
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNo is advanced before the request; load-more is offered only while
                // loadCallback has left it enabled.
                pageNo++;
                isRefresh = false;
                loadDepartments();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                isRefresh = true;
                loadDepartments();
            }
        });
    }
}
