/*
 * Takes a department name from the input box and opens DepartmentSearchResultActivity with it,
 * waiting for a result. When that screen returns RESULT_OK with data, the chosen department string
 * is passed on to this screen's own caller and this screen closes. A search starts from the search
 * text view or from the keyboard's search action.
 */
package cn.velmeria.hospital.doctor.ui.department;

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
 * 科室搜索：输入科室名称，在搜索结果页中选择科室，选中的科室名称返回给上一界面。
 */
public class DepartmentSearchActivity extends NewBaseActivity {

    /**
     * This request code ties onActivityResult to the search started in search().
     */
    private static final int REQUEST_CODE_SEARCH_RESULT = 1025;

    @FindViewById(R.id.activity_search_back_iv)
    private ImageView backIv;
    @FindViewById(R.id.activity_search_input_et)
    private EditText inputEt;
    @FindViewById(R.id.activity_search_search_tv)
    private TextView searchTv;
    @FindViewById(R.id.activity_search_result_rv)
    private RecyclerView resultRv;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {
        inputEt.setHint(R.string.department_search_hint);
        // The result list here stays hidden, because results are shown on the separate result
        // screen.
        resultRv.setVisibility(View.GONE);
        backIv.setOnClickListener(v -> finish());
        searchTv.setOnClickListener(v -> search());
        inputEt.setOnEditorActionListener(this::onEditorAction);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
            // Returning true consumes the search action; other editor actions fall through to the
            // default handling.
            return true;
        }
        return false;
    }

    private void search() {
        String department = getInputText(inputEt);
        // Empty input only shows a toast and opens nothing.
        if (StringUtils.isEmpty(department)) {
            showToast(R.string.search_no_content);
            return;
        }
        hideSoftInput(inputEt);
        Intent intent = new Intent(this, DepartmentSearchResultActivity.class);
        intent.putExtra("extra_data_key_to_query_department", department);
        startActivityForResult(intent, REQUEST_CODE_SEARCH_RESULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 结果页选中的科室原样返回
        if (requestCode == REQUEST_CODE_SEARCH_RESULT && resultCode == RESULT_OK && data != null) {
            Intent intent = new Intent();
            // Only the department string is copied into a new intent; any other extras of the
            // result are not passed on.
            intent.putExtra("department", data.getStringExtra("department"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
