/*
 * Lists guideline documents in a paged, pull-to-refresh list and lets the user narrow them by
 * department, disease and year through a popup filter. Each refresh or load-more sends the current
 * parentId, selectedDisease and selectedYear with the page number to CollegeRepository. The
 * adapter's data is then replaced on a refresh or extended on a load-more. The popup is rebuilt on
 * every opening, but its adapters wrap the department, disease and year lists held in fields, so
 * selection flags survive between openings. Pressing confirm copies the flagged items into the
 * filter fields, dismisses the popup and triggers a refresh. Tapping a result opens a PDF viewer
 * or a browser page, depending on the URL suffix.
 */
package cn.velmeria.hospital.doctor.ui.college;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.college.DepartmentInfo;
import cn.velmeria.hospital.doctor.core.entity.college.DiseaseInfo;
import cn.velmeria.hospital.doctor.core.entity.college.GuideDataInfo;
import cn.velmeria.hospital.doctor.core.entity.college.YearInfo;
import cn.velmeria.hospital.doctor.data.repositories.CollegeRepository;
import cn.velmeria.hospital.doctor.ui.PDFViewActivity;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.college.adapter.GuideLiteratureAdapter;
import cn.velmeria.hospital.doctor.ui.user.BrowserActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.CollectionUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import filter.DepartmentAdapter;
import filter.DiseaseAdapter;
import filter.YearAdapter;

/**
 * 指南文献
 */
public class GuideLiteratureActivity extends NewBaseActivity {
    @FindViewById(R.id.activity_guide_literature_bar)
    private AppActionBar appActionBar;
    @FindViewById(R.id.activity_guide_literature_srl)
    private SmartRefreshLayout refreshLayout;
    @FindViewById(R.id.activity_guide_literature_rv)
    private RecyclerView guideRv;
    @FindViewById(R.id.activity_guide_literature_view)
    private View anchorView;//筛选弹框的地盘
    @FindViewById(R.id.activity_guide_literature_department_img)
    private ImageView departmentIv;
    @FindViewById(R.id.activity_guide_literature_disease_img)
    private ImageView diseaseImg;
    @FindViewById(R.id.activity_guide_literature_year_img)
    private ImageView yearImg;

    @FindViewById(R.id.activity_guide_literature_department_tv)
    private TextView departmentTv;
    @FindViewById(R.id.activity_guide_literature_disease_tv)
    private TextView diseaseTv;
    @FindViewById(R.id.activity_guide_literature_year_tv)
    private TextView yearTv;
    @FindViewById(R.id.activity_guide_empty_view)
    private LinearLayout emptyView;

    /**
     * Flipped by toggleSelector, which runs once when the filter bar is tapped and once more when
     * the popup is dismissed, so the arrow icons point up only while the popup is open.
     */
    private boolean isExpand = false;//筛选图标是否展开
    private PopupWindow pw;
    private GuideLiteratureAdapter adapter;
    private List<GuideDataInfo> guideDatas = new ArrayList<>();
    /**
     * Sent as the department filter; the confirm handler sets it from the selected department's
     * id, or back to 0 when no department is flagged.
     */
    private int parentId = 0;//选中科室的id,未选中时为0

    /**
     * Reset to 1 on refresh and incremented before each load-more request; onFailed steps it back
     * so a failed page can be requested again.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Together with selectedDepartment and selectedYear, this holds the text shown in the filter
     * bar. The confirm handler replaces each with the picked item's name, or with the matching
     * string resource when nothing is picked. selectedDisease and selectedYear are also passed to
     * the request as filters.
     */
    private String selectedDisease = "\u75be\u75c5";//选中的疾病
    private List<DepartmentInfo> departmentInfos = new ArrayList<>();//科室集合
    private DepartmentAdapter departmentAdapter;
    private String selectedDepartment = "\u79d1\u5ba4";
    private String selectedYear = "\u5e74\u4efd";
    private DiseaseAdapter diseaseAdapter;
    private YearAdapter yearAdapter;
    private List<DiseaseInfo> diseaseInfos = new ArrayList<>();//疾病集合
    private List<YearInfo> yearInfos = new ArrayList<>();//年份集合
    /**
     * fillDiseaseData rebuilds the disease list only while this is not -1.
     */
    private int selectPosition = -1;//记录科室下的疾病的变化
    private ProgressDialog mProgressDialog;

    /**
     * 关闭进度提示
     */
    private void hintProgressDialog() {
        // Called from every request's onFinish, so the dialog closes whether the request succeeded
        // or failed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide_literature;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // The list adapter must exist before setRefreshListener attaches its item click listener
        // and before any load result is delivered to it.
        setRvAdapter();
        initTitle();

        setRefreshListener();
    }

    /**
     * 给科室和疾病的recyclerView设置adapter
     */
    private void setUpAdapter(RecyclerView departmentRv, RecyclerView diseaseRv, RecyclerView yearRv, List<DepartmentInfo> departments, TextView departmentAllTv, TextView diseaseAllTv, TextView yearAllTv) {
        // Adapters are recreated on each popup opening but wrap the same field lists, so flags set
        // during an earlier opening show up again.
        departmentAdapter = new DepartmentAdapter(getThisActivity(), departments);
        departmentRv.setAdapter(departmentAdapter);

        diseaseAdapter = new DiseaseAdapter(getThisActivity(), diseaseInfos);
        diseaseRv.setAdapter(diseaseAdapter);

        fillDiseaseData(diseaseRv, departments);

        // Selecting a department rebuilds the shared disease list from that department's disease
        // names, so a disease chosen under another department is dropped. It then leaves only the
        // tapped department flagged; for example, tapping position 2 of five sets index 2 selected
        // and indexes 0, 1, 3 and 4 unselected.
        departmentAdapter.setOnItemClickListener((view, position) -> {
            //点击其中某一项,选中为深蓝色,未选中为白色
            diseaseInfos.clear();
            List<String> diseases = departments.get(position).getDiseases();
            for (String diseaseName : diseases) {
                DiseaseInfo diseaseInfo = new DiseaseInfo();
                diseaseInfo.setDiseaseName(diseaseName);
                diseaseInfos.add(diseaseInfo);
            }
            diseaseAdapter.notifyDataSetChanged();
            for (int i = 0; i < departments.size(); i++) {
                if (i == position) {
                    departments.get(i).setSelected(true);

                } else {
                    departments.get(i).setSelected(false);

                }
            }
            // Removes the highlight from the "all departments" entry, since a specific department
            // is now chosen.
            departmentAllTv.setBackgroundResource(R.color.color_white);
            departmentAllTv.setTextColor(getCompatColor(R.color.color_666666));
            departmentAdapter.notifyDataSetChanged();
        });
        // Keeps at most one disease flagged, which is what the confirm handler relies on when it
        // reads the flags.
        diseaseAdapter.setOnItemClickListener((view, position) -> {
            for (int i = 0; i < diseaseInfos.size(); i++) {
                if (i == position) {
                    diseaseInfos.get(i).setSelected(true);
                } else {
                    diseaseInfos.get(i).setSelected(false);
                }
            }


            diseaseAllTv.setBackgroundResource(R.color.color_white);
            diseaseAllTv.setTextColor(getCompatColor(R.color.color_666666));
            diseaseAdapter.notifyDataSetChanged();
        });
        // Choosing "all departments" clears every department flag and empties the disease list, so
        // confirming afterwards falls back to the default disease text.
        departmentAllTv.setOnClickListener(v -> {
            departmentAllTv.setBackgroundResource(R.color.color_ebeff0);
            departmentAllTv.setTextColor(getCompatColor(R.color.color_45aef8));
            for (int j = 0; j < departments.size(); j++) {
                departments.get(j).setSelected(false);
            }

            departmentAdapter.notifyDataSetChanged();
            //清空疾病列表
            if (diseaseAdapter != null) {
                diseaseInfos.clear();
                diseaseAdapter.notifyDataSetChanged();
            }
        });
        // Clearing the flags rather than the list keeps the current department's diseases visible,
        // while confirm will still fall back to the default disease text.
        diseaseAllTv.setOnClickListener(v -> {
            diseaseAllTv.setBackgroundResource(R.color.color_ebeff0);
            diseaseAllTv.setTextColor(getCompatColor(R.color.color_45aef8));
            if (diseaseInfos.size() > 0) {
                for (int j = 0; j < diseaseInfos.size(); j++) {
                    diseaseInfos.get(j).setSelected(false);
                }
                diseaseAdapter.notifyDataSetChanged();
            }
        });
        // Reads the yearInfos field, the same list setYearAdapter binds, so yearAdapter has been
        // assigned whenever this list is non-empty.
        yearAllTv.setOnClickListener(v -> {
            yearAllTv.setBackgroundResource(R.color.color_ebeff0);
            yearAllTv.setTextColor(getCompatColor(R.color.color_45aef8));
            if (yearInfos.size() > 0) {
                for (int j = 0; j < yearInfos.size(); j++) {
                    yearInfos.get(j).setSelected(false);
                }
                yearAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 根据选中的科室的位置进行数据筛选,
     * 给疾病填充数据
     */
    private void fillDiseaseData(RecyclerView diseaseRv, List<DepartmentInfo> departments) {
        //首先判断疾病adapter是否已经存在,且有选中的某一项了,再进行获取疾病的相关数据
        if (diseaseAdapter != null && selectPosition != -1 && diseaseInfos != null) {
            // Rebuilds the list from the department at selectPosition and re-flags the entry whose
            // name equals selectedDisease, restoring the earlier choice.
            diseaseInfos.clear();
            List<String> diseases = departments.get(selectPosition).getDiseases();
            for (String diseaseName : diseases) {
                DiseaseInfo info = new DiseaseInfo();
                info.setDiseaseName(diseaseName);
                if (selectedDisease.equals(diseaseName)) {
                    info.setSelected(true);
                }
                diseaseInfos.add(info);
            }
            diseaseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 给年份分配数据和点击事件
     */
    private void setYearAdapter(List<YearInfo> yearInfos, RecyclerView yearRv, TextView yearAllTv) {
        yearAdapter = new YearAdapter(getThisActivity(), yearInfos);
        yearRv.setAdapter(yearAdapter);
        // Same one-selected rule as for departments: the tapped year is flagged, all others are
        // cleared, and the "all years" entry loses its highlight.
        yearAdapter.setOnItemClickListener((view, position) -> {
            for (int k = 0; k < yearInfos.size(); k++) {
                if (k == position) {
                    yearInfos.get(k).setSelected(true);
                } else {
                    yearInfos.get(k).setSelected(false);
                }
            }

            yearAllTv.setBackgroundResource(R.color.color_white);
            yearAllTv.setTextColor(getCompatColor(R.color.color_666666));
            yearAdapter.notifyDataSetChanged();
        });
    }

    /**
     * 初始化pw中的内容
     */
    private void initPwView(View view, PopupWindow pw) {
        // Every view here comes from this popup's inflated layout; the listeners attached below
        // capture them, so they act only on this popup instance.
        RecyclerView departmentRv = view.findViewById(R.id.dialog_guide_literature_department_recycler_view);
        RecyclerView diseaseRv = view.findViewById(R.id.dialog_guide_literature_disease_recycler_view);
        RecyclerView yearRv = view.findViewById(R.id.dialog_guide_literature_year_recycler_view);
        TextView determineTv = view.findViewById(R.id.dialog_guide_literature_determine_tv);
        TextView departmentAllTv = view.findViewById(R.id.dialog_guide_literature_department_all_tv);
        TextView diseaseAllTv = view.findViewById(R.id.dialog_guide_literature_disease_all_tv);
        TextView yearAllTv = view.findViewById(R.id.dialog_guide_literature_year_all_tv);

        departmentRv.setLayoutManager(new LinearLayoutManager(getThisActivity()));
        diseaseRv.setLayoutManager(new LinearLayoutManager(getThisActivity()));
        yearRv.setLayoutManager(new LinearLayoutManager(getThisActivity()));

        //回显科室,疾病,年份
        showSelectText(departmentAllTv, diseaseAllTv, yearAllTv);

        //给科室设置数据
        if (departmentInfos.size() > 0) {
            // Departments loaded during an earlier opening are reused. Otherwise they are fetched,
            // and the adapters are bound only when the result is non-empty, so an empty result
            // leaves the department and disease lists without adapters.
            setUpAdapter(departmentRv, diseaseRv, yearRv, departmentInfos, departmentAllTv, diseaseAllTv, yearAllTv);
        } else {
            CollegeRepository.getInstance().listDepartments(0, new ResultCallback<List<DepartmentInfo>>() {
                @Override
                public void onSuccess(List<DepartmentInfo> result, ResponseStatus status) {
                    if (CollectionUtils.isNotEmpty(result)) {
                        departmentInfos = result;
                        setUpAdapter(departmentRv, diseaseRv, yearRv, departmentInfos, departmentAllTv, diseaseAllTv, yearAllTv);
                    }
                }
            });
        }

        //给年份分配数据
        if (yearInfos.size() > 0) {
            // Years follow the same load-once pattern as departments: reuse the field list if
            // filled, otherwise fetch and bind only a non-empty result.
            setYearAdapter(yearInfos, yearRv, yearAllTv);
        } else {
            CollegeRepository.getInstance().listYears(new ResultCallback<List<YearInfo>>() {
                @Override
                public void onSuccess(List<YearInfo> result, ResponseStatus status) {
                    if (CollectionUtils.isNotEmpty(result)) {
                        yearInfos = result;
                        setYearAdapter(yearInfos, yearRv, yearAllTv);
                    }
                }
            });
        }
        //确定事件响应
        determineTv.setOnClickListener(v -> {
            // Shown here and closed by hintProgressDialog in the request's onFinish, after the
            // refresh triggered below.
            showProgressDialog();
            //点击确定,获取各个条件选中的相应数据
            //科室
            boolean isSelected = false;
            // If several departments were flagged the last one would win, but the click listeners
            // keep at most one flagged.
            for (int i = 0; i < departmentInfos.size(); i++) {
                if (departmentInfos.get(i).isSelected()) {
                    selectedDepartment = departmentInfos.get(i).getDepartmentName();
                    parentId = departmentInfos.get(i).getDepartmentId();
                    isSelected = true;
                }
            }
            // With no department picked, the label returns to the string resource and parentId to
            // 0; showSelectText treats that label as the "all" state on the next opening.
            if (!isSelected) {
                selectedDepartment = getString(R.string.medical_college_department);
                parentId = 0;
            }
            //疾病
            isSelected = false;
            //需要判断疾病是否是选中了一个
            for (int i = 0; i < diseaseInfos.size(); i++) {
                if (diseaseInfos.get(i).isSelected()) {
                    selectedDisease = diseaseInfos.get(i).getDiseaseName();
                    isSelected = true;
                }
            }
            // Same fallback for disease: the resource string is shown in the bar and is also what
            // onRefresh sends as the disease filter.
            if (!isSelected) {
                selectedDisease = getString(R.string.medical_college_disease);
            }
            isSelected = false;
            //年份
            for (int i = 0; i < yearInfos.size(); i++) {
                if (yearInfos.get(i).isSelected()) {
                    selectedYear = yearInfos.get(i).getMatYear();

                    isSelected = true;
                }
            }
            // Same fallback for year; the resource string becomes both the label and the year
            // value sent with the request.
            if (!isSelected) {
                selectedYear = getString(R.string.medical_college_year);
            }
            //相应的数据,再回显
            departmentTv.setText(selectedDepartment);
            // The filter bar is updated before requesting, so the labels show the new choice even
            // if the request fails.
            diseaseTv.setText(selectedDisease);
            yearTv.setText(selectedYear);
            //再去请求数据
            pw.dismiss();
            // Dismissing fires the popup's dismiss listener, which flips the arrows back;
            // autoRefresh then leads to onRefresh, which loads page 1 with the new filter values.
            refreshLayout.autoRefresh();
        });

    }

    //首先刷新,然后将第一页数据返回,再拼接对应数据
    private void setRefreshListener() {
        adapter.setOnItemClickListener((adapter, view, postion) -> onItemClick(adapter, view, postion));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts from page 1 and replaces the list rather than
                // appending.
                page = 1;
                loadGuideData(parentId, selectedDisease, selectedYear, page, pageSize, false);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: after pages 1 and 2 are shown, page becomes 3 and is requested with
                // loadMore true, so the results are appended.
                page++;
                loadGuideData(parentId, selectedDisease, selectedYear, page, pageSize, true);
            }
        });
    }

    /**
     * 请求数据
     * 状态码使用1
     */
    private void loadGuideData(int parentId, String disname, String years, int page, int pageSize, boolean loadMore) {
        // The parameters shadow the fields of the same name and keep the values from call time,
        // which lets onFailed compare the requested page with the current field.
        CollegeRepository.getInstance().listGuideData(parentId, disname, years, 1, page, pageSize, new ResultCallback<List<GuideDataInfo>>() {
            @Override
            public void onSuccess(List<GuideDataInfo> results, ResponseStatus status) {
                // Marks the footer as having no more data once the server reports the last page,
                // so further load-more gestures stop.
                if (status.isLastPage()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // Load-more appends to the existing rows; only a refresh replaces the data and
                // updates the empty view, so an empty later page leaves the visible list as it is.
                if (loadMore) {
                    adapter.addData(results);
                } else {
                    //需要判断数据是否为空
                    if (CollectionUtils.isEmpty(results)) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    guideDatas = results;
                    adapter.setNewData(results);
                }
            }

            @Override
            public void onFailed(ResponseStatus status) {
                super.onFailed(status);
                ToastUtils.showShort(R.string.no_network_connection);
                // Rolls back the increment from onLoadMore only if page has not changed since. For
                // example, if page 3 fails while page is still 3, it returns to 2 and the next
                // load-more asks for 3 again; if a refresh has reset page to 1 meanwhile, nothing
                // changes.
                if (loadMore && GuideLiteratureActivity.this.page == page) {
                    GuideLiteratureActivity.this.page--;
                }
            }

            @Override
            public void onFinish() {
                // Runs after success or failure, closing the dialog and ending whichever refresh
                // or load-more animation started this request.
                hintProgressDialog();
                if (loadMore) {
                    refreshLayout.finishLoadMore();
                } else {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }


    /**
     * 给rv设置adapter
     */
    private void setRvAdapter() {
        LinearLayoutManager lm = new LinearLayoutManager(getThisActivity());
        guideRv.setLayoutManager(lm);
        // The adapter starts with the initial empty guideDatas list; later refreshes hand it new
        // lists through setNewData.
        adapter = new GuideLiteratureAdapter(R.layout.item_guide_literature, guideDatas);
        guideRv.setAdapter(adapter);

    }

    /**
     * 设置初始化标题
     */
    private void initTitle() {
        // The page title comes from the intent extra; the dialog shown next stays up until the
        // first request finishes.
        String title = getIntent().getStringExtra("extra_data_key_college_tab_name");
        appActionBar.setTitle(title);
        //先显示提示框
        showProgressDialog();
        //刷新
        refreshLayout.autoRefresh();
    }


    @OnClick(R.id.activity_guide_literature_screen_view)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_guide_literature_screen_view:
                // Flips the icons to the up state before the popup opens; the popup's dismiss
                // listener flips them back.
                toggleSelector();

                //弹出pw
                showScreenPopuwindow();
                break;
        }
    }

    /**
     * 切换筛选图标的展开状态
     */
    private void toggleSelector() {
        //获取当前图标的状态
        if (isExpand) {
            isExpand = false;
            //变成向下的图标
            departmentIv.setImageResource(R.drawable.ic_recommend_expert_down);
            diseaseImg.setImageResource(R.drawable.ic_recommend_expert_down);
            yearImg.setImageResource(R.drawable.ic_recommend_expert_down);


        } else {
            isExpand = true;
            //变成向上的图标
            departmentIv.setImageResource(R.drawable.ic_recommend_expert_up);
            diseaseImg.setImageResource(R.drawable.ic_recommend_expert_up);
            yearImg.setImageResource(R.drawable.ic_recommend_expert_up);

        }


    }

    /**
     * 改变科室,疾病,年份文本背景色
     */
    private void showSelectText(TextView departmentAllTv, TextView diseaseAllTv, TextView yearAllTv) {
        //直接进行设置就可以
        departmentTv.setText(selectedDepartment);
        diseaseTv.setText(selectedDisease);
        yearTv.setText(selectedYear);
        // Checks with contains against the string resource that the confirm handler writes when
        // nothing is chosen. In that state the matching "all" entry is highlighted; otherwise it
        // is shown plain.
        if (selectedDepartment.contains(getString(R.string.medical_college_department))) {
            departmentAllTv.setBackgroundResource(R.color.color_ebeff0);
            departmentAllTv.setTextColor(getCompatColor(R.color.color_45aef8));

        } else {
            departmentAllTv.setBackgroundResource(R.color.white);
            departmentAllTv.setTextColor(getCompatColor(R.color.color_666666));

        }
        if (selectedDisease.contains(getString(R.string.medical_college_disease))) {
            diseaseAllTv.setBackgroundResource(R.color.color_ebeff0);
            diseaseAllTv.setTextColor(getCompatColor(R.color.color_45aef8));

        } else {
            diseaseAllTv.setBackgroundResource(R.color.white);
            diseaseAllTv.setTextColor(getCompatColor(R.color.color_666666));

        }
        if (selectedYear.contains(getString(R.string.medical_college_year))) {
            yearAllTv.setBackgroundResource(R.color.color_ebeff0);
            yearAllTv.setTextColor(getCompatColor(R.color.color_45aef8));


        } else {
            yearAllTv.setBackgroundResource(R.color.white);
            yearAllTv.setTextColor(getCompatColor(R.color.color_666666));

        }


    }

    /**
     * 点击某一项直接跳转到相应的链接界面,需要判断真实的链接地址是否是pdf格式 ,如果不是pdf格式需要跳转到网页
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Items come from the list adapter; a null item is ignored.
        GuideDataInfo guideDataInfo = (GuideDataInfo) adapter.getItem(position);
        if (guideDataInfo == null) {
            return;
        }
        //判断连接是否是pdf格式
        if (guideDataInfo.getContentUrl().endsWith(".pdf")) {
            //是以.pdf结尾的 跳转到pdf预览页面
            PDFViewActivity.start(getThisActivity(), guideDataInfo.getContentUrl(), guideDataInfo.getMaterialName());
        } else {
            // URLs not ending in ".pdf" open in BrowserActivity with the material name as title;
            // the suffix check is case-sensitive, so ".PDF" also lands here.
            Intent intent = new Intent(getThisActivity(), BrowserActivity.class);
            intent.putExtra("extra_data_key_title", guideDataInfo.getMaterialName());
            intent.putExtra("extra_data_key_title_name", true);
            intent.putExtra("extra_data_key_loading_url", guideDataInfo.getContentUrl());
            startActivity(intent);
        }
    }

    /**
     * 弹出筛选相关的view
     */
    private void showScreenPopuwindow() {
        // A fresh view and PopupWindow are built on each opening; the final true makes the window
        // focusable.
        View pwView = LayoutInflater.from(getThisActivity()).inflate(R.layout.dialog_guide_literature_screen, null);
        //初始化
        pw = new PopupWindow(pwView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // initPwView runs before the window is shown, so labels and highlights are set and any
        // repository requests have started before it appears.
        initPwView(pwView, pw);
        //关闭时切换筛选图标状态
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                toggleSelector();
            }
        });
        //设置背景
        pw.setBackgroundDrawable(new BitmapDrawable());
        //展示在anchorView的下方
        pw.showAsDropDown(anchorView);
    }

    /**
     * 显示进度提示框
     */
    private void showProgressDialog() {
        //显示进度信息
        if (mProgressDialog == null) {
            // The first call builds the dialog through createProgressDialog; later calls only
            // reshow it when it is hidden, so repeated calls don't create extra dialogs.
            mProgressDialog = createProgressDialog(getString(R.string.loading));
        } else {
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }
    }
}
