/*
 * Shows a paged, pull-to-refresh list of doctors and returns the one the user confirms to the
 * calling screen. The list can be narrowed by a name or disease search, a filter popup, and one of
 * three sort checkboxes. Search results, filter confirmation, sort changes and search cancel each
 * call refreshLayout.autoRefresh. Its onRefresh resets pageIndex to 0 and calls
 * refreshDoctors(true); load-more sets pageIndex to the current item count instead. refreshDoctors
 * sends every search, filter and sort field to DoctorRepository and either replaces or appends the
 * adapter data, depending on pageIndex. Picks from the hospital, department and search screens
 * come back through onActivityResult, matched by request code.
 */
package cn.velmeria.hospital.doctor.ui.emr;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorItemInfo;
import cn.velmeria.hospital.doctor.data.repositories.DoctorRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.emr.adapter.EMRDoctorChoiceAdapter;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.DisplayUtils;

import com.allen.library.SuperTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import common.FilterPopup;
import common.PickerCallback;
import common.PickerPopupBuilder;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 描述：选择医生并返回结果
 */
public class EMRDoctorChoiceActivity extends NewBaseActivity implements CompoundButton.OnCheckedChangeListener {

    @FindViewById(R.id.include_doctor_list_title_root_filter_stv)
    private SuperTextView titleFilterStv;
    @FindViewById(R.id.include_doctor_list_title_search_stv)
    private SuperTextView searchStv;
    @FindViewById(R.id.include_doctor_list_title_search_cancel_tv)
    private TextView searchCancelTv;
    @FindViewById(R.id.include_order_by_visit_cb)
    private CheckBox visitCb;
    @FindViewById(R.id.include_order_by_evaluation_cb)
    private CheckBox evaluationCb;
    @FindViewById(R.id.include_order_by_hospital_cb)
    private CheckBox hospitalCb;
    @FindViewById(R.id.activity_emr_doctor_list_content_fl)
    private RelativeLayout contentFrame;
    @FindViewById(R.id.include_filter_stv)
    private SuperTextView filterStv;

    @FindViewById(R.id.activity_emr_doctor_list_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.activity_emr_doctor_list_rv)
    private RecyclerView recyclerView;
    @FindViewById(R.id.include_new_no_data_ll)
    private LinearLayout noDataLayout;
    @FindViewById(R.id.include_new_no_data_tv)
    private TextView noDataTv;

    /**
     * 当前的排序类型，0 表示不排序
     */
    private int orderType;

    /**
     * 列表
     */
    private EMRDoctorChoiceAdapter doctorAdapter;

    /**
     * 当前选择的专业
     */
    private int filterSpecialty;

    /**
     * 当前选择的医生学历
     */
    private int filterDegree;

    /**
     * 当前选择的等级
     */
    private int filterLevel;

    /**
     * Rank picked in the filter popup; 0 means no rank filter, as hasFilter and clearFilters treat
     * it.
     */
    private int filterRank;

    /**
     * 搜索的医生姓名
     */
    private String searchDoctorName;

    /**
     * 搜索的医生疾病
     */
    private String searchDoctorDisease;

    /**
     * 医生自定义筛选
     */
    private FilterPopup filterPopup;

    /**
     * 搜索方式：按姓名查找
     */
    private int REQUEST_SEARCH_BY_NAME = 1234;
    /**
     * 搜索方式：按疾病查找
     */
    private int REQUEST_SEARCH_BY_DISEASE = 1235;
    /**
     * Starts as name search. The search-type popup changes it, it is passed to the search screen,
     * and it decides whether returned text goes to searchDoctorName or searchDoctorDisease.
     */
    private int searchType = REQUEST_SEARCH_BY_NAME;

    //分页起始位置（已加载的条数）
    private int pageIndex = 0;
    //请求每页个数
    private int pageSize = 20;
    //科室
    private List<String> searchDepartment = new ArrayList<>();
    //医院
    private List<String> searchHospital = new ArrayList<>();
    //职称
    private List<String> searchTitle = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_emr_doctor_choice;
    }

    @Override
    protected void initDatas() {
        // The adapter starts empty; refreshDoctors fills it once the first refresh completes.
        doctorAdapter = new EMRDoctorChoiceAdapter(R.layout.item_emr_doctor_choice, new ArrayList<>(0));
        // A row click opens that doctor's detail page rather than returning the doctor; the
        // returned doctor comes from the adapter's selection when the confirm button is pressed.
        doctorAdapter.setOnItemClickListener((adapter, view, position) -> onDoctorItemClick(adapter, view, position));
    }

    @Override
    protected void initViews() {
        noDataTv.setText("暂无相关数据");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(doctorAdapter);

        bindListeners();
        // autoRefresh runs the onRefresh bound just above to load the first page, so bindListeners
        // must run before this call.
        refreshLayout.autoRefresh();
    }

    protected void bindListeners() {
        titleFilterStv.setOnClickListener(v -> onSearchTypeClick(v));
        searchStv.setOnClickListener(v -> onSearchClick(v));
        searchCancelTv.setOnClickListener(v -> onSearchCancelClick(v));
        filterStv.setOnClickListener(v -> onFilterPopupClick(v));

        visitCb.setOnCheckedChangeListener(this);
        evaluationCb.setOnCheckedChangeListener(this);
        hospitalCb.setOnCheckedChangeListener(this);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageIndex is an offset in items, not a page number. For example, with 40 doctors
                // shown, the next request starts at 40 and asks for pageSize 20 more.
                pageIndex = CollectionUtils.size(doctorAdapter.getData());
                refreshDoctors(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The sort boxes stay disabled while the first page loads, so a sort change cannot
                // request another refresh mid-request; onFinish enables them again.
                evaluationCb.setEnabled(false);
                hospitalCb.setEnabled(false);
                visitCb.setEnabled(false);
                pageIndex = 0;

                // The list is about to be replaced from offset 0, so the view jumps back to the
                // top.
                recyclerView.scrollToPosition(0);
                refreshDoctors(true);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled picker or search leaves every field as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 102:
                    // 医院选择
                    String hospitalChoice = data.getStringExtra("hospital");
                    // filterPopup is null until the filter popup has been opened once; in that
                    // case a returned hospital or department is dropped.
                    if (filterPopup != null) {
                        filterPopup.setHospital(hospitalChoice);
                    }
                    break;
                case 104:
                    // 科室选择
                    String departmentChoice = data.getStringExtra("department");
                    if (filterPopup != null) {
                        filterPopup.setDepartment(departmentChoice);
                    }
                    break;
                case 200:
                    // 根据搜索框搜索
                    String searchContent = data.getStringExtra("extra_data_key_search_content");
                    // Returned text fills exactly one of the two search fields and the other is
                    // cleared, so the query searches by name or by disease, never both.
                    if (this.searchType == REQUEST_SEARCH_BY_NAME) {
                        searchDoctorName = searchContent;
                        searchDoctorDisease = null;
                    } else {
                        searchDoctorName = null;
                        searchDoctorDisease = searchContent;
                    }
                    // A new search clears filters and sort. Unchecking a checked sort box here
                    // also fires onCheckedChanged, which calls autoRefresh on its own.
                    resetFilters();
                    searchStv.setLeftString(searchContent);
                    refreshLayout.autoRefresh();
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick(2131362882)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_emr_doctor_choice_sure_btn:
                // 确认
                DoctorItemInfo doctorItemInfo = doctorAdapter.getSelectedDoctor();
                Intent data = new Intent();
                // The caller reads the confirmed doctor from this extra.
                data.putExtra("extra_data_key_extra_data", doctorItemInfo);
                setResult(RESULT_OK, data);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking one box unchecks the other two, so at most one sort is active. The codes are:
        // visit 2, evaluation 1, hospital 3. Each setChecked(false) re-enters this method with
        // isChecked false and sets orderType to 0, so the assignment must come after those calls
        // to survive.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.include_order_by_visit_cb:
                    if (evaluationCb.isChecked()) {
                        evaluationCb.setChecked(false);
                    }
                    if (hospitalCb.isChecked()) {
                        hospitalCb.setChecked(false);
                    }
                    orderType = 2;
                    break;
                case R.id.include_order_by_evaluation_cb:
                    if (visitCb.isChecked()) {
                        visitCb.setChecked(false);
                    }
                    if (hospitalCb.isChecked()) {
                        hospitalCb.setChecked(false);
                    }
                    orderType = 1;
                    break;
                case R.id.include_order_by_hospital_cb:
                    if (evaluationCb.isChecked()) {
                        evaluationCb.setChecked(false);
                    }
                    if (visitCb.isChecked()) {
                        visitCb.setChecked(false);
                    }
                    orderType = 3;
                    break;
                default:
                    break;
            }
        } else {
            // Unchecking any box, whether by the user or by another box being checked, clears the
            // sort.
            orderType = 0;
        }
        // Every check change, on or off, requests a reload from the first page.
        refreshLayout.autoRefresh();
    }

    private void onDoctorItemClick(BaseQuickAdapter adapter, View view, int position) {
        DoctorItemInfo doctorItemInfo = (DoctorItemInfo) adapter.getItem(position);
        if (doctorItemInfo != null) {
            // Opens the detail page with request code 100, which has no case in onActivityResult
            // and falls to default.
            getAppDisplay().startDoctorDetailActivity(doctorItemInfo.getDoctorId(), false, false, 100);
        }
    }

    /**
     * 搜索方式
     */
    private void onSearchTypeClick(View view) {
        showSearchTypePopup();
    }

    /**
     * 搜索
     *
     * @param view 点击的View
     */
    private void onSearchClick(View view) {
        // The search screen's text comes back under request code 200, handled in onActivityResult.
        getAppDisplay().startDoctorSearchActivity(searchType, 200);
    }

    private void onSearchCancelClick(View view) {
        // 清空搜索结果及信息，重置为大搜索
        resetFilters();
        resetSearch();
        refreshLayout.autoRefresh();
    }

    private void onFilterReset() {
        // Resetting inside the popup only recomputes the icon. The stored filter fields keep their
        // values until applyFilter or clearFilters changes them.
        updateFilterIcon();
    }

    private void clearFilters() {
        // 重置各个筛选条件
        filterRank = 0;
        filterDegree = 0;
        filterLevel = 0;
        filterSpecialty = 0;
        searchHospital.clear();
        searchDepartment.clear();
        searchTitle.clear();

        updateFilterIcon();
    }

    private boolean hasFilter() {
        // Zero ints and empty lists mean "not set"; any single non-zero value or non-empty list
        // counts as an active filter.
        return !(filterRank == 0
                && filterSpecialty == 0
                && filterDegree == 0
                && filterLevel == 0
                && CollectionUtils.isEmpty(searchDepartment)
                && CollectionUtils.isEmpty(searchHospital)
                && CollectionUtils.isEmpty(searchTitle));
    }

    private void resetFilters() {
        clearFilters();

        resetOrderBy();
    }

    private void resetSearch() {
        searchDoctorName = null;
        searchDoctorDisease = null;
        // The hint follows the current search type, so after a cancel the box still prompts for
        // the same kind of search.
        if (this.searchType == REQUEST_SEARCH_BY_NAME) {
            searchStv.setLeftString("请输入医生姓名查找");
        } else {
            searchStv.setLeftString("请输入疾病名称查找");
        }
    }

    private void resetOrderBy() {
        visitCb.setChecked(false);
        evaluationCb.setChecked(false);
        hospitalCb.setChecked(false);
        orderType = 0;
    }

    private void onDepartmentClick(View view) {
        // Request code 104 pairs with the department case in onActivityResult.
        getAppDisplay().startDepartmentSelectActivity(104);
    }

    private void onHospitalClick(View view) {
        // Request code 102 pairs with the hospital case in onActivityResult.
        getAppDisplay().startHospitalSelectActivity(102);
    }

    private void onDateClick(View view) {
        // The picker writes its result into whichever popup is current when the date is chosen.
        showDatePicker(filterPopup);
    }

    private void onFilterPopupClick(View view) {
        // 刷新右侧筛选按钮为选中状态
        filterStv.setRightTextColor(getCompatColor(R.color.color_049eff));
        filterStv.setRightTvDrawableRight(ContextCompat.getDrawable(this, R.mipmap.ic_doctor_list_filter_sel));

        // Bit 5 of the permission flags (mask value 32) decides the value given to
        // setPermissionGranted. The popup height is the content frame height plus 55dp converted
        // to pixels.
        int flags = AppApplication.getInstance().getPermissionFlags();

        // 显示筛选PopupWindow
        filterPopup = new FilterPopup()
                .setActivity(this)
                .setRank(filterRank)
                .setSpecialty(filterSpecialty)
                .setDegree(filterDegree)
                .setLevel(filterLevel)
                .setHospitals(searchHospital)
                .setTitles(searchTitle)
                .setDepartments(searchDepartment)
                .setAnchorView(contentFrame)
                .setPopupHeight(contentFrame.getHeight() + DisplayUtils.dip2px(55.0F))
                .setPermissionGranted((flags & (1 << 5)) != 0)
                .setOnResetListener(() -> onFilterReset())
                .setOnDepartmentClickListener(view3 -> onDepartmentClick(view3))
                .setOnHospitalClickListener(view4 -> onHospitalClick(view4))
                .setOnDateClickListener(view5 -> onDateClick(view5))
                .setOnConfirmListener((degree, level, rank, specialty, department, hospital, title) -> applyFilter(degree, level, rank, specialty, department, hospital, title));
        // A new popup is built on every open, seeded from the stored filter fields, so it shows
        // the last confirmed choices. onActivityResult and showDatePicker write into this latest
        // instance.
        filterPopup.show();
    }

    /**
     * Stores the confirmed choices and reloads from the first page. The filter icon is not
     * recomputed here, so it keeps the look set when the popup opened.
     */
    private void applyFilter(int degree, int level, int rank, int specialty, List<String> department, List<String> hospital, List<String> title) {
        filterRank = rank;
        filterSpecialty = specialty;
        filterDegree = degree;
        filterLevel = level;
        searchHospital = hospital;
        searchDepartment = department;
        searchTitle = title;
        refreshLayout.autoRefresh();
    }

    /**
     * Switching search type only changes the labels and searchType; the current search text and
     * list stay as they are until the next search or cancel.
     */
    private void onSortByNameClick(PopupWindow popupWindow, View view) {
        titleFilterStv.setLeftString("按姓名");
        searchStv.setLeftString("输入医生姓名查找");
        searchType = REQUEST_SEARCH_BY_NAME;
        popupWindow.dismiss();
    }

    private void onSortByDiseaseClick(PopupWindow popupWindow, View view) {
        titleFilterStv.setLeftString("按疾病");
        searchStv.setLeftString("输入疾病名称查找");
        searchType = REQUEST_SEARCH_BY_DISEASE;
        popupWindow.dismiss();
    }

    /**
     * 设置查找类型
     */
    private void showSearchTypePopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_win_doctor_list_filter_root, null);
        PopupWindow sortPopup = new PopupWindow(view);
        // Focusable plus outside-touchable lets a tap outside the window or the back key dismiss
        // it. Each option click also dismisses it.
        sortPopup.setFocusable(true);
        sortPopup.setOutsideTouchable(true);
        sortPopup.update();
        sortPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        sortPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView sortByNameTv = view.findViewById(R.id.dialog_doctor_list_filter_by_name);
        TextView sortByDiseaseTv = view.findViewById(R.id.dialog_doctor_list_filter_by_sick);
        sortByNameTv.setOnClickListener(view1 -> onSortByNameClick(sortPopup, view1));
        sortByDiseaseTv.setOnClickListener(v -> onSortByDiseaseClick(sortPopup, v));
        // Drops below the search-type label, shifted 15 pixels to the right.
        sortPopup.showAsDropDown(titleFilterStv, 15, 0);
    }

    private void showDatePicker(FilterPopup filterPopup) {
        new PickerPopupBuilder()
                .setActivity(this)
                .setLeftItems(Arrays.asList(getResources().getStringArray(R.array.week_no_weekend)))
                .setRightItems(Arrays.asList(getResources().getStringArray(R.array.all_day_desc)))
                .setCallback(new PickerCallback() {
                    @Override
                    public void onSelected(String week, String time) {
                        // The two picker columns are joined with a single space, for example a
                        // weekday item, a space, then a time-of-day item.
                        filterPopup.setDate(week + " " + time);
                    }

                    @Override
                    public void onCancel() {
                    }
                })
                .build()
                .showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void updateFilterIcon() {
        if (hasFilter()) {
            // 刷新右侧筛选按钮为选中状态
            filterStv.setRightTextColor(getCompatColor(R.color.color_049eff));
            filterStv.setRightTvDrawableRight(ContextCompat.getDrawable(this, R.mipmap.ic_doctor_list_filter_sel));
        } else {
            // 刷新右侧筛选按钮为未选中状态
            filterStv.setRightTextColor(getCompatColor(R.color.color_1a1a1a));
            filterStv.setRightTvDrawableRight(ContextCompat.getDrawable(this, R.mipmap.ic_doctor_list_filter_pre));
        }
    }

    /**
     * 加载医生列表
     *
     * @param isRefresh 是否刷新
     */
    private void refreshDoctors(boolean isRefresh) {
        // Sends every current search, filter and sort field with offset pageIndex and page size
        // pageSize. pageIndex is read again inside onSuccess to choose between append and replace.
        DoctorRepository.getInstance().searchDoctorItems(searchDoctorName, searchDoctorDisease, searchDepartment, searchTitle, filterRank, filterDegree, filterLevel, searchHospital, orderType, pageIndex, pageSize, filterSpecialty, new ResultCallback<List<DoctorItemInfo>>() {
            @Override
            public void onSuccess(List<DoctorItemInfo> result, ResponseStatus responseStatus) {
                // For a non-empty result, a non-zero offset appends the result, while offset 0
                // replaces the list and clears the selection. An empty first page shows the
                // no-data view and empties the list. An empty later page leaves the list
                // unchanged.
                if (CollectionUtils.isNotEmpty(result)) {
                    refreshLayout.setEnableLoadMore(true);
                    noDataLayout.setVisibility(View.GONE);
                    if (pageIndex != 0) {
                        doctorAdapter.addData(result);
                    } else {
                        doctorAdapter.setSelectedDoctor(null);
                        doctorAdapter.setNewData(result);
                    }
                } else if (pageIndex == 0) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    doctorAdapter.setSelectedDoctor(null);
                    doctorAdapter.setNewData(null);
                }

                if (responseStatus.isLastPage()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Re-enables the sort boxes that onRefresh disabled.
                evaluationCb.setEnabled(true);
                hospitalCb.setEnabled(true);
                visitCb.setEnabled(true);
                // isRefresh selects which indicator to stop: the pull-down refresh or the
                // load-more footer.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }
}
