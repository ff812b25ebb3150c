/*
 * Lists departments matching a query string taken from the intent, loading 20 per page from
 * HospitalRepository into a RecyclerView with pull-to-refresh and load-more. Each onResume
 * triggers an automatic refresh that reloads the first page. Load-more asks for the next page, and
 * the page counter moves only in the success callback, so an unsuccessful request leaves it
 * unchanged. Tapping an item returns its department name as the "department" extra with RESULT_OK
 * and closes the screen.
 */
package cn.velmeria.hospital.doctor.ui.department;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.department.DepartmentInfo;
import cn.velmeria.hospital.doctor.data.repositories.HospitalRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.department.adpter.DepartmentSearchAdapter;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class DepartmentSearchResultActivity extends NewBaseActivity {


    @FindViewById(R.id.act_department_search_result_aab)
    private AppActionBar actionBar;
    @FindViewById(R.id.activity_department_search_result_rv)
    private RecyclerView recyclerView;
    @FindViewById(R.id.activity_department_search_result_srl)
    private SmartRefreshLayout refreshLayout;

    private DepartmentSearchAdapter adapter;
    /**
     * 1-based number of the last page loaded successfully.
     */
    private int page = 1;
    /**
     * Cached search text, filled lazily by getQueryDepartment.
     */
    private String queryDepartment;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_department_search_result;
    }

    @Override
    protected void initData() {
        // Starts empty; rows arrive only through loadData callbacks.
        adapter = new DepartmentSearchAdapter(R.layout.item_department_list_search_layout, new ArrayList<>(0));
    }

    @Override
    protected void initViews() {
        actionBar.setLeftOnClickListener(this::onBackClick);
        //item点击事件
        adapter.setOnItemClickListener(this::onItemClick);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset first so loadData(true) requests page 1.
                page = 1;
                loadData(true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // loadData requests the next page and advances page only when that request succeeds.
                loadData(false);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires the refresh listener each time the screen resumes, so returning here re-fetches
        // from the first page.
        refreshLayout.autoRefresh();
    }

    private void loadData(boolean refresh) {
        // For example, with page 3, load-more requests page 4, while a refresh requests page,
        // which onRefresh has just reset to 1.
        final int requestPage = refresh ? page : page + 1;
        HospitalRepository.getInstance().listDepartments(getQueryDepartment(), requestPage, 20, new ResultCallback<List<DepartmentInfo>>() {
            @Override
            public void onSuccess(List<DepartmentInfo> result, ResponseStatus status) {
                // The counter is committed only here, once the requested page has arrived.
                page = requestPage;
                if (status.isNoMoreData()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // Later pages are appended, and empty ones are skipped. Page 1 replaces the list,
                // or clears it and shows the empty view when nothing matched.
                if (page != 1) {
                    if (CollectionUtils.isNotEmpty(result)) {
                        adapter.addData(result);
                    }
                } else {
                    if (CollectionUtils.isNotEmpty(result)) {
                        adapter.setNewData(result);
                    } else {
                        // Set before clearing the data so the emptied list shows this view.
                        adapter.setEmptyView(createEmptyView());
                        adapter.setNewData(null);
                    }

                }
            }

            @Override
            public void onFinish() {

                // Stops whichever indicator this request started, chosen by the same refresh flag.
                if (refresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Reads the extra only while the cache is blank, so a missing extra is re-read on each call
     * and can yield null.
     */
    private String getQueryDepartment() {
        if (StringUtils.isBlank(queryDepartment)) {
            queryDepartment = getIntent().getStringExtra("extra_data_key_to_query_department");
        }
        return queryDepartment;
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The null check below skips positions for which the adapter has no item.
        DepartmentInfo info = (DepartmentInfo) adapter.getItem(position);
        if (info != null) {
            Intent intent = new Intent();
            intent.putExtra("department", info.getDepartmentName());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
