/*
 * Shows a paged, searchable list of doctors and returns the tapped doctor with a typed description
 * to SelectDepartmentOrDoctorActivity. initData builds the adapter and loads the first page, and
 * onLazyLoad attaches the refresh, load-more, click and search listeners. loadDoctors takes
 * isRefresh and the page as parameters, so each callback uses the values of its own request, and
 * currentPage records the last page that loaded successfully. updateViewState controls the empty
 * views, the background and clearing the adapter, while load-more is switched in the callbacks.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.referral;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.util.handler.AppHandlerProxy;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.RecommendDoctorInfo;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;
import cn.velmeria.hospital.doctor.ui.tw.common.ViewPagerFragment;
import cn.velmeria.hospital.doctor.ui.tw.common.view.CommonSearchView;
import cn.velmeria.hospital.doctor.ui.tw.common.view.InputTransferDescriptionDialog;
import cn.velmeria.hospital.doctor.ui.tw.msg.adapter.SelectDoctorAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import app.http.RequestCallback;
import app.http.ResponseStatus;
import doctor.RecommendDoctorRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import api.ApiResponse;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SelectDoctorFragment extends ViewPagerFragment {

    @FindViewById(R.id.select_doctor_smart_refresh_layout)
    private SmartRefreshLayout refreshLayout;

    @FindViewById(R.id.rv_select_doctor)
    private RecyclerView recyclerView;

    @FindViewById(R.id.no_new_data)
    private TextView noNewDataView;

    @FindViewById(R.id.no_search_data)
    private TextView noSearchDataView;

    @FindViewById(R.id.common_search_search_view)
    private CommonSearchView searchView;

    private SelectDoctorAdapter doctorAdapter;

    /**
     * Page used for the first load and for every refresh, search and clear.
     */
    private int startPage = 1;

    /**
     * Sent as the filter in each request; 0 is sent as null.
     */
    private int departmentId;

    /**
     * Last page that loaded with code 0; load-more asks for the one after it, so a failed
     * load-more retries the same page.
     */
    private int currentPage;

    private boolean isSearch = false;

    /**
     * isEmpty true shows the no-data or no-search-result view according to isSearch and empties
     * the adapter; load-more is set by the callers.
     */
    private void updateViewState(boolean isEmpty) {
        noNewDataView.setVisibility(!isSearch && isEmpty ? View.VISIBLE : View.GONE);
        noSearchDataView.setVisibility(isSearch && isEmpty ? View.VISIBLE : View.GONE);
        if (isEmpty) {
            doctorAdapter.setNewData(new ArrayList<>());
        }
        recyclerView.setBackgroundColor(doctorAdapter.getItemCount() == 0 ? getResources().getColor(R.color.color_f2f2f2) : getResources().getColor(R.color.white));
    }

    /**
     * Opens the description dialog for the tapped doctor; on confirm the intent carries the doctor
     * under data and the text under transferContent, and the activity finishes with type 2.
     */
    private void onDoctorItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        RecommendDoctorInfo item = (RecommendDoctorInfo) adapter.getItem(position);
        if (item != null) {
            hideSoftInput();
            Intent intent = new Intent();
            intent.putExtra("data", item);
            InputTransferDescriptionDialog dialog = new InputTransferDescriptionDialog(getActivity(), 1, item.getDocName());
            dialog.setOnInputDialogChangeListener(new InputTransferDescriptionDialog.OnTransferDescriptionListener() {
                @Override
                public void onInputConfirmed(String transContent) {
                    intent.putExtra("transferContent", transContent);
                    ((SelectDepartmentOrDoctorActivity) getActivity()).finishWithResult(intent, 2);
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
    }

    private void loadDoctors(boolean isRefresh, int pageNo) {
        String keyWord = TextUtils.isEmpty(searchView.getKeyWord()) ? "" : searchView.getKeyWord();
        isSearch = !TextUtils.isEmpty(searchView.getKeyWord());
        // Builds and executes the request with the given page, the keyword and the department
        // filter.
        new RecommendDoctorRequest(10, pageNo, keyWord,
                departmentId == 0 ? null : String.valueOf(departmentId), 0,
                new RequestCallback<ApiResponse<RecommendDoctorInfo>>() {
                    @Override
                    public void onSuccess(ApiResponse<RecommendDoctorInfo> response, ResponseStatus status) {
                        // Code 0: rows are replaced or appended, and load-more stays on while
                        // fewer rows are shown than the total; with a total of 23, 20 rows keep it
                        // on and reaching 23 turns it off.
                        if (status.getCode() == 0) {
                            viewCached = true;
                            currentPage = pageNo;
                            if (isRefresh) {
                                doctorAdapter.setNewData(response.getList());
                            } else {
                                doctorAdapter.addData(response.getList());
                            }
                            updateViewState(false);
                            refreshLayout.setEnableLoadMore(doctorAdapter.getItemCount() < response.getTotal());
                        } else if (status.getCode() == -1002) {
                            updateViewState(true);
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            // Any other code shows the empty state on a refresh only if the list
                            // is already empty; on a load-more the rows stay unchanged.
                            if (isRefresh) {
                                updateViewState(doctorAdapter.getItemCount() == 0);
                            }
                        }
                        // The indicator is finished for every code.
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(ResponseStatus status) {
                        // A failed refresh clears the list, while a failed load-more keeps the rows
                        // already shown. Load-more is turned off only when the failed request was a
                        // load-more.
                        updateViewState(isRefresh || doctorAdapter.getItemCount() == 0);
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                }).execute();
    }

    @Override
    protected void initData() {
        // With startPage at 1, departmentId is taken from MsgManager's getUserId.
        if (startPage == 1) {
            departmentId = AppApplication.getInstance().getManager(MsgManager.class).getUserId();
        }
        searchView.setHint(getString(R.string.select_doctor_search_hint));
        doctorAdapter = new SelectDoctorAdapter(R.layout.adapter_select_doctor, new ArrayList<>(0));
        recyclerView.setAdapter(doctorAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // autoRefresh shows the indicator; the loadDoctors call below requests the first page
        // directly.
        refreshLayout.autoRefresh();
        loadDoctors(true, startPage);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_select_doctor, container, false);
        ViewInjecter.inject(this, rootView);
        return rootView;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onLazyLoad() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the page after the last successful one rather than incrementing a
                // counter first.
                loadDoctors(false, currentPage + 1);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadDoctors(true, startPage);
            }
        });

        doctorAdapter.setOnItemClickListener((adapter, view, position) -> onDoctorItemClick(adapter, view, position));

        searchView.setOnSearchListener(new CommonSearchView.OnSearchListener() {
            @Override
            public void onEmptySearch() {
                hideSoftInput();
            }

            @Override
            public void onClear() {
                // Clearing the keyword reloads from startPage without a filter word.
                loadDoctors(true, startPage);
            }

            @Override
            public void onSearch(String keyWord) {
                hideSoftInput();
                // The keyword is read from searchView inside loadDoctors, not from this argument.
                loadDoctors(true, startPage);
            }
        });
    }
}
