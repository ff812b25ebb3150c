/*
 * Shows the patients of one duty-room project passed in through the intent, and lets the user
 * search them by name or by hospital. Each reload goes through the refresh layout's onRefresh or
 * onLoadMore, then refreshPatients, then loadPatients. loadPatients pages through the project's
 * patients while the search box is empty, and makes one search request otherwise. pageIndex is the
 * shared paging state: it is set to 1 on refresh, raised on load-more, and lowered again when a
 * page fails. Tapping an unread patient calls closeDutyRoom before opening the patient info
 * screen, while a read patient opens at once.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyPatientItemInfo;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCProjectInfo;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCDutyPatientAdapter;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.KeyboardUtils;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 值班室某项目下的患者列表
 */
public class DCProjectOfPatientListActivity extends NewBaseActivity {
    @FindViewById(R.id.fg_dc_duty_project_patient_search_type_tv)
    private TextView searchTypeTv;
    @FindViewById(R.id.fg_dc_duty_project_patient_search_et)
    private EditText searchEt;
    @FindViewById(R.id.fg_dc_duty_project_patient_search_clear_iv)
    private ImageView searchClearIv;
    @FindViewById(R.id.fg_my_patient_consult_search_tv)
    private TextView searchButton;

    @FindViewById(R.id.fg_dc_duty_project_patient_num_tv)
    private TextView patientNumTv;

    @FindViewById(R.id.fg_dc_duty_project_patient_list_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.fg_dc_duty_project_patient_list_rv)
    private RecyclerView recyclerView;

    @FindViewById(R.id.actionbar)
    private AppActionBar actionBar;  // 标题

    private DCDutyPatientAdapter adapter;

    private View emptyView;//空视图

    /**
     * 0：姓名,1：医院
     */
    private int filterType = 0;

    /**
     * The intent must carry this under extra_data_key_project_info, since initDatas reads its item
     * id straight away and initViews reads its name for the title.
     */
    DCProjectInfo projectInfo;
    private int projectId; // 项目id

    @Override
    protected int getContentViewId() {
        return R.layout.fg_dc_duty_project_patient_list;
    }

    @Override
    protected void initDatas() {
        projectInfo = (DCProjectInfo) this.getIntent().getSerializableExtra("extra_data_key_project_info");
        projectId = projectInfo.getItemId();
        // Starts with an empty list that the first refresh replaces through setNewData.
        adapter = new DCDutyPatientAdapter(R.layout.item_dc_duty_patient, new ArrayList<>(0));
        adapter.setProjectMode(true);
        adapter.setOnItemClickListener(this::onPatientItemClick);
    }


    /**
     * 项目下的患者列表项点击事件
     *
     * @param adapter  BaseQuickAdapter
     * @param view     控件
     * @param position 下标
     */
    private void onPatientItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The null check skips a click whose position no longer maps to an item in the adapter.
        DCDutyPatientItemInfo info = (DCDutyPatientItemInfo) adapter.getItem(position);
        if (info == null) {
            return;
        }
        // Read patients open directly. For unread ones the info screen opens only in
        // closeDutyRoom's onSuccess, so if that call does not succeed the user stays on the list.
        if (info.isReaded()) {
            getAppDisplay().startDCPatientInfoActivity(info.getMedicalId(), projectId, info.getRegPatientId(),info.getTempId(), info.getTempName(), 0);
        } else {

            DcDutyRepository.getInstance().closeDutyRoom(info.getMedicalId(), new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void data, ResponseStatus status) {
                    getAppDisplay().startDCPatientInfoActivity(info.getMedicalId(), projectId, info.getRegPatientId(), info.getTempId(),info.getTempName(), 0);
                }
            });
        }
    }

    @Override
    protected void initViews() {
        // Built once and reused by both load branches whenever a result comes back empty.
        emptyView = createEmptyListView();
        actionBar.setVisibility(View.VISIBLE);
        actionBar.setTitle(projectInfo.getItemName()); // 标题
        // 列表
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        initListeners();
        // Starts the first load through onRefresh, so pageIndex is 1 and load-more is enabled.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the foreground, for example after the patient
        // info screen opened from a click. On first show this fires as well as the autoRefresh in
        // initViews.
        refreshLayout.autoRefresh();
    }


    protected void initListeners() {


        searchEt.setOnEditorActionListener(this::onSearchEditorAction);

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the box holds text.
                if (s.length() > 0) {
                    searchClearIv.setVisibility(View.VISIBLE);

                } else {
                    searchClearIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchButton.setOnClickListener(this::onSearchButtonClick);
        searchClearIv.setOnClickListener(this::onSearchClearClick);

        // 滑动刷新
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the request. loadPatients' onFinish lowers it
                // again if that page failed, so paging picks up where it stopped.
                pageIndex++;
                refreshPatients(DCProjectOfPatientListActivity.this, projectId, refreshLayout);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 marks a refresh, so the adapter's data is replaced rather than appended;
                // paging is on again after a search turned it off.
                pageIndex = 1;
                DCProjectOfPatientListActivity.this.refreshLayout.setEnableLoadMore(true);
                refreshPatients(DCProjectOfPatientListActivity.this, projectId, refreshLayout);
            }
        });

        // 选择搜索类型
        searchTypeTv.setOnClickListener(this::onFilterClick);
    }

    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Returning true consumes the search key. The refresh goes through onRefresh, and
            // because the box has text loadPatients takes the search branch.
            refreshLayout.autoRefresh();
            KeyboardUtils.hideSoftInput(v);
            return true;
        }
        return false;
    }

    private void onSearchButtonClick(View v) {
        KeyboardUtils.hideSoftInput(v);
        refreshLayout.autoRefresh();
    }

    private void onSearchClearClick(View v) {
        // With the box empty, the refresh that follows goes back to the paged listing.
        searchEt.setText(null);
        refreshLayout.autoRefresh();

    }

    private void onFilterClick(View v) {
        showFilterPopup();
    }


    /**
     * Only the label, the hint and filterType change here, and no search runs. The new type
     * applies on the next refresh with text in the box.
     */
    private void onFilterByNameClick(PopupWindow popup, View view) {
        searchTypeTv.setText("按姓名");
        searchEt.setHint("请输入患者姓名");
        filterType = 0;
        popup.dismiss();
    }

    /**
     * filterType 1 is sent as the filter argument of listDutyPatients for hospital searches.
     */
    private void onFilterByHospitalClick(PopupWindow popup, View view) {
        searchTypeTv.setText("按医院");
        searchEt.setHint("请输入医院名称");
        filterType = 1;
        popup.dismiss();
    }

    /**
     * 弹出筛选监听弹窗(按姓名/按医院)
     */
    private void showFilterPopup() {
        // A new popup is built on every open. Each option's lambda captures this instance, so
        // dismiss closes the popup that is showing.
        View rootView = LayoutInflater.from(this).inflate(R.layout.pop_win_doctor_list_filter_root, null);
        PopupWindow portalPopWin = new PopupWindow(rootView);
        portalPopWin.setFocusable(true);
        portalPopWin.setOutsideTouchable(true);

        portalPopWin.update();

        portalPopWin.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        portalPopWin.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView filterByName = rootView.findViewById(R.id.dialog_doctor_list_filter_by_name);
        TextView filterBySick = rootView.findViewById(R.id.dialog_doctor_list_filter_by_sick);

        filterByName.setText("按姓名");
        filterBySick.setText("按医院");
        filterByName.setOnClickListener(v -> onFilterByNameClick(portalPopWin, v));
        filterBySick.setOnClickListener(v -> onFilterByHospitalClick(portalPopWin, v));

        portalPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @SuppressLint("NewApi")
            @Override
            public void onDismiss() {
                // Turns the arrow back down however the popup closes, whether by an option or by
                // an outside touch.
                searchTypeTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_gray_arrow_down, 0);
            }
        });
        // The arrow points up while the popup is open. The dismiss listener above turns it back
        // down.
        searchTypeTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_gray_arrow_up, 0);

        portalPopWin.showAsDropDown(searchTypeTv, 15, 0);
    }


    /**
     * The medicalId parameter receives projectId from both refresh-layout callbacks.
     */
    static void refreshPatients(DCProjectOfPatientListActivity activity, int medicalId, RefreshLayout refreshLayout) {
        activity.loadPatients(medicalId, refreshLayout);
    }

    private void loadPatients(int medicalId, RefreshLayout refreshLayout) {

        // 是否刷新
        boolean refresh = pageIndex == 1;
        if (StringUtils.isEmpty(getInputText(searchEt))) {

            // The empty-search branch asks for page pageIndex, so results arrive a page at a time.
            DcDutyRepository.getInstance().listDutyPatientsByRoom(medicalId, 1, pageIndex, 20, new ResultCallback<List<DCDutyPatientItemInfo>>() {
                // Each request gets its own callback instance, so this flag reflects only this
                // page's outcome for onFinish.
                private boolean succeeded;
                @Override
                public void onSuccess(List<DCDutyPatientItemInfo> data, ResponseStatus status) {
                    succeeded = true;
                    // The total comes from the response status, not from the size of the page, so
                    // it covers every page.
                    patientNumTv.setText("总" + status.getTotalCount() + "名");
                    // The footer is marked as having no more data once the server reports the last
                    // page.
                    if (status.isLastPage()) {
                        DCProjectOfPatientListActivity.this.refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    // On page 1 the list is replaced, and an empty result shows emptyView. Later
                    // pages are appended.
                    if (refresh) {
                        if (CollectionUtils.isEmpty(data)) {
                            adapter.setNewData(null);
                            adapter.setEmptyView(emptyView);
                        } else {
                            adapter.setNewData(data);
                        }
                    } else {
                        adapter.addData(data);
                    }
                }

                @Override
                public void onFinish() {
                    // Ends whichever gesture started this request, going by whether pageIndex was
                    // 1 when the load began.
                    if (refresh) {
                        DCProjectOfPatientListActivity.this.refreshLayout.finishRefresh();
                    } else {
                        DCProjectOfPatientListActivity.this.refreshLayout.finishLoadMore();
                        // A failed page is requested again on the next load-more.
                        if (!succeeded) {
                            pageIndex--;
                        }
                    }
                }
            });
        } else {
            // The search branch ignores pageIndex and makes one request, so every match comes back
            // together and replaces the list.
            DcDutyRepository.getInstance().listDutyPatients(medicalId, 1, filterType, getInputText(searchEt), new ResultCallback<List<DCDutyPatientItemInfo>>() {
                @Override
                public void onSuccess(List<DCDutyPatientItemInfo> data, ResponseStatus status) {
                    // Here the count is the size of the returned list, because no total from the
                    // status is used.
                    patientNumTv.setText("总" + CollectionUtils.size(data));
                    if (CollectionUtils.isEmpty(data)) {
                        adapter.setNewData(null);
                        adapter.setEmptyView(emptyView);

                    } else {
                        adapter.setNewData(data);
                    }
                }

                @Override
                public void onFinish() {
                    // refreshLayout here is the method's parameter. Load-more is then turned off
                    // so the search result is not paged, and the next onRefresh turns it back on.
                    refreshLayout.finishRefresh();
                    DCProjectOfPatientListActivity.this.refreshLayout.setEnableLoadMore(false);
                }
            });
        }
    }
}
