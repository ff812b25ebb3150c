/*
 * Shows a paged, pull-to-refresh list of the students in one training, filtered by a state value
 * from the fragment arguments. The training details and training item arrive as a sticky
 * TrainTeacherDetailsEvent. initData passes those details and the state to the presenter. initView
 * builds the adapter and list, and registers refresh and load-more handlers that request 10 items
 * per page. The presenter answers through showTrainStudentList and onLoadFinish, and tapping a
 * student posts a sticky event and opens the student detail screen.
 */
package cn.velmeria.hospital.doctor.ui.training.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.controllers.TrainStudentListController;
import cn.velmeria.hospital.doctor.core.entity.event.TrainStudentDetailsEvent;
import cn.velmeria.hospital.doctor.core.entity.event.TrainTeacherDetailsEvent;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDetails;
import cn.velmeria.hospital.doctor.core.entity.train.TrainItem;
import cn.velmeria.hospital.doctor.core.entity.train.TrainStudentItem;
import cn.velmeria.hospital.doctor.mvp.BasePresenterFragment;
import cn.velmeria.hospital.doctor.presenters.TrainStudentListPresenter;
import cn.velmeria.hospital.doctor.ui.training.TrainDetailsStudentActivity;
import cn.velmeria.hospital.doctor.ui.training.adapters.TrainingStudentsListAdapter;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrainStudentsListFragment extends BasePresenterFragment<TrainStudentListPresenter> implements TrainStudentListController.View {
    @FindViewById(R.id.fragment_comment_offline_training_list_rv)
    private RecyclerView           recyclerView;
    @FindViewById(R.id.fragment_comment_offline_training_list_srl)
    private SmartRefreshLayout     refreshLayout;

    private TrainingStudentsListAdapter adapter;
    private View                        emptyView;
    /**
     * Filled only by the sticky teacher-details event and null until it arrives; trainDetails goes
     * to the presenter in initData.
     */
    private TrainDetails                trainDetails;
    /**
     * Forwarded with every student tap so the detail screen knows which training the student
     * belongs to.
     */
    private TrainItem                   trainItem;

    /**
     * Returns 0 when there are no arguments or the key is missing.
     */
    private int getTrainDailyState() {
        return getArguments() == null ? 0 : getArguments().getInt("_KEY_TO_QUERY_TRAIN_DAILY_STATE_");
    }

    /**
     * Builds a fresh TrainDetails that carries only the tapped student's id, leaving the field of
     * the same name untouched. It is posted as a sticky event together with the current trainItem
     * before the detail screen starts, so that screen receives it once it subscribes.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.ll_offline_training_item) {
            TrainStudentItem item = (TrainStudentItem) adapter.getItem(position);
            TrainDetails trainDetails = new TrainDetails();
            trainDetails.setStudentId(item.getStudentId());
            EventBus.getDefault().postSticky(new TrainStudentDetailsEvent(trainDetails,trainItem));
            TrainDetailsStudentActivity.start(getActivity(), 2);
        }
    }

    public static TrainStudentsListFragment newInstance(int trainDailyState) {
        Bundle bundle = new Bundle();
        bundle.putInt("_KEY_TO_QUERY_TRAIN_DAILY_STATE_", trainDailyState);
        TrainStudentsListFragment fragment = new TrainStudentsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected TrainStudentListPresenter createPresenter() {
        return new TrainStudentListPresenter(this);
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
     * Being sticky, this receives the most recent posted TrainTeacherDetailsEvent even when the
     * post happened before this fragment subscribed. Delivery on the main thread keeps the field
     * writes on the same thread as the rest of the fragment.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getTrainDetails(TrainTeacherDetailsEvent event) {
        trainDetails = event.getTrainDetails();
        this.trainItem = event.getTrainItem();
    }

    @Override
    protected boolean shouldAutoLoad() {
        return true;
    }

    /**
     * Page 1 comes only from onRefresh and later pages from onLoadMore, so currentPage selects the
     * spinner to stop.
     */
    @Override
    public void onLoadFinish() {
        if (currentPage == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Reads the field set by the sticky event, so the presenter gets null details if that event
     * has not been delivered yet.
     */
    @Override
    protected void initData() {
        presenter.setTrainDetails(trainDetails, getTrainDailyState());

    }

    /**
     * A last-page status turns off load-more. Page 1 replaces the rows and shows the empty view
     * when nothing came back; later pages append, so 10 rows plus a page of 3 gives 13, and a null
     * later page changes nothing.
     */
    @Override
    public void showTrainStudentList(List<TrainStudentItem> list, ResponseStatus status) {
        if (status.isLastPage()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        if (currentPage == 1) {
            if (CollectionUtils.isEmpty(list)) {
                adapter.setEmptyView(emptyView);
                adapter.setNewData(null);
            } else {
                adapter.setNewData(list);
            }
        } else {
            if (list != null) {
                adapter.addData(list);
            }
        }
    }

    @Override
    public void initView(View view) {
        emptyView = getEmptyView();
        // The adapter is built here, before it is handed to the RecyclerView, so it exists before
        // any data callback can reach it.
        adapter = new TrainingStudentsListAdapter(R.layout.item_training_students_list, new ArrayList<>(0));
        // The lambda's view parameter is named view1 because Java does not allow it to reuse the
        // name of initView's own view parameter.
        adapter.setOnItemChildClickListener((adapter, view1, position) -> onItemChildClick(adapter, view1, position));

        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getBaseActivity()));
        recyclerView.setAdapter(adapter);
        // Refresh resets to page 1, and load-more advances one page before requesting; both use a
        // page size of 10.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                presenter.getTrainStudentList(currentPage, 10);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                currentPage++;
                presenter.getTrainStudentList(currentPage, 10);
            }
        });
        // Runs onRefresh immediately, which triggers the first page request.
        refreshLayout.autoRefresh();
    }
}
