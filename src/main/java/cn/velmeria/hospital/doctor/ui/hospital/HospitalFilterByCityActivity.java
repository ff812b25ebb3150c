/*
 * Lets the user narrow a hospital choice step by step, from a province to one of its cities to a
 * paged list of that city's hospitals, and returns the picked hospital name to the caller under
 * the "hospital" extra. The filterType field drives the whole screen: each click handler sets it,
 * then calls updateTabStyles, updateListVisibility and refreshIndicator in turn so the tab row,
 * the visible list and the sliding indicator agree. Provinces come once from CommonRepository.
 * Hospitals come from HospitalRepository in pages of 20 through a SmartRefreshLayout whose refresh
 * and load-more callbacks share the pageIndex counter.
 */
package cn.velmeria.hospital.doctor.ui.hospital;

import interpolator.EasingInterpolator;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.ProvinceInfo;
import cn.velmeria.hospital.doctor.data.repositories.CommonRepository;
import cn.velmeria.hospital.doctor.data.repositories.HospitalRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.hospital.adaprer.CityAdapter;
import cn.velmeria.hospital.doctor.ui.hospital.adaprer.HospitalFilterAdapter;
import cn.velmeria.hospital.doctor.ui.hospital.adaprer.ProvinceAdapter;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.allen.library.SuperTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 按市筛选医院列表
 */
public class HospitalFilterByCityActivity extends NewBaseActivity {

    @FindViewById(R.id.doctor_list_search_title_back_iv)
    private ImageView backIv;

    @FindViewById(R.id.fragment_doctor_list_search_stv)
    private SuperTextView searchView;

    @FindViewById(R.id.act_hospital_filter_by_city_province_tv)
    private TextView provinceTv;

    @FindViewById(R.id.act_hospital_filter_by_city_city_tv)
    private TextView cityTv;

    @FindViewById(R.id.act_hospital_filter_by_city_hospital_tv)
    private TextView hospitalTv;

    /**
     * Underline under the active tab; its X and layout width are animated to match that tab's
     * position and measured width.
     */
    @FindViewById(R.id.act_hospital_filter_by_city_result_indicator_v)
    private View resultIndicator;

    @FindViewById(R.id.act_hospital_filter_by_city_province_nsv)
    private NestedScrollView provinceNsv;

    @FindViewById(R.id.act_hospital_filter_by_city_hot_province_rv)
    private RecyclerView hotProvinceRv;

    @FindViewById(R.id.act_hospital_filter_by_city_province_rv)
    private RecyclerView provinceRv;

    @FindViewById(R.id.act_hospital_filter_by_city_city_rv)
    private RecyclerView cityRv;

    @FindViewById(R.id.act_hospital_filter_by_city_hospital_srl)
    private SmartRefreshLayout hospitalSrl;

    @FindViewById(R.id.act_hospital_filter_by_city_hospital_rv)
    private RecyclerView hospitalRv;

    /**
     * hotProvinceAdapter receives the full province list and provinceAdapter the subset picked by
     * filterProvinces; each province click handler clears the other adapter's highlight, so only
     * one province row looks selected at a time.
     */
    private ProvinceAdapter hotProvinceAdapter;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private HospitalFilterAdapter hospitalAdapter;
    /**
     * Names passed to every hospital page request; both are null until the user picks a province
     * and a city.
     */
    private String selectedProvince;
    private String selectedCity;
    /**
     * Which pane is active: 0 shows the province lists, 1 the city list, 3 the hospital list.
     * updateTabStyles, updateListVisibility and animateIndicatorToCurrent all switch on it.
     */
    private int filterType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_list_filter_hospital;
    }

    @Override
    protected void initAdapters() {
        hotProvinceAdapter = new ProvinceAdapter(R.layout.item_double_click_province, new ArrayList<>(0));
        provinceAdapter = new ProvinceAdapter(R.layout.item_double_click_province, new ArrayList<>());
        cityAdapter = new CityAdapter(R.layout.item_double_click_city, new ArrayList<>());
        hotProvinceAdapter.setOnItemClickListener((adapter, view, position) -> onHotProvinceItemClick(adapter, view, position));
        provinceAdapter.setOnItemClickListener((adapter, view, position) -> onProvinceItemClick(adapter, view, position));
        cityAdapter.setOnItemClickListener((adapter, view, position) -> onCityItemClick(adapter, view, position));
        hospitalAdapter = new HospitalFilterAdapter(R.layout.item_hospital_list_filter_layout, new ArrayList<>(0));
        hospitalAdapter.setOnItemClickListener((adapter, view, position) -> onHospitalItemClick(adapter, view, position));
    }

    /**
     * 接受搜索界面返回的医院
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled the same way: a non-null hospital name from the returned
        // intent is copied into this activity's own result and the activity closes, so a search
        // result passes straight through to whoever opened this screen. A null name leaves the
        // screen open.
        if (RESULT_OK == resultCode) {
            if (requestCode == 1026) {
                String hospital = data.getStringExtra("hospital");
                if (hospital != null) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("hospital", hospital);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            } else if (requestCode == 1024) {
                String hospital = data.getStringExtra("hospital");
                if (hospital != null) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("hospital", hospital);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            }
        }
    }

    @Override
    protected void initViews() {
        // Both province lists sit inside provinceNsv, so they leave scrolling to it rather than
        // scrolling on their own.
        provinceRv.setNestedScrollingEnabled(false);
        hotProvinceRv.setNestedScrollingEnabled(false);
        // Each province adapter is attached to the RecyclerView of the other name: provinceRv
        // shows hotProvinceAdapter with the full list, and hotProvinceRv shows provinceAdapter
        // with the filtered subset.
        provinceRv.setAdapter(hotProvinceAdapter);
        hotProvinceRv.setAdapter(provinceAdapter);
        cityRv.setAdapter(cityAdapter);
        hospitalRv.setAdapter(hospitalAdapter);
        provinceRv.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getThisActivity()));
        hotProvinceRv.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getThisActivity()));
        cityRv.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getThisActivity()));
        hospitalRv.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getThisActivity()));
        // Listeners are bound first, and bindListeners ends with autoRefresh, so a first hospital
        // page is requested at start-up with both selected names still null. The tab and list
        // updates that follow put the screen in the province state, since filterType starts at 0.
        bindListeners();
        updateTabStyles();
        updateListVisibility();
        refreshIndicator();
        loadProvinces();
    }

    /**
     * 绑定各种控件的监听器
     */
    private void bindListeners() {
        backIv.setOnClickListener(v -> onBackClick(v));
        searchView.setOnClickListener(v -> onSearchClick(v));
        provinceTv.setOnClickListener(v -> onProvinceTabClick(v));
        cityTv.setOnClickListener(v -> onCityTabClick(v));
        hospitalTv.setOnClickListener(v -> onHospitalTabClick(v));
        hospitalSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh empties the list and restarts at page 1, so onSuccess takes its
                // replace branch rather than appending.
                hospitalAdapter.setNewData(null);
                pageIndex = 1;
                loadHospitalPage(true, selectedProvince, selectedCity);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter is advanced before the request goes out; onFinish in
                // loadHospitalPage steps it back if this page fails.
                pageIndex++;
                loadHospitalPage(false, selectedProvince, selectedCity);
            }
        });
        hospitalSrl.autoRefresh();
    }

    /**
     * 加载各个省的医院分页
     * @param isRefresh 是否刷新，
     * @param provinceName 省份名称
     * @param city 具体城市
     */
    private void loadHospitalPage(boolean isRefresh, String provinceName, String city) {
        // Requests the current pageIndex with a page size of 20. The callback reads the shared
        // pageIndex when the reply arrives, not the value at call time. Example: after pages 1 and
        // 2 are shown, a load-more sets it to 3; a successful reply appends its rows, and a
        // last-page status stops any further load-more.
        HospitalRepository.getInstance().searchHospitals(provinceName, city, pageIndex, 20, new ResultCallback<List<HospitalInfo>>() {
            // Per-request flag set only in onSuccess, so onFinish can tell whether this particular
            // request delivered data.
            private boolean succeeded;

            @Override
            public void onSuccess(List<HospitalInfo> hospitalInfo, ResponseStatus status) {
                succeeded = true;
                // Page 1 replaces the list wholesale, setting the empty view first so it shows
                // when the new data is empty; later pages only append non-empty results.
                if (pageIndex == 1) {
                    if (CollectionUtils.isEmpty(hospitalInfo)) {
                        hospitalAdapter.setEmptyView(createEmptyView("暂无相关数据"));
                    }
                    hospitalAdapter.setNewData(hospitalInfo);
                } else {
                    if (CollectionUtils.isNotEmpty(hospitalInfo)) {
                        hospitalAdapter.addData(hospitalInfo);
                    }
                }
                if (status.isLastPage()) {
                    hospitalSrl.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // A failed load-more steps the page index back so the same page is requested again.
                if (!succeeded && !isRefresh) {
                    pageIndex--;
                }
                // Which spinner to stop follows isRefresh, the mode the request was started in,
                // not the page number.
                if (isRefresh) {
                    hospitalSrl.finishRefresh();
                } else {
                    hospitalSrl.finishLoadMore();
                }
            }
        });
    }

    /**
     * 加载所有的省份
     */
    private void loadProvinces() {
        CommonRepository.getInstance().listProvinces(new ResultCallback<List<ProvinceInfo>>() {
            @Override
            public void onSuccess(List<ProvinceInfo> provinceInfoList, ResponseStatus status) {
                // The filtered subset goes to provinceAdapter and the full list to
                // hotProvinceAdapter.
                provinceAdapter.setNewData(filterProvinces(provinceInfoList));
                hotProvinceAdapter.setNewData(provinceInfoList);
            }
        });
    }

    /**
     * 点击全部省份列表
     */
    private void onHotProvinceItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Clearing the other adapter first keeps a single highlighted province across both lists
        // before selectProvince marks this one.
        ProvinceInfo provinceInfo = (ProvinceInfo) adapter.getItem(position);
        provinceAdapter.clearSelection();
        selectProvince(hotProvinceAdapter, position, provinceInfo);
    }

    /**
     * 点击热门省份列表
     */
    private void onProvinceItemClick(BaseQuickAdapter adapter, View view, int position) {
        ProvinceInfo provinceInfo = (ProvinceInfo) adapter.getItem(position);
        hotProvinceAdapter.clearSelection();
        selectProvince(provinceAdapter, position, provinceInfo);
    }

    /**
     * 点击城市列表
     */
    private void onCityItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectCity(position, (ProvinceInfo.CityListBean) adapter.getItem(position));
    }

    /**
     * 点击医院列表
     */
    private void onHospitalItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Returns the same "hospital" extra key used for search results, so the caller reads both
        // paths alike; a null item leaves the screen open.
        HospitalInfo hospitalInfo = (HospitalInfo) adapter.getItem(position);
        if (hospitalInfo != null) {
            Intent intent = new Intent();
            intent.putExtra("hospital", hospitalInfo.getHospitalName());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 点击返回按钮
     */
    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * 点击搜索按钮
     */
    private void onSearchClick(View v) {
        // The result for code 1024 comes back through onActivityResult.
        startActivityForResult(new Intent(this, HospitalSearchActivity.class), 1024);
    }

    /**
     * 点击省份tab
     */
    private void onProvinceTabClick(View v) {
        // Going back to provinces drops the city highlight; updateTabStyles then resets the city
        // tab text and hides the city and hospital tabs. selectedProvince and selectedCity keep
        // their values.
        cityAdapter.clearSelection();
        filterType = 0;
        updateTabStyles();
        updateListVisibility();
        refreshIndicator();
    }

    /**
     * 点击城市tab
     */
    private void onCityTabClick(View v) {
        // Switching to the city pane hides the hospital tab again, because updateTabStyles shows
        // it only for filterType 3.
        filterType = 1;
        updateTabStyles();
        updateListVisibility();
        refreshIndicator();
    }

    /**
     * 点击医院tab
     */
    private void onHospitalTabClick(View v) {
        // The hospital tab is visible only in state 3, so this re-applies the current state and
        // replays the indicator animation.
        filterType = 3;
        updateTabStyles();
        updateListVisibility();
        refreshIndicator();
    }

    /**
     * 选取省份
     * @param adapter   适配器
     * @param position  位置
     * @param province  省份信息
     */
    private void selectProvince(ProvinceAdapter adapter, int position, ProvinceInfo province) {
        // The screen moves to the city pane before the data is checked, so a null province still
        // switches panes and highlights the row.
        filterType = 1;
        updateTabStyles();
        updateListVisibility();
        refreshIndicator();
        adapter.setSelectedPosition(position);
        if (province != null) {
            selectedProvince = province.getProvince();
            provinceTv.setText(selectedProvince);
            cityTv.setVisibility(View.VISIBLE);
            // When a province has no cities, the city adapter is cleared so the previous
            // province's cities are not shown.
            if (CollectionUtils.isNotEmpty(province.getCityList())) {
                cityAdapter.setNewData(province.getCityList());
            } else {
                cityAdapter.setNewData(null);
            }
        }
    }

    /**
     * 选取城市
     * @param position 城市位置
     * @param item 城市信息
     */
    private void selectCity(int position, ProvinceInfo.CityListBean item) {
        // Selecting a city moves to the hospital pane; autoRefresh then fires onRefresh, which
        // resets to page 1 and requests hospitals for the stored province and this city.
        cityAdapter.setSelectedPosition(position);
        filterType = 3;
        updateTabStyles();
        updateListVisibility();
        refreshIndicator();
        if (item != null) {
            selectedCity = item.getCity();
            cityTv.setText(selectedCity);
            hospitalTv.setVisibility(View.VISIBLE);
            hospitalSrl.autoRefresh();
        }
    }

    /**
     * 更新列表的可见性
     */
    private void updateListVisibility() {
        // Exactly one of the three containers ends up visible for states 0, 1 and 3; any other
        // filterType leaves the province pane showing.
        int visibility = View.VISIBLE;
        int cityVisibility = View.GONE;
        int hospitalVisibility = View.GONE;
        switch (filterType) {
            case 0:
                visibility = View.VISIBLE;
                break;
            case 1:
                visibility = View.GONE;
                cityVisibility = View.VISIBLE;
                break;
            case 3:
                visibility = View.GONE;
                hospitalVisibility = View.VISIBLE;
                break;
        }
        provinceNsv.setVisibility(visibility);
        cityRv.setVisibility(cityVisibility);
        hospitalSrl.setVisibility(hospitalVisibility);
    }

    //指向当前被选中的标志
    private void updateIndicatorWidth(ViewGroup.LayoutParams params, ValueAnimator animation) {
        // Called on every frame of the width animation; the new width takes effect only once the
        // LayoutParams are set back on the view.
        params.width = (int) animation.getAnimatedValue();
        resultIndicator.setLayoutParams(params);
    }

    /**
     * 刷新被选中的指示器发生位置和长度的的改变
     */
    private void refreshIndicator() {
        // Posting defers the animation until the view has been laid out, so the target tab's getX
        // and getMeasuredWidth hold real values even right after a visibility change.
        resultIndicator.post(() -> animateIndicatorToCurrent());
    }

    private void animateIndicatorToCurrent() {
        // Any other filterType starts no animation.
        switch (filterType) {
            case 0:
                animateIndicatorTo(provinceTv).start();
                break;
            case 1:
                animateIndicatorTo(cityTv).start();
                break;
            case 3:
                animateIndicatorTo(hospitalTv).start();
                break;
        }
    }

    /**
     * 为被选中的指示器作一个进入动画
     */
    private AnimatorSet animateIndicatorTo(TextView targetTv) {
        // Starts from the indicator's current X and width, so repeated tab changes slide from
        // wherever it is. Example: an indicator at x=0 with width 120 moving to a tab at x=200
        // with width 90 animates X from 0 to 200 and width from 120 to 90 together under one
        // easing interpolator.
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(resultIndicator, "X", resultIndicator.getX(), targetTv.getX());
        ViewGroup.LayoutParams params = resultIndicator.getLayoutParams();
        ValueAnimator widthAnimator = ValueAnimator.ofInt(params.width, targetTv.getMeasuredWidth());
        widthAnimator.addUpdateListener(animation -> updateIndicatorWidth(params, animation));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new EasingInterpolator());
        animatorSet.playTogether(translationAnimator, widthAnimator);
        return animatorSet;
    }

    private void updateTabStyles() {
        // The active tab is drawn at 18 sp and the others at 16 sp; tabs after the active one are
        // hidden. Only state 0 resets the city tab text to its placeholder.
        int provinceTextSize = 18;
        int cityTextSize = 16;
        int hospitalTextSize = 16;
        int provinceTabVisibility = View.VISIBLE;
        int cityTabVisibility = View.GONE;
        int hospitalTranVisibility = View.GONE;
        switch (filterType) {
            case 0:
                provinceTextSize = 18;
                cityTv.setText("请选择");
                break;
            case 1:
                provinceTextSize = 16;
                cityTextSize = 18;
                cityTabVisibility = View.VISIBLE;
                break;
            case 3:
                provinceTextSize = 16;
                cityTextSize = 16;
                hospitalTextSize = 18;
                cityTabVisibility = View.VISIBLE;
                hospitalTranVisibility = View.VISIBLE;
                break;
        }
        provinceTv.setVisibility(provinceTabVisibility);
        cityTv.setVisibility(cityTabVisibility);
        hospitalTv.setVisibility(hospitalTranVisibility);
        provinceTv.setTextSize(provinceTextSize);
        cityTv.setTextSize(cityTextSize);
        hospitalTv.setTextSize(hospitalTextSize);
    }

    /**
     * Keeps, in input order, each province whose name contains one of five fixed place names;
     * matching is by substring, so a longer full name still matches.
     */
    private List<ProvinceInfo> filterProvinces(List<ProvinceInfo> allProvinceInfo) {
        List<ProvinceInfo> filteredInfo = new ArrayList<>();
        for (ProvinceInfo provinceInfo : allProvinceInfo) {
            String province = provinceInfo.getProvince();
            if (province.contains("北京") ||
                    province.contains("上海") ||
                    province.contains("广东") ||
                    province.contains("重庆") ||
                    province.contains("四川")) {
                filteredInfo.add(provinceInfo);
            }
        }
        return filteredInfo;
    }
}
