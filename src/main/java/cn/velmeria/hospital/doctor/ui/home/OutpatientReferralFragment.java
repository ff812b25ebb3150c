/*
 * Shows a pull-to-refresh, load-more list of outpatient referrals inside a lazily loaded fragment.
 * A refresh empties the adapter and the shared dataList, then refreshOrLoad appends five
 * empty-string rows; each load-more appends five more to the same list, so one refresh followed by
 * two load-mores leaves fifteen rows. onResume closes any pending indicator and starts an
 * automatic refresh each time the fragment resumes.
 */
package cn.velmeria.hospital.doctor.ui.home;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.base.BaseLazyFragment;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class OutpatientReferralFragment extends BaseLazyFragment implements OutpatientReferralAdapter.ReferralActionListener {

    @FindViewById(R.id.fg_home_page_rounds_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.fg_home_page_rounds_rv)
    private RecyclerView recyclerView;
    private OutpatientReferralAdapter adapter;
    /**
     * Records whether the last request started was a load-more, so onResume knows which indicator
     * to finish.
     */
    private boolean loadingMore = false;
    private View contentView;
    private int page;
    List<String> dataList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.layout_home_page_rounds;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loadingMore) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishRefresh();
        }
        // Runs on every resume, so the list is rebuilt from its first five rows whenever the
        // fragment comes back to the foreground.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // Starts with an empty list and passes this fragment as the ReferralActionListener, so
        // referral actions from rows arrive in onReferralAction.
        adapter = new OutpatientReferralAdapter(R.layout.item_home_outpatient_referral_layout, new ArrayList<>(0), this);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            onItemClick(adapter, view, position);
        });
    }

    @Override
    public void initView(View view) {
        contentView = getContentView();
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing the adapter and dataList and resetting loadingMore makes a refresh
                // start from zero rows instead of appending to earlier pages.
                adapter.setNewData(null);
                dataList.clear();
                page = 1;
                loadingMore = false;
                refreshOrLoad(false, refreshLayout);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadingMore = true;
                refreshOrLoad(true, refreshLayout);
            }
        });
    }

    @Override
    public void loadData() {
    }

    /**
     * Appends five rows to dataList, ends the matching indicator, then gives the whole accumulated
     * list to the adapter; for example, isLoadMore true on a 5-row list gives 10 rows and calls
     * finishLoadMore.
     */
    private void refreshOrLoad(boolean isLoadMore, RefreshLayout refreshLayout) {
        for (int i = 0; i < 5; i++) {
            dataList.add("");
        }
        if (isLoadMore) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishRefresh();
        }
        adapter.setNewData(dataList);
    }

    private static void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onReferralAction(int referralConclusion) {

    }
}
