/*
 * Lists the hospitals of one province and city, both read from the launching intent, in a
 * pull-to-refresh list that requests 20 per page. Pull-down resets the page counter to 1 and
 * replaces the list; pull-up advances the counter and appends. When a load-more fails, the counter
 * is stepped back so the next pull-up asks for the same page again. Tapping a row returns that
 * hospital's name under the "hospital" extra with RESULT_OK and closes the screen.
 */
package cn.velmeria.hospital.doctor.ui.hospital;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.doctor.data.repositories.HospitalRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.hospital.adaprer.HospitalFilterAdapter;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;

/**
 * 按省、市列出医院：省、市由上一界面给出，分页加载，选中的医院名称返回给上一界面。
 */
public class HospitalFilterActivity extends NewBaseActivity {

    @FindViewById(R.id.activity_hospital_filter_action_bar)
    private AppActionBar actionBar;
    @FindViewById(R.id.activity_hospital_filter_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.activity_hospital_filter_rv)
    private RecyclerView hospitalRv;

    private HospitalFilterAdapter adapter;
    private String province;
    private String city;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hospital_filter;
    }

    @Override
    protected void initData() {
        province = getIntent().getStringExtra("_KEY_TO_QUERY_PROVINCE_");
        city = getIntent().getStringExtra("_KEY_TO_QUERY_CITY_");
        // The list starts empty; rows arrive only through loadHospitals.
        adapter = new HospitalFilterAdapter(R.layout.item_hospital_list_filter_layout, new ArrayList<>(0));
        adapter.setOnItemClickListener(this::onHospitalItemClick);
    }

    @Override
    protected void initViews() {
        actionBar.setLeftOnClickListener(v -> onBackPressed());
        hospitalRv.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getThisActivity()));
        hospitalRv.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                loadHospitals(true);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageIndex++;
                loadHospitals(false);
            }
        });
        // Fires onRefresh once on entry, which loads page 1; without it the list stays empty until
        // the user pulls down.
        refreshLayout.autoRefresh();
    }

    private void loadHospitals(final boolean isRefresh) {
        // Captures the page this request is for, because the shared counter can change, for
        // example through another pull, before the reply arrives.
        final int page = pageIndex;
        HospitalRepository.getInstance().searchHospitals(province, city, page, 20, new ResultCallback<List<HospitalInfo>>() {
            // Set only in onSuccess; onFinish reads it to decide whether this request's page
            // advance must be undone.
            private boolean succeeded;

            @Override
            public void onSuccess(List<HospitalInfo> data, ResponseStatus status) {
                succeeded = true;
                // Page 1 replaces the list, even with an empty or null result, after the empty
                // view is installed. Later pages only append non-empty results.
                if (page == 1) {
                    if (CollectionUtils.isEmpty(data)) {
                        adapter.setEmptyView(createEmptyView());
                    }
                    adapter.setNewData(data);
                } else if (CollectionUtils.isNotEmpty(data)) {
                    adapter.addData(data);
                }
                // Once the server flags the last page, pull-up shows the no-more-data footer and
                // stops loading.
                if (status.isLastPage()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // A failed load-more rolls the counter back. For example, page 3 fails and
                // pageIndex goes from 3 to 2, so the next pull-up requests page 3 again. The
                // pageIndex == page check skips this when a newer refresh or load has already
                // moved the counter.
                if (!isRefresh && !succeeded && pageIndex == page) {
                    pageIndex = page - 1;
                }
                // Stops the spinner of whichever gesture started this request.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void onHospitalItemClick(BaseQuickAdapter adapter, View view, int position) {
        // With no item at the position, nothing is returned and the screen stays open.
        HospitalInfo hospitalInfo = (HospitalInfo) adapter.getItem(position);
        if (hospitalInfo != null) {
            Intent intent = new Intent();
            intent.putExtra("hospital", hospitalInfo.getHospitalName());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
