/*
 * Lists the offline training periods of one training project, with pull to refresh and paging of
 * 20 items per request. When the presenter supplies the project list, setProjectList picks the
 * project whose id matches the "_KEY_TO_QUERY_PT_ID_" intent extra, or the first project
 * otherwise, and starts an auto refresh. The refresh and load-more callbacks request pages for
 * selectProjectItem using the inherited pageIndex. setTrainList replaces or appends rows depending
 * on that index. The title opens a popup for switching projects, and tapping a row hands the
 * TrainItem to TrainDetailsActivity through a sticky event.
 */
package cn.velmeria.hospital.doctor.ui.training;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.controllers.TrainProjectListController;
import cn.velmeria.hospital.doctor.core.entity.event.TrainItemEvent;
import cn.velmeria.hospital.doctor.core.entity.train.TrainItem;
import cn.velmeria.hospital.doctor.core.entity.train.TrainProjectItem;
import cn.velmeria.hospital.doctor.mvp.BasePresenterActivity;
import cn.velmeria.hospital.doctor.mvp.PresenterLifecycleBinder;
import cn.velmeria.hospital.doctor.presenters.TrainProjectListPresenter;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.training.adapters.OfflineTrainingListAdapter;
import cn.velmeria.hospital.doctor.ui.training.adapters.TrainProjectChoiceAdapter;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.DisplayUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import doctor.consult.callbacks.ConsultViewListener;

public class TrainProjectListActivity extends BasePresenterActivity<TrainProjectListPresenter> implements TrainProjectListController.View{

    @FindViewById(R.id.act_offline_training_list_srl)
    private SmartRefreshLayout refresh;
    @FindViewById(R.id.act_offline_training_list_rv)
    private RecyclerView recycler;
    @FindViewById(R.id.act_title_ll)
    private RelativeLayout mRl;
    @FindViewById(R.id.act_back_iv)
    private ImageView mBackIv;
    @FindViewById(R.id.act_project_title_stv)
    private SuperTextView projectTitleStv;


    private OfflineTrainingListAdapter adapter;
    private TrainProjectChoiceAdapter trainProjectChoiceAdapter;
    //项目列表
    private List<TrainProjectItem> trainProjectList;
    //当前选中的项目
    private TrainProjectItem selectProjectItem;
    /**
     * Taken from the intent; it only chooses the first selection in setProjectList, and null or
     * empty falls back to the first project.
     */
    private String queryProjectId;

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the row root id reacts; the cast holds because the adapter is filled only with
        // TrainItem lists in setTrainList.
        if (view.getId() == R.id.rl_offline_training_item) {
            TrainItem item = (TrainItem) adapter.getItem(position);
            EventBus.getDefault().postSticky(new TrainItemEvent(item));
            TrainDetailsActivity.start(this);
        }
    }
    private void onBackClick(View v){
        onBackPressed();
    }
    private void onProjectTitleClick(View v){
        // With no projects loaded, it asks the presenter for them again and shows a toast instead
        // of opening an empty popup.
        if (CollectionUtils.isEmpty(trainProjectList)) {
            presenter.getTrainingProjectList();
            ToastUtils.showShort("没有更多项目");
        } else {
            showProjectChoiceWindow(trainProjectList);
        }
    }
    private void onProjectChosen(PopupWindow popupWindow, BaseQuickAdapter adapter, View view, int position) {
        // Closes the popup first, then switches the selection and title; autoRefresh runs
        // onRefresh, which resets to page 1 for the new project.
        popupWindow.dismiss();
        TrainProjectItem item = (TrainProjectItem) adapter.getItem(position);
        selectProjectItem = item;
        projectTitleStv.setCenterString(item.getPtName());
        refresh.autoRefresh();
    }
    private void initRecyclerView(){
        recycler.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(this));
        recycler.setAdapter(adapter);
    }
    private void showProjectChoiceWindow(List<TrainProjectItem> dcProjectList) {
        // Inflated without a parent, so the root's layout size is ignored; width and height are
        // set explicitly below.
        View popupWindowView = LayoutInflater.from(this).inflate(R.layout.layout_dcproject_choice_window, null);
        PopupWindow popupWindow = new PopupWindow(popupWindowView);
        // Focusable plus outside-touchable lets a touch outside the popup dismiss it, which fires
        // the listener that resets the arrow.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // Nearly full width: on a 1080 px wide screen the popup is 1030 px.
        popupWindow.setWidth(DisplayUtils.getScreenMetrics().widthPixels - 50);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                projectTitleStv.setCenterTvDrawableRight(ContextCompat.getDrawable(getBaseContext(), R.mipmap.ic_dc_duty_details_arrow_bottom));
            }
        });
        // The title shows an up arrow while the popup is open; the dismiss listener above turns it
        // back down.
        projectTitleStv.setCenterTvDrawableRight(ContextCompat.getDrawable(getBaseContext(), R.mipmap.ic_dc_duty_details_arrow_up));
        // A new adapter is created each time over the same list, with its click bound to this
        // popup instance so the right window is dismissed.
        trainProjectChoiceAdapter = new TrainProjectChoiceAdapter(R.layout.item_dcproject_choice_window, dcProjectList);
        trainProjectChoiceAdapter.setOnItemClickListener((adapter, view, position) -> onProjectChosen(popupWindow, adapter, view, position));
        RecyclerView rv = popupWindowView.findViewById(R.id.layout_dcproject_choice_windown_rv);
        rv.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(this));
        rv.setAdapter(trainProjectChoiceAdapter);
        // Drops below the title bar mRl, shifted 25 px right and 15 px up.
        popupWindow.showAsDropDown(mRl, 25, -15);
    }
    public static void start(Context context){
        Intent intent = new Intent(context, TrainProjectListActivity.class);
        context.startActivity(intent);
    }
    private void exitToMain() {
        finish();
        overridePendingTransition(R.anim.slient_bottom_train_activity, R.anim.fade_out_train_activity);
        MainActivity.startDefault(this);
    }
    @NonNull
    @Override
    protected TrainProjectListPresenter createPresenter() {
        return new TrainProjectListPresenter(this);
    }
    @Override
    protected int getLayoutResId(){
        return R.layout.act_train_project_list;
    }
    @Override
    protected void readIntentExtras(Intent intent, ConsultViewListener viewListener) {
        queryProjectId = intent.getStringExtra("_KEY_TO_QUERY_PT_ID_");
    }
    @Override
    protected void initData() {
        // Starts empty; rows arrive only through setTrainList.
        adapter = new OfflineTrainingListAdapter(R.layout.item_offlien_training_list, new ArrayList<>(0));
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
    }
    @Override
    protected void initListeners() {
        initRecyclerView();
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1; with no project chosen yet it ends the
                // spinner at once instead of waiting forever.
                pageIndex = 1;
                if (null != selectProjectItem) {
                    presenter.getTrainingList(selectProjectItem.getPtId(), pageIndex, 20);
                } else {
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (null != selectProjectItem) {
                    // The index is raised before the request because setTrainList appends only
                    // when pageIndex is not 1.
                    pageIndex++;
                    presenter.getTrainingList(selectProjectItem.getPtId(), pageIndex, 20);
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
        mBackIv.setOnClickListener(this::onBackClick);
        projectTitleStv.setOnClickListener(this::onProjectTitleClick);
    }
    @OnClick({R.id.tv_applets_close})
    public void onClick(View v) {
        if (v.getId() == R.id.tv_applets_close) {
            exitToMain();
        }
    }
    @NonNull
    @Override
    public FragmentActivity context() {
        return this;
    }
    @Override
    public void showLoading() {

    }
    @Override
    public void hideLoading() {

    }
    @Override
    public void showError(String message) {

    }
    @Override
    public void showRetry() {
        // While the retry state is shown the presenter is unbound from this view; hideRetry binds
        // it again.
        PresenterLifecycleBinder.unbindPresenter(this);

    }
    @Override
    public void hideRetry() {
        PresenterLifecycleBinder.bindPresenter(this);

    }
    @Override
    public void setProjectList(@NonNull List<TrainProjectItem> projectArrayList) {
        // Kept even when empty so the title click can detect that there is nothing to choose and
        // reload.
        trainProjectList = projectArrayList;
        if (CollectionUtils.isNotEmpty(projectArrayList)) {
            int selectPosition = 0;
            // Scans for the first project whose ptId equals the query id; with ids [a, b, c] and
            // query b the selection is index 1, and with no match it stays at 0.
            if (!StringUtils.isEmpty(queryProjectId)) {
                for (int i = 0; i < CollectionUtils.size(projectArrayList); i++) {
                    if (StringUtils.contentEquals(projectArrayList.get(i).getPtId(), queryProjectId)) {
                        selectPosition = i;
                        break;
                    }
                }
            }
            selectProjectItem = trainProjectList.get(selectPosition);
            projectTitleStv.setCenterString(projectArrayList.get(selectPosition).getPtName());
            refresh.autoRefresh();
        }
    }
    @Override
    public void setTrainList(@NonNull List<TrainItem> trainItemList) {
        // Page 1 replaces the list, later pages add to it: a refresh loads page 1 fresh, and one
        // load more fetches page 2 and appends it.
        if (pageIndex == 1) {
            adapter.setNewData(trainItemList);
        } else {
            adapter.addData(trainItemList);
        }
        // Both are finished on every result, since the same callback serves refresh and load more.
        refresh.finishRefresh();
        refresh.finishLoadMore();
    }
    @Override
    public void startDetailActivity(TrainItem trainItem) {
    }
}
