/*
 * Lets the user pick a doctor from a paged, searchable list and returns the pick to the calling
 * screen as the activity result. A SmartRefreshLayout drives loading: its refresh callback loads
 * page 1 and its load-more callback loads the page after pageIndex. Both go through loadDoctors,
 * which reads the current search keyword each time. Tapping a doctor opens a confirmation dialog:
 * a transfer-description dialog in select mode, a verify dialog otherwise. Only confirming that
 * dialog sets RESULT_OK and finishes. The searching flag, set by each load, decides which of the
 * two empty-state texts updateEmptyState shows.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.recommend;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.util.handler.AppHandlerProxy;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.RecommendDoctorInfo;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.tw.common.view.CommonSearchView;
import cn.velmeria.hospital.doctor.ui.tw.common.view.InputTransferDescriptionDialog;
import cn.velmeria.hospital.doctor.ui.tw.common.view.SelectDoctorVerifyDialog;
import cn.velmeria.hospital.doctor.ui.tw.msg.adapter.SelectDoctorAdapter;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import doctor.RecommendDoctorRequest;

import api.ApiResponse;

/**
 * selectMode ： 1 选择转诊医生  0 选择推荐医生
 */
public class SelectDoctorActivity extends NewBaseActivity {
    @AppApplication.Inject
    private MsgManager manager;
    @FindViewById(R.id.top_bar)
    private AppActionBar topBar;
    @FindViewById(R.id.common_search_search_view)
    private CommonSearchView searchView;
    @FindViewById(R.id.select_doctor_smart_refresh_layout)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.rv_select_doctor)
    private RecyclerView recyclerView;
    @FindViewById(R.id.no_search_data)
    private TextView noSearchDataView;
    @FindViewById(R.id.no_new_data)
    private TextView noNewDataView;
    private View emptyNewDataView;
    private View emptySearchDataView;
    private SelectDoctorAdapter adapter;
    /**
     * Last page that loaded successfully. Only onSuccess updates it, so a failed load-more asks
     * for the same page next time.
     */
    private int pageIndex;
    private boolean selectMode = false;
    /**
     * Stays 0 unless select mode is on, and 0 makes loadDoctors send a null doctor id.
     */
    private int userId;
    /**
     * True when the last load used a non-empty keyword; it makes the no-search-result text win
     * over the no-data text.
     */
    private boolean searching = false;

    /**
     * The caller gets the chosen doctor in onActivityResult under requestCode. selectMode true
     * turns on the referral flow with its description dialog.
     */
    public static void start(Activity activity, boolean selectMode, int requestCode) {
        Intent intent = new Intent(activity, SelectDoctorActivity.class);
        intent.putExtra("select_mode", selectMode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initAdapter() {
        selectMode = getIntent().getBooleanExtra("select_mode", false);
        if (selectMode) {
            // Only select mode reads the user id, which loadDoctors then sends as the doctor id.
            userId = manager.getUserId();
        }
        adapter = new SelectDoctorAdapter(R.layout.adapter_select_doctor, new ArrayList<>(0));
        adapter.setOnItemClickListener((adapter, view, position) -> onDoctorItemClick(adapter, view, position));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_doctor;
    }

    @Override
    protected void initViews() {
        emptyNewDataView = createEmptyView("暂无数据", R.mipmap.department_no_new_data);
        emptySearchDataView = createEmptyView("暂无相关数据", R.mipmap.department_search_no_data);
        topBar.setVisibility(View.VISIBLE);
        searchView.setHint(getString(R.string.select_doctor_search_hint));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        initDoctorListeners();
        // Runs after initDoctorListeners so the refresh listener is already set to load page 1.
        refreshLayout.autoRefresh();
    }


    /**
     * Requests one page of 10 doctors for the current keyword. It replaces the list when refresh
     * is true and appends otherwise, and onFinish then ends whichever spinner started the load.
     */
    private void loadDoctors(boolean refresh, int page) {
        // A missing keyword is sent as an empty string rather than null.
        String keyword = TextUtils.isEmpty(searchView.getKeyWord()) ? "" : searchView.getKeyWord();
        searching = !TextUtils.isEmpty(searchView.getKeyWord());
        String docIdS = userId == 0 ? null : String.valueOf(userId);
        new RecommendDoctorRequest(10, page, keyword, docIdS, 0, new ResultCallback<ApiResponse<RecommendDoctorInfo>>() {
            @Override
            public void onSuccess(ApiResponse<RecommendDoctorInfo> response, ResponseStatus responseStatus) {
                // Set only on success, so the next load-more continues from the last page that
                // arrived.
                pageIndex = page;
                boolean emptyData = CollectionUtils.isEmpty(response.getList());
                // Only an empty first page sets the adapter's empty view: the no-data view when
                // there is no keyword, the search view otherwise.
                if (refresh && emptyData) {
                    adapter.setEmptyView(StringUtils.isEmpty(keyword) ? emptyNewDataView : emptySearchDataView);
                }
                if (refresh) {
                    adapter.setNewData(response.getList());
                } else {
                    adapter.addData(response.getList());
                }
                // Passing false hides both empty texts and only sets the background to match
                // whether the adapter holds items.
                updateEmptyState(false);
                // Stops load-more once the list holds the whole result. For example, with a total
                // of 23 and pages of 10, page 3 brings the count to 23 and load-more ends.
                if (adapter.getItemCount() >= response.getTotal()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onError(ResponseStatus status) {
                super.onError(status);
                // Code -1002 clears the list and shows the empty text for both refresh and
                // load-more. Other errors on a refresh show it only when nothing is listed, and on
                // load-more leave the list as it is.
                if (status.getCode() == -1002) {
                    updateEmptyState(true);
                } else if (refresh) {
                    updateEmptyState(adapter.getItemCount() == 0);
                }
            }

            @Override
            public void onFinish() {
                if (refresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        }).execute();
    }

    /**
     * The intent is built before the dialog opens so the confirm callback can add to it.
     * Cancelling either dialog leaves the screen open and sets no result.
     */
    private void onDoctorItemClick(BaseQuickAdapter adapter, View view, int position) {
        RecommendDoctorInfo doctorInfo = (RecommendDoctorInfo) adapter.getItem(position);
        if (doctorInfo != null) {
            closeSoftInput();
            Intent intent = new Intent();
            intent.putExtra("data", doctorInfo);
            if (selectMode) {
                //转诊
                InputTransferDescriptionDialog descriptionDialog = new InputTransferDescriptionDialog(getThisActivity(), 1, doctorInfo.getDocName());
                descriptionDialog.setOnInputDialogChangeListener(new InputTransferDescriptionDialog.OnTransferDescriptionListener() {
                    @Override
                    public void onInputConfirmed(String text) {
                        intent.putExtra("transferContent", text);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        // Closes the soft keyboard 150 ms after the cancel callback rather than at
                        // once.
                        AppHandlerProxy.postDelayed(() -> hideKeyboard(), 150);
                    }

                    private void hideKeyboard() {
                        closeSoftInput();
                    }
                });
                descriptionDialog.show();
            } else {
                //推荐
                SelectDoctorVerifyDialog dialog = new SelectDoctorVerifyDialog(getThisActivity(), doctorInfo.getDocName(), new SelectDoctorVerifyDialog.OnEnsureSelectListener() {
                    @Override
                    public void onEnsure() {
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * isRefer true shows the no-data or no-search-result text, chosen by searching, and empties
     * the list. The background is grey whenever the adapter has no items and white otherwise.
     */
    private void updateEmptyState(boolean isRefer) {
        noNewDataView.setVisibility(!searching && isRefer ? View.VISIBLE : View.GONE);
        noSearchDataView.setVisibility(searching && isRefer ? View.VISIBLE : View.GONE);
        if (isRefer) {
            adapter.setNewData(new ArrayList<>());
        }
        recyclerView.setBackgroundColor(adapter.getItemCount() == 0 ? getResources().getColor(R.color.color_f2f2f2) :
                getResources().getColor(R.color.white));
    }

    private void initDoctorListeners() {
        topBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without calling setResult, so the caller receives RESULT_CANCELED.
                hideSoftInput(v);
                finish();
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts at page 1, and onSuccess then resets pageIndex to 1.
                loadDoctors(true, 1);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for the page after the last one that succeeded.
                loadDoctors(false, pageIndex + 1);
            }
        });
        searchView.setOnSearchListener(new CommonSearchView.OnSearchListener() {
            @Override
            public void onSearch(String keyWord) {
                closeSoftInput();
                // autoRefresh fires onRefresh, which reloads page 1 with the keyword now in the
                // search view.
                refreshLayout.autoRefresh();
            }

            @Override
            public void onEmptySearch() {
                // An empty search only closes the keyboard and keeps the current list.
                closeSoftInput();
            }

            @Override
            public void onClear() {
                // Clearing reloads page 1 with no keyword, which also sets searching back to
                // false.
                refreshLayout.autoRefresh();
            }
        });
    }

}
