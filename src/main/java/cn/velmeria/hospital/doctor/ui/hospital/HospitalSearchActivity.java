/*
 * Searches hospitals by a typed keyword and lists the results 20 per page, using the adapter's own
 * load-more footer. search() validates the input, stores it as keyword and loads page 1. Scrolling
 * to the end calls loadHospitals(false), which advances the shared page counter before requesting
 * and steps it back if that page fails. Both paths fill the same adapter. Tapping a row returns
 * the hospital's name under "hospital" with RESULT_OK.
 */
package cn.velmeria.hospital.doctor.ui.hospital;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.doctor.data.repositories.HospitalRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.hospital.adaprer.HospitalFilterAdapter;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;

/**
 * 医院搜索：按名称搜索医院，分页列出，选中的医院名称返回给上一界面。
 */
public class HospitalSearchActivity extends NewBaseActivity {

    /**
     * Page size sent with each request; a reply with fewer rows than this also ends paging.
     */
    private static final int PAGE_SIZE = 20;

    @FindViewById(R.id.activity_search_back_iv)
    private ImageView backIv;
    @FindViewById(R.id.activity_search_input_et)
    private EditText inputEt;
    @FindViewById(R.id.activity_search_search_tv)
    private TextView searchTv;
    @FindViewById(R.id.activity_search_result_rv)
    private RecyclerView resultRv;

    private HospitalFilterAdapter adapter;
    /**
     * 当前搜索的医院名称，翻页时沿用
     */
    private String keyword;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData() {
        adapter = new HospitalFilterAdapter(R.layout.item_hospital_list_filter_layout, new ArrayList<>(0));
        adapter.setOnItemClickListener(this::onHospitalItemClick);
    }

    @Override
    protected void initViews() {
        inputEt.setHint(R.string.hospital_search_hint);
        resultRv.setLayoutManager(RecyclerViewLayoutManagers.createVerticalLinearLayoutManager(getThisActivity()));
        resultRv.setAdapter(adapter);
        // Load-more reuses the stored keyword, so it keeps paging the last submitted search, not
        // whatever is now typed in the box.
        adapter.setOnLoadMoreListener(() -> loadHospitals(false), resultRv);
        backIv.setOnClickListener(v -> finish());
        searchTv.setOnClickListener(v -> search());
        inputEt.setOnEditorActionListener(this::onEditorAction);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is consumed; for other actions it returns false so
        // their default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
            return true;
        }
        return false;
    }

    private void search() {
        String input = getInputText(inputEt);
        // Empty input only shows a toast; keyword, page counter and list stay unchanged.
        if (StringUtils.isEmpty(input)) {
            showToast(R.string.search_no_content);
            return;
        }
        // The keyword is replaced only after validation, then paging restarts at page 1.
        hideSoftInput(inputEt);
        keyword = input;
        pageIndex = 1;
        loadHospitals(true);
    }

    /**
     * @param refresh true loads page 1 and replaces the list, false appends the next page
     */
    private void loadHospitals(final boolean refresh) {
        if (!refresh) {
            // Example: after page 2 is shown, load-more raises pageIndex to 3 and requests page 3.
            pageIndex++;
        }
        final int page = pageIndex;
        HospitalRepository.getInstance().listHospitals(keyword, page, PAGE_SIZE, new ResultCallback<List<HospitalInfo>>() {
            @Override
            public void onSuccess(List<HospitalInfo> data, ResponseStatus status) {
                // Page 1 replaces the list, installing the empty view when nothing matched. Later
                // pages append only non-empty results.
                if (page == 1) {
                    if (CollectionUtils.isEmpty(data)) {
                        adapter.setEmptyView(createEmptyView());
                    }
                    adapter.setNewData(data);
                } else if (CollectionUtils.isNotEmpty(data)) {
                    adapter.addData(data);
                }
                // 不足一页即没有更多
                if (data == null || data.size() < PAGE_SIZE || status.isLastPage()) {
                    // Example: 20 rows without the last-page flag keeps load-more active; 13 rows,
                    // null data or the flag ends it.
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void onFailed(ResponseStatus status) {
                super.onFailed(status);
                // Only load-more failures undo the page advance and mark the footer as failed, so
                // a retry repeats the same page. A failed page-1 search just shows the toast.
                if (page > 1) {
                    pageIndex--;
                    adapter.loadMoreFail();
                }
                showToast(R.string.no_network_connection);
            }
        });
    }

    private void onHospitalItemClick(BaseQuickAdapter adapter, View view, int position) {
        // With no item at the position, the tap is ignored.
        HospitalInfo hospitalInfo = (HospitalInfo) adapter.getItem(position);
        if (hospitalInfo != null) {
            Intent intent = new Intent();
            intent.putExtra("hospital", hospitalInfo.getHospitalName());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
