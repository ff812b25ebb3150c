/*
 * Shows the doctors of one department, grouped into grade tabs. onCreate builds a header inside
 * the pull-refresh list. It then loads the department names and the grade list from the local
 * config store, and refreshes each from the network using the stored token. The grade list builds
 * two matching tab rows: one scrolls with the header, and one sits under the action bar and
 * appears once the header row has scrolled past the bar. A tab choice from either row reaches
 * switchSpecialistType, which resets paging and calls getDoctorListFromNet, caching each grade's
 * ID list, paging symbol and load-more flag by grade id. A RESULT_OK from doctor detail or search
 * closes this screen with RESULT_OK as well.
 */
package cn.velmeria.hospital.doctor.ui.department;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.velmeria.doctorlibrary.customview.listview.OnLoadMoreListener;
import cn.velmeria.doctorlibrary.customview.listview.PullRefreshView;
import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.common.BaseConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.department.DepartmentInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.TitleGradeInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.config.RequestParams;
import cn.velmeria.hospital.doctor.core.http.requester.doctor.DoctorByDepartmentRequester;
import cn.velmeria.hospital.doctor.core.manager.common.BaseConfigManager;
import cn.velmeria.hospital.doctor.ui.BaseActivity;
import cn.velmeria.hospital.doctor.ui.doctor.DoctorDetailActivity;
import cn.velmeria.hospital.doctor.ui.doctor.DoctorListAdapter;
import cn.velmeria.hospital.doctor.ui.doctor.SearchActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;

import java.util.List;

/**
 * 医生列表页面
 */

public class DepartmentActivity extends BaseActivity implements DepartmentHeader.OnDoctorLevelChangeCallBack {
    private final String TAG = DepartmentActivity.class.getSimpleName();

    @FindViewById(R.id.activity_doctor_list_bar)
    private AppActionBar mSelectDoctorBar;

    @FindViewById(R.id.activity_doctor_list_prv)
    private PullRefreshView mSelectDoctorPrv;
    /**
     * Built in code by initHeader rather than injected, because it is added to the list as a
     * header view.
     */
    private DepartmentHeader mSelectDoctorHeader;
    /**
     * Pinned copy of the grade tabs under the action bar, shown or hidden by
     * setDoctorTabVisibleOrHide on every scroll.
     */
    @FindViewById(R.id.activity_select_doctor_type_ll)
    private LinearLayout mDoctorTypeLl;

    @FindViewById(R.id.activity_select_doctor_type_inner_ll)
    private LinearLayout mInnerDoctorTypeLl;

    private DoctorListAdapter mSelectDoctorAdapter;

    private ProgressDialog mProgressDialog;
    /**
     * Used both for doctor detail and for search in rightClick, so onActivityResult treats a
     * RESULT_OK from either one the same way.
     */
    private final int REQUEST_CODE_DOCTOR_DETAIL = 200;

    /**
     * Doctor ID lists keyed by grade id, so returning to a tab already loaded restores its rows
     * without a request; later pages are appended to the stored list.
     */
    private SparseArray<List<Integer>> mTabDoctors;
    /**
     * Paging symbol from the last reply for each grade, restored into mSymbol when a cached tab is
     * shown again.
     */
    private SparseIntArray mTabSymbols;
    /**
     * The load-more flag last passed to setLoadMoreEnable for each grade.
     */
    private SparseBooleanArray mTabLoadMore;

    private int mDepartmentID;

    /**
     * Stays false until getInitLocation has measured positions; while false, scrolling never
     * toggles the pinned tab row.
     */
    private boolean isReadLocation;
    //header的原始手机y坐标位置
    private int mHeaderInitLocYScreen;
    //header移动到toolbar的距离
    private float mDistance;

    /**
     * -1 means no grade is chosen yet, so the first switch to any other grade id triggers a load.
     */
    private int mCurrentLevel = -1;
    /**
     * Paging cursor for the current grade: 0 asks for the first page and makes the reply replace
     * the list, any other value asks for the next page and makes it append.
     */
    private int mSymbol = 0;

    /**
     * mTabsValue, mTabsName and mDoctorTabBtns are parallel: index i describes the same tab in the
     * pinned row.
     */
    private int[] mTabsValue;
    private String[] mTabsName;
    private Button[] mDoctorTabBtns;

    @AppApplication.Manager
    private BaseConfigManager mConfigManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_department);
        // Injection must run before initHeader and initAdapter, which use the injected list view.
        ViewInjecter.inject(this);
        initData();
        initHeader();
        initAdapter();
        addListener();

        // Both loads finish in callbacks that touch the header and tab rows, so they run only
        // after those views exist.
        getDepartmentFromDB();
        getDoctorTitleFromDB();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, but getInitLocation measures only the first time, once the
        // layout has real screen coordinates.
        super.onWindowFocusChanged(hasFocus);
        //获取顶部toolbar的y轴坐标和内容区域header的y轴坐标，用于判断切换tab显示位置
        getInitLocation();
    }


    private void initData() {
        // Falls back to department id 0 when the extra is missing.
        mDepartmentID = getIntent().getIntExtra("extra_data_key_department_id", 0);
        isReadLocation = false;
        mTabDoctors = new SparseArray<>();
        mTabSymbols = new SparseIntArray();
        mTabLoadMore = new SparseBooleanArray();
    }

    private void initHeader() {
        // Names start empty and are filled in once department data arrives from the store or the
        // network.
        mSelectDoctorHeader = new DepartmentHeader(this, "", "");
        mSelectDoctorPrv.addHeaderView(mSelectDoctorHeader);
    }

    private void initAdapter() {
        mSelectDoctorAdapter = new DoctorListAdapter(this);
        mSelectDoctorPrv.setAdapter(mSelectDoctorAdapter);
        mSelectDoctorAdapter.setOnAdapterItemClickListener(new SimpleBaseAdapter.OnAdapterItemClickListener<Integer>() {
            @Override
            public void onAdapterItemClick(final int position, Integer arg) {
                final Intent intent = new Intent(DepartmentActivity.this.getActivity(), DoctorDetailActivity.class);
                // Passes the doctor ID held at that adapter position, not the callback's arg.
                intent.putExtra("extra_data_key_doctor_id", mSelectDoctorAdapter.getData().get(position));
                startActivityForResult(intent, REQUEST_CODE_DOCTOR_DETAIL);
            }
        });
    }

    private void addListener() {
        mSelectDoctorPrv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                setDoctorTabVisibleOrHide();
            }
        });

        mSelectDoctorPrv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(PullRefreshView pullRefreshView) {
                // Fetches the next page of the current grade, since mSymbol is non-zero after a
                // page that enabled load more.
                getDoctorListFromNet();
            }
        });
    }

    /**
     * 从本地数据库读取科室数据
     */
    @SuppressWarnings("unchecked")
    private void getDepartmentFromDB() {
        // The same type value is sent on the network request in getDepartmentFromNet.
        mConfigManager.getBaseConfigFromDB(100003, mDepartmentID, new BaseConfigManager.OnGetBaseConfigStateChangeListener() {
            @Override
            public void onGetBaseConfigStateChanged(BaseConfigInfo configInfo) {
                // With nothing stored, token "0" is sent. With a stored record, the cached names
                // appear at once, and the stored token is sent so the network reply can update
                // them.
                if (configInfo == null) {
                    //当本地数据库无该科室配置信息,则从网络上获取该科室相关信息
                    getDepartmentFromNet("0");
                } else {
                    //当本地数据库有该科室配置信息,则从使用本地信息,并更新
                    DepartmentInfo departmentInfo = (DepartmentInfo) configInfo.getData();
                    mSelectDoctorHeader.setChinaName(departmentInfo.getDepartmentName());
                    mSelectDoctorHeader.setEnglishName(departmentInfo.getEnglishName());
                    //更新科室字典数据
                    getDepartmentFromNet(configInfo.getToken());
                }
            }
        });
    }

    /**
     * 从网络中获取科室数据
     *
     * @param departmentToken
     */
    @SuppressWarnings("unchecked")
    private void getDepartmentFromNet(String departmentToken) {
        RequestParams params = new RequestParams();
        params.setType(100003);
        params.setToken(departmentToken);
        params.setDepartmentId(mDepartmentID);
        mConfigManager.getBaseConfigFromNet(params, new OnResultListener() {
            //获取科室数据
            @Override
            public void onResult(BaseResult result, Object data) {
                // Only code 0 changes the names; any other code keeps whatever the store supplied.
                if (result.getCode() == 0) {
                    DepartmentInfo departmentInfo = (DepartmentInfo) data;
                    mSelectDoctorHeader.setChinaName(departmentInfo.getDepartmentName());
                    mSelectDoctorHeader.setEnglishName(departmentInfo.getEnglishName());
                }
            }
        });
    }

    /**
     * 从本地数据库获取所有的医生等级
     */
    @SuppressWarnings("unchecked")
    private void getDoctorTitleFromDB() {
        mConfigManager.getBaseConfigFromDB(100004, new BaseConfigManager.OnGetBaseConfigStateChangeListener() {
            @Override
            public void onGetBaseConfigStateChanged(BaseConfigInfo configInfo) {
                if (configInfo == null) {
                    //本地数据库无医生等级数据时,从网络获取
                    getDoctorTitleFormNet("0");
                } else {
                    //当本地数据库有医生等级数据时,更新UI
                    initGradeTab((List<TitleGradeInfo>) configInfo.getData());
                    //从网络中更新医生等级数据
                    getDoctorTitleFormNet(configInfo.getToken());
                }
            }
        });
    }

    /**
     * 从网络获取医生等级列表
     *
     * @param token;数据版本号
     */
    @SuppressWarnings("unchecked")
    private void getDoctorTitleFormNet(String token) {
        RequestParams requestParams = new RequestParams();
        requestParams.setToken(token);
        requestParams.setType(100004);
        mConfigManager.getBaseConfigFromNet(requestParams, new OnResultListener() {
            @Override
            public void onResult(BaseResult result, Object data) {
                if (result.getCode() == 0) {
                    initGradeTab((List<TitleGradeInfo>) data);
                }
            }
        });
    }

    /**
     * A cached list for the current grade with mSymbol 0 means a tab switch back to loaded data.
     * Adapter rows, symbol and load-more flag are then restored without a request. For example,
     * returning to a grade that has loaded two pages shows both pages and continues paging after
     * them.
     */
    private void getDoctorListFromNet() {
        if (mTabDoctors.get(mCurrentLevel) != null && mSymbol == 0) {
            mSelectDoctorAdapter.setData(mTabDoctors.get(mCurrentLevel));
            mSymbol = mTabSymbols.get(mCurrentLevel);
            mSelectDoctorPrv.setLoadMoreEnable(mTabLoadMore.get(mCurrentLevel));
            setEmptyViewVisiable();
            return;
        }
        if (mSymbol == 0) {
            // The blocking progress dialog appears only for a first page; load-more pages rely on
            // the list's own footer.
            mProgressDialog = createProgressDialog(getString(R.string.loading_data));
        }
        // Level and symbol are captured so the callback can tell whether the user switched tabs
        // while the request was in flight.
        final int level = mCurrentLevel;
        final int symbol = mSymbol;
        DoctorByDepartmentRequester doctorByDepartmentRequester = new DoctorByDepartmentRequester(new OnResultListener<List<Integer>>() {
            @Override
            public void onResult(BaseResult result, List<Integer> doctoIDlist) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.cancel();
                }
                // A reply for a grade no longer selected is dropped; if it was a load-more
                // request, the list's load-more state is still ended.
                if (level != mCurrentLevel) {
                    if (symbol != 0) {
                        mSelectDoctorPrv.stopLoadMore();
                    }
                    return;
                }
                if (result.getCode() == 0) {
                    // mSymbol still 0 means this reply is the first page, so it replaces the rows
                    // and becomes the cached list for this grade.
                    if (mSymbol == 0) {
                        mSelectDoctorAdapter.setData(doctoIDlist);
                        mTabDoctors.append(mCurrentLevel, doctoIDlist);
                    } else {
                        // Appends to the list cached when the first page arrived, keeping the
                        // cache in step with the adapter for later restores.
                        mTabDoctors.get(mCurrentLevel).addAll(doctoIDlist);
                        mSelectDoctorAdapter.addData(doctoIDlist);
                        mSelectDoctorPrv.stopLoadMore();
                    }
                    setEmptyViewVisiable();
                    mSymbol = result.getSymbol();
                    // Load more is enabled only when the reply's finish flag is 1; the same value
                    // is cached per grade for restores.
                    mSelectDoctorPrv.setLoadMoreEnable(result.getIsFinish() == 1);
                    mTabSymbols.put(mCurrentLevel, mSymbol);
                    mTabLoadMore.put(mCurrentLevel, result.getIsFinish() == 1);
                } else if (mSymbol != 0) {
                    mSelectDoctorPrv.stopLoadMore();
                }
            }
        });
        doctorByDepartmentRequester.departmentId = mDepartmentID;
        doctorByDepartmentRequester.region = mCurrentLevel;
        // Each request asks for 10 doctors.
        doctorByDepartmentRequester.pageSize = 10;
        doctorByDepartmentRequester.symbol = mSymbol;
        doctorByDepartmentRequester.doPost();
    }

    /**
     * Shows the header's empty icon when the adapter holds no rows, for example after a grade
     * returns an empty first page.
     */
    private void setEmptyViewVisiable() {
        if (mSelectDoctorAdapter.getCount() == 0) {
            mSelectDoctorHeader.showEmptyView();
        } else {
            mSelectDoctorHeader.hideEmptyView();
        }
    }

    /**
     * 初始化医生等级布局内容
     */
    private void initGradeTab(List<TitleGradeInfo> data) {
        // A null or empty grade list leaves the current tabs as they are, which also ensures
        // initTab always allocates its arrays.
        if (data == null || data.isEmpty()) {
            return;
        }
        initTab(data);
        mSelectDoctorHeader.initTab(data);
        // Both rows highlight the first grade, and it is loaded unless it is already the current
        // one.
        setPhysicianSelectStatus(mTabsValue[0]);
        mSelectDoctorHeader.setPhysicianSelectStatus(mTabsValue[0]);
        switchSpecialistType(mTabsValue[0]);
    }

    /**
     * 设置医生等级布局显示或隐藏
     */
    private void setDoctorTabVisibleOrHide() {
        if (isReadLocation) {
            // The header's tab row has moved past the bar once its shift exceeds mDistance.
            // Example: bar top 50, bar height 100, header tabs first at 400 give mDistance 250.
            // Scrolling the tabs to 140 is a shift of 260, so the pinned row shows.
            int scrollLength = Math.abs(mSelectDoctorHeader.getDoctorTypeOnScreen() - mHeaderInitLocYScreen);
            if (scrollLength > mDistance) {
                mDoctorTypeLl.setVisibility(View.VISIBLE);
            } else {
                mDoctorTypeLl.setVisibility(View.GONE);
            }
        }

    }

    private void getInitLocation() {
        if (!isReadLocation) {

            int[] location = new int[2];
            mSelectDoctorBar.getLocationOnScreen(location);

            mHeaderInitLocYScreen = mSelectDoctorHeader.getDoctorTypeOnScreen();

            // Gap between the bottom of the action bar and the header's tab row, in screen pixels.
            mDistance = (mHeaderInitLocYScreen - location[1]) - mSelectDoctorBar.getHeight();

            isReadLocation = true;
        }
    }

    private void initTab(List<TitleGradeInfo> data) {
        // Cleared first so that a second grade list from the network replaces the tabs instead of
        // adding to them.
        mInnerDoctorTypeLl.removeAllViews();
        if (data.size() > 0) {
            mTabsValue = new int[data.size()];
            mTabsName = new String[data.size()];
            mDoctorTabBtns = new Button[data.size()];
        }
        for (int i = 0; i < data.size(); i++) {
            mTabsValue[i] = data.get(i).getFirstGradeId();
            mTabsName[i] = data.get(i).getFirstGradeName();
            View layout = LayoutInflater.from(getActivity()).inflate(R.layout.item_select_doctor_tab, null);
            final Button btnTab = layout.findViewById(R.id.item_select_doctor_tab_btn);
            btnTab.setBackgroundColor(getResources().getColor(R.color.color_F7F7F7));
            btnTab.setText(mTabsName[i]);
            final int type = mTabsValue[i];
            btnTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Updates both rows, then loads the grade unless it is already current.
                    setPhysicianSelectStatus(type);
                    mSelectDoctorHeader.setPhysicianSelectStatus(type);
                    switchSpecialistType(type);
                }
            });
            mDoctorTabBtns[i] = btnTab;
            // Width 0 with weight 1 gives every tab an equal share of the row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            layout.setLayoutParams(layoutParams);
            mInnerDoctorTypeLl.addView(layout);

        }

    }

    /**
     * Resets every button to the unselected look, then highlights the one whose grade equals arg;
     * with no match, all stay unselected. initTab must have run, or the arrays are null.
     */
    public void setPhysicianSelectStatus(int arg) {
        for (int i = 0; i < mTabsValue.length; i++) {
            mDoctorTabBtns[i].setTextColor(getResources().getColor(R.color.color_999999));
            mDoctorTabBtns[i].setBackgroundColor(getResources().getColor(R.color.color_F7F7F7));
            if (mTabsValue[i] == arg) {
                mDoctorTabBtns[i].setTextColor(getResources().getColor(R.color.color_333333));
                mDoctorTabBtns[i].setBackgroundResource(R.drawable.bg_button_bottom_line);
            }
        }
    }

    private void switchSpecialistType(int type) {
        Logger.log(1, "switchSpecialistType()->mCurrentLevel：" + mCurrentLevel + ",level:" + type);
        // Tapping the tab already selected does nothing, so it never refetches or resets paging.
        if (mCurrentLevel != type) {
            mCurrentLevel = type;
            // Resetting the cursor makes getDoctorListFromNet either restore the grade's cache or
            // request its first page.
            mSymbol = 0;
            setPhysicianSelectStatus(type);
            getDoctorListFromNet();
        }
    }

    public void rightClick(View view) {
        // Uses the doctor-detail request code, so a RESULT_OK from search also finishes this
        // screen.
        SearchActivity.startSearchActivityForResult(getActivity(), 1, getString(R.string.search_doctor_hint), REQUEST_CODE_DOCTOR_DETAIL);
    }

    /**
     * Called from header tab clicks, after the header has already highlighted its own row; this
     * syncs the pinned row and switches grade.
     */
    @Override
    public void onChanged(int type) {
        setPhysicianSelectStatus(type);
        switchSpecialistType(type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_DOCTOR_DETAIL:
                if (resultCode == RESULT_OK) {
                    // Passes RESULT_OK on to the screen that opened this one, so the whole chain
                    // of screens can close.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
