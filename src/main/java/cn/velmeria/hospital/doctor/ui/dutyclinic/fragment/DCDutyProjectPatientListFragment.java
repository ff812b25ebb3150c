/*
 * Loads a project's duty patients into a pull-to-refresh list in one of two modes, chosen by the
 * search box on each load: paged browsing when the box is empty, and one unpaged search by the
 * chosen filter otherwise. A pull-down, setItemId, the search button, the keyboard search key and
 * the clear icon all reload through onRefresh, which resets the page to 1 before loadPatients
 * runs. The filter popup only changes filterType and the hint, and the next search uses them.
 */
package cn.velmeria.hospital.doctor.ui.dutyclinic.fragment;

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

import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyPatientItemInfo;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseFragment;
import cn.velmeria.hospital.doctor.ui.dutyclinic.adapter.DCDutyPatientAdapter;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.KeyboardUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 值班管理-患者列表: the patients of the selected duty project, 20 per page, with a search by
 * name or by hospital. A tap opens the patient's detail screen. The project comes from the host
 * screen's drop-down through {@link #setItemId(int)}.
 */
public class DCDutyProjectPatientListFragment extends NewBaseFragment {

    @FindViewById(R.id.actionbar)
    private AppActionBar actionBar;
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

    private DCDutyPatientAdapter adapter;
    /**
     * ID of the selected project; 0 means none is selected yet, and loads are skipped.
     */
    private int itemId;
    /**
     * 0：姓名,1：医院
     */
    private int filterType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_dc_duty_project_patient_list;
    }

    @Override
    protected void initData() {
        super.initData();
        // Built with an empty list; loadPatients puts rows in through setNewData and addData.
        adapter = new DCDutyPatientAdapter(R.layout.item_dc_duty_patient, new ArrayList<>(0));
        adapter.setOnItemClickListener(this::onPatientItemClick);
    }

    @Override
    public void initView(View view) {
        // The host screen has its own title bar.
        actionBar.setVisibility(View.GONE);
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // A refresh always starts again from the first page, which also makes loadPatients
                // replace the list rather than append to it.
                page = 1;
                // Search mode turns load-more off in its onFinish, so it is turned back on here;
                // if the box still holds text, the search branch turns it off again.
                refreshLayout.setEnableLoadMore(true);
                loadPatients();
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                // The page advances before the request, so loadPatients sees a page above 1 and
                // appends the results.
                page++;
                loadPatients();
            }
        });
        searchEt.setOnEditorActionListener(this::onSearchEditorAction);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the box holds text.
                searchClearIv.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchButton.setOnClickListener(this::onSearchButtonClick);
        searchClearIv.setOnClickListener(this::onSearchClearClick);
        searchTypeTv.setOnClickListener(v -> showFilterPopup());
        // A project chosen before the view existed is loaded now.
        if (itemId != 0) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Selects the project whose patients are listed, and reloads from the first page.
     */
    public void setItemId(int itemId) {
        this.itemId = itemId;
        // Before initView the injected views are still null, so the ID is only stored here and
        // initView starts the load.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    private void onPatientItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Passes on the patient, the selected project and the patient's follow-up template; the
        // last argument is fixed at 0.
        DCDutyPatientItemInfo item = (DCDutyPatientItemInfo) adapter.getItem(position);
        if (item != null) {
            getNavigator().startDutyPatientDetailActivity(item.getMedicalId(), itemId, item.getRegPatientId(), item.getTempId(), item.getTempName(), 0);
        }
    }

    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled and consumed; any other action returns
        // false, so the default handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils.hideSoftInput(v);
            refreshLayout.autoRefresh();
            return true;
        }
        return false;
    }

    private void onSearchButtonClick(View v) {
        // Hides the keyboard, then reloads from page 1 with the current text and filter.
        KeyboardUtils.hideSoftInput(v);
        refreshLayout.autoRefresh();
    }

    private void onSearchClearClick(View v) {
        // Emptying the box hides the clear icon through the text watcher and sends the next load
        // down the paged branch.
        searchEt.setText(null);
        refreshLayout.autoRefresh();
    }

    /**
     * 弹出筛选弹窗(按姓名/按医院)
     */
    private void showFilterPopup() {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_win_doctor_list_filter_root, null);
        PopupWindow popup = new PopupWindow(rootView);
        // Being focusable and outside-touchable lets a tap outside the popup dismiss it.
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.update();
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView filterByName = rootView.findViewById(R.id.dialog_doctor_list_filter_by_name);
        TextView filterByHospital = rootView.findViewById(R.id.dialog_doctor_list_filter_by_sick);
        filterByName.setText("按姓名");
        filterByHospital.setText("按医院");
        filterByName.setOnClickListener(v -> {
            searchTypeTv.setText("按姓名");
            searchEt.setHint("请输入患者姓名");
            // Only the type and the hint change here; the list is not reloaded until the next
            // search.
            filterType = 0;
            popup.dismiss();
        });
        filterByHospital.setOnClickListener(v -> {
            searchTypeTv.setText("按医院");
            searchEt.setHint("请输入医院名称");
            filterType = 1;
            popup.dismiss();
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @SuppressLint("NewApi")
            @Override
            public void onDismiss() {
                // The down arrow comes back however the popup closes, whether by a choice or by a
                // tap outside.
                searchTypeTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_gray_arrow_down, 0);
            }
        });
        // The up arrow marks the popup as open.
        searchTypeTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_gray_arrow_up, 0);
        popup.showAsDropDown(searchTypeTv, 15, 0);
    }

    /**
     * An empty search box loads the project's patients page by page; any text searches once,
     * without paging.
     */
    private void loadPatients() {
        // With no project selected there is nothing to load, but both animations are stopped so
        // that neither spinner hangs.
        if (itemId == 0) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        // Captured before the request so the callbacks still know whether this was a first-page
        // load; after two load-mores, for example, the page is 3 and the results are appended.
        final boolean refresh = page == 1;
        // Trimmed, so a box holding only spaces counts as empty and browses rather than searches.
        String keyword = searchEt.getText().toString().trim();
        if (StringUtils.isEmpty(keyword)) {
            // Pages hold 20 patients, so page 1 asks for the first 20 and page 3 for patients 41
            // to 60.
            DcDutyRepository.getInstance().listDutyPatientsByRoom(itemId, 0, page, 20, new ResultCallback<List<DCDutyPatientItemInfo>>() {
                @Override
                public void onSuccess(List<DCDutyPatientItemInfo> data, ResponseStatus status) {
                    // The count comes from the server total, not from the rows shown: 45 patients
                    // show 总45名 even while only 20 are loaded.
                    patientNumTv.setText("总" + status.getTotalCount() + "名");
                    // On the last page, load-more is closed with no more data, so further pull-ups
                    // stop sending requests.
                    if (status.isLastPage()) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    if (refresh) {
                        adapter.setNewData(data);
                        if (CollectionUtils.isEmpty(data)) {
                            adapter.setEmptyView(createEmptyView());
                        }
                    } else if (data != null) {
                        // A null page on load-more leaves the list as it is.
                        adapter.addData(data);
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
            });
        } else {
            // The search sends filterType and the keyword and does not use the page.
            DcDutyRepository.getInstance().listDutyPatients(itemId, 0, filterType, keyword, new ResultCallback<List<DCDutyPatientItemInfo>>() {
                @Override
                public void onSuccess(List<DCDutyPatientItemInfo> data, ResponseStatus status) {
                    // Here the count is the number of rows returned.
                    patientNumTv.setText("总" + CollectionUtils.size(data) + "名");
                    adapter.setNewData(data);
                    if (CollectionUtils.isEmpty(data)) {
                        adapter.setEmptyView(createEmptyView());
                    }
                }

                @Override
                public void onFinish() {
                    // Both animations are stopped because a search can start from a refresh or,
                    // when text was typed after browsing, from a load-more.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    // Search results are not paged.
                    refreshLayout.setEnableLoadMore(false);
                }
            });
        }
    }
}
