/*
 * Shows a paged, pull-to-refresh list of training daily entries for one training, filtered by a
 * state value. newInstance puts the state and the TrainDetails into the fragment arguments.
 * initData hands both to the presenter and builds the adapter, and initView wires the RecyclerView
 * and refresh listener, then starts the first refresh. Each refresh or load-more asks the
 * presenter for page currentPage of 10 items. The answer comes back through showTrainDailyItems
 * and onTrainDailyItemsFinish, which both use currentPage to choose between replacing or appending
 * rows and which spinner to stop.
 */
package cn.velmeria.hospital.doctor.ui.training.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.controllers.TrainDailyListController;
import cn.velmeria.hospital.doctor.core.entity.event.TrainDailyItemEvent;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDailyItem;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDetails;
import cn.velmeria.hospital.doctor.mvp.BasePresenterFragment;
import cn.velmeria.hospital.doctor.presenters.TrainDailyListPresenter;
import cn.velmeria.hospital.doctor.ui.training.TrainDailyCommentActivity;
import cn.velmeria.hospital.doctor.ui.training.adapters.TrainDailyAdapter;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import app.http.ResponseStatus;

import org.greenrobot.eventbus.EventBus;

public class CommentTrainFragment extends BasePresenterFragment<TrainDailyListPresenter> implements TrainDailyListController.View {
    @FindViewById(R.id.fragment_comment_offline_training_list_rv)
    private RecyclerView          recyclerView;
    @FindViewById(R.id.fragment_comment_offline_training_list_srl)
    private SmartRefreshLayout    refreshLayout;

    /**
     * Created in initData and given to the RecyclerView in initView, so initView relies on
     * initData having run first.
     */
    private TrainDailyAdapter     adapter;
    /**
     * Fetched in initView and attached to the adapter only when the first page comes back empty.
     */
    private View                  emptyView;

    /**
     * Returns 0 when the fragment has no arguments, and Bundle.getInt also yields 0 when the key
     * is absent.
     */
    private int getTrainDailyState() {
        return getArguments() == null ? 0 : getArguments().getInt("_KEY_TO_QUERY_TRAIN_DAILY_STATE_");
    }

    /**
     * Null when there are no arguments; the result is passed to the presenter as is.
     */
    private TrainDetails getTrainDetails() {
        return getArguments() == null ? null : getArguments().getParcelable("_KEY_TO_QUERY_TRAIN_DETAILS_");
    }

    /**
     * Only taps on the row's item layout react. The item is posted as a sticky event before the
     * comment screen starts, so that screen can still receive it after it subscribes.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        TrainDailyItem item = (TrainDailyItem) adapter.getItem(position);
        if (view.getId() == R.id.ll_offline_training_item) {
            EventBus.getDefault().postSticky(new TrainDailyItemEvent(item));
            TrainDailyCommentActivity.start(getBaseActivity());
        }
    }

    public static CommentTrainFragment newInstance(int trainDailyState, TrainDetails trainDetails) {
        Bundle bundle = new Bundle();
        bundle.putInt("_KEY_TO_QUERY_TRAIN_DAILY_STATE_", trainDailyState);
        bundle.putParcelable("_KEY_TO_QUERY_TRAIN_DETAILS_", trainDetails);
        CommentTrainFragment fragment = new CommentTrainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected TrainDailyListPresenter createPresenter() {
        return new TrainDailyListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_comment_offline_training_list;
    }

    @Override
    public FragmentActivity context() {
        return getActivity();
    }

    /**
     * Page 1 is only ever requested from onRefresh and later pages from onLoadMore, so currentPage
     * tells which spinner is running.
     */
    @Override
    public void onTrainDailyItemsFinish() {
        if (currentPage == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void initData() {
        presenter.setTrainDetails(getTrainDetails(), getTrainDailyState());

        adapter = new TrainDailyAdapter(R.layout.item_train_daily, 2, 2, new ArrayList<>(0));
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
    }

    /**
     * autoRefresh shows the header and fires onRefresh, which reloads from page 1.
     */
    @Override
    public void refresh() {
        refreshLayout.autoRefresh();
    }

    /**
     * A last-page status turns off further load-more. Page 1 replaces the rows and shows the empty
     * view when nothing came back. Later pages append, so page 1 with 10 items and then page 2
     * with 4 gives 14 rows, while a null list on page 2 leaves the rows as they were.
     */
    @Override
    public void showTrainDailyItems(List<TrainDailyItem> trainDailyItems, ResponseStatus status) {
        if (status.isLastPage()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        if (currentPage == 1) {
            if (CollectionUtils.isEmpty(trainDailyItems)) {
                adapter.setEmptyView(emptyView);
                adapter.setNewData(null);
            } else {
                adapter.setNewData(trainDailyItems);
            }
        } else {
            if (trainDailyItems != null) {
                adapter.addData(trainDailyItems);
            }
        }
    }

    @Override
    public void initView(View view) {
        emptyView = getEmptyView();
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getBaseActivity()));
        recyclerView.setAdapter(adapter);
        // Refresh resets to page 1, and load-more moves one page ahead before asking; both request
        // 10 items per page.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                presenter.getTrainDailyList(currentPage, 10);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currentPage++;
                presenter.getTrainDailyList(currentPage, 10);
            }
        });
        // Starts the first load as soon as the view is set up.
        refreshLayout.autoRefresh();
    }
}
