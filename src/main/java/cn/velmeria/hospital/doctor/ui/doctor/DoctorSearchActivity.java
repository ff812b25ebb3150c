/*
 * Collects a search term and hands it back to the screen that opened it, without searching
 * anything itself. initData reads the filter type from the launching intent, and initViews uses
 * that type only to choose the input hint. The search button and the keyboard's search action both
 * run search, which returns the text under the same extra key that SearchActivity uses and then
 * closes the screen.
 */
package cn.velmeria.hospital.doctor.ui.doctor;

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
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.utils.StringUtils;

/**
 * 医生搜索：输入医生姓名或疾病名称，把搜索内容返回给医生列表，由列表按它重新筛选。
 */
public class DoctorSearchActivity extends NewBaseActivity {

    /**
     * 按疾病搜索（与医生列表的搜索方式一致），其他值按医生姓名搜索
     */
    private static final int FILTER_TYPE_DISEASE = 1235;

    @FindViewById(R.id.activity_search_back_iv)
    private ImageView backIv;
    @FindViewById(R.id.activity_search_input_et)
    private EditText inputEt;
    @FindViewById(R.id.activity_search_search_tv)
    private TextView searchTv;
    @FindViewById(R.id.activity_search_result_rv)
    private RecyclerView resultRv;

    private int filterType;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData() {
        // A missing extra gives 0, which is not FILTER_TYPE_DISEASE, so the doctor-name hint is
        // shown.
        filterType = getIntent().getIntExtra("_KEY_TO_QUERY_ROOT_FILTER_TYPE_", 0);
    }

    @Override
    protected void initViews() {
        inputEt.setHint(filterType == FILTER_TYPE_DISEASE ? R.string.doctor_search_disease_hint : R.string.search_doctor);
        // The results list stays hidden because this screen never lists results.
        resultRv.setVisibility(View.GONE);
        backIv.setOnClickListener(v -> finish());
        searchTv.setOnClickListener(v -> search());
        inputEt.setOnEditorActionListener(this::onEditorAction);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is consumed; returning false for any other action
        // leaves it to the editor's default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
            return true;
        }
        return false;
    }

    private void search() {
        String content = getInputText(inputEt);
        // Empty input shows a toast and keeps the screen open, so no result is set.
        if (StringUtils.isEmpty(content)) {
            showToast(R.string.search_no_content);
            return;
        }
        hideSoftInput(inputEt);
        Intent intent = new Intent();
        intent.putExtra(SearchActivity.EXTRA_DATA_SEARCH_CONTENT, content);
        // RESULT_OK is set only here; leaving through the back icon sets no result, so the opener
        // gets the platform's default canceled result.
        setResult(RESULT_OK, intent);
        finish();
    }
}
