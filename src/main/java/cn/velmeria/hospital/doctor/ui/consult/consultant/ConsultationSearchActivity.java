/*
 * Collects a search keyword and returns it to the calling screen as a SearchScheduingInfo result
 * with a search type. The type is 1 from the number tab, 3 from the first-visit tab, and 0 for
 * cancel or for a history entry whose tag is not recognised. Each search is saved to a cached
 * history capped at MAX_RECORD entries and shown first in a flexbox of tappable records. Tapping a
 * record splits its text back into tag and keyword and returns at once. Every returning path sets
 * RESULT_OK and finishes, while Back finishes without a result, and a previously passed info
 * pre-fills its keyword.
 */
package cn.velmeria.hospital.doctor.ui.consult.consultant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.SerializableCache;
import cn.velmeria.hospital.doctor.core.entity.consultant.SearchScheduingInfo;
import cn.velmeria.hospital.doctor.ui.BaseActivity;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;
import cn.velmeria.utils.SpUtils;
import cn.velmeria.utils.StringUtils;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 会诊搜索页面
 */

public class ConsultationSearchActivity extends BaseActivity {
    /**
     * The same key is used to read and write the cached list and to remove it when the history is
     * cleared.
     */
    private static final String KEY_SEARCH_RECORD = "key_search_consultation_record";//搜索记录的sp键值
    private static final int MAX_RECORD = 15;//记录最大条数

    @FindViewById(R.id.activity_consultation_search_input_et)
    private TextView inputEdit;
    @FindViewById(R.id.activity_consultation_search_pbl)
    private FlexboxLayout historyFlexbox;
    private SearchScheduingInfo searchInfo;

    private void initListeners() {
    }

    /**
     * 添加一条记录
     *
     * @param text       显示内容
     * @param afterClick 是否添加到最前面
     */
    private void addRecordView(String text, boolean afterClick) {
        // Because the view is inflated without a parent, the item's root layout attributes are not
        // applied, and addView gives it the flexbox's default params.
        View view = getLayoutInflater().inflate(R.layout.item_search_record, null);
        final TextView textView = view.findViewById(R.id.item_search_record_text_tv);
        textView.setText(text);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = textView.getText().toString();
                // The record is split at its first colon, so for "X:123" the tag is "X" and the
                // keyword is "123". The tag is matched against two fixed escaped strings to
                // restore type 1 or 3, and any other tag gives type 0.
                String tag = str.substring(0, str.indexOf(":"));
                String s = str.substring(str.indexOf(":") + 1, str.length());
                int searchType = 0;
                if (StringUtils.contentEquals(tag, "\u7f16\u53f7")) {
                    searchType = 1;
                } else if (StringUtils.contentEquals(tag, "\u9996\u8bca")) {
                    searchType = 3;
                }
                returnResult(s, searchType);
            }
        });
        // The full text is stored as the tag that refreshHistory compares when it looks for
        // duplicates.
        view.setTag(text);
        if (afterClick) {
            historyFlexbox.addView(view, 0);
        } else {
            historyFlexbox.addView(view);
        }
    }

    /**
     * 检测输入 是否为空或空格
     *
     * @return true 合法 可以搜索
     */
    private boolean checkInput() {
        // Input made only of whitespace counts as empty.
        if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
            showToast(R.string.search_no_content);
            return false;
        }
        return true;
    }

    /**
     * 首诊筛选
     */
    private void searchFirstVisit(int searchType) {
        if (!checkInput()){
            return;
        }
        // The saved text is the tab's label resource followed by the trimmed input, but only the
        // trimmed input is returned.
        saveAndSearch(getString(R.string.advance_first_visit) + inputEdit.getText().toString().trim(), searchType);
    }

    /**
     * 编号筛选
     */
    private void searchByNum(int searchType) {
        if (!checkInput()){
            return;
        }
        saveAndSearch(getString(R.string.advance_num) + inputEdit.getText().toString().trim(), searchType);
    }

    /**
     * 保存本次搜索记录 并返回搜索结果
     */
    private void saveAndSearch(String text, int searchType) {
        // The cache call gets MAX_RECORD as its limit, which matches the cap on the on-screen
        // list.
        SerializableCache.addToHistory(KEY_SEARCH_RECORD, text, MAX_RECORD);//缓存本次搜索记录
        refreshHistory(text);
        // returnResult finishes the activity, so this call must stay last.
        returnResult(inputEdit.getText().toString().trim(), searchType);
    }

    /**
     * 刷新历史记录 并把本条记录添加到最前面
     */
    private void refreshHistory(String text) {
        //避免重复记录 若有相同的记录则删除旧的 添加新的
        for (int i = 0; i < historyFlexbox.getChildCount(); i++) {
            // Records are matched by the full text stored as their tag.
            if (historyFlexbox.getChildAt(i).getTag().equals(text)) {
                historyFlexbox.removeViewAt(i);
            }
        }
        //若记录已经存满 则去掉多余的记录
        if (historyFlexbox.getChildCount() >= MAX_RECORD) {
            // Trims so that at most MAX_RECORD remain once the new record is added. With 15 views
            // it removes 1 view starting at index 14, leaving 14, and adding the new record makes
            // 15.
            historyFlexbox.removeViews(MAX_RECORD - 1, historyFlexbox.getChildCount() + 1 - MAX_RECORD);
        }
        // Passing true inserts at index 0, so the newest search comes first.
        addRecordView(text, true);
    }

    private void readIntentData() {
        // This is null when the caller sent no info, and initInput then leaves the field empty.
        searchInfo = (SearchScheduingInfo) getIntent().getSerializableExtra("extra_data_key_search_schedule_info");
    }

    private void initInput(){
        if (searchInfo != null){
            inputEdit.setText(searchInfo.getKeyWord());
        }
        loadHistory();
    }

    /**
     * 把结果返回给上一界面
     */
    private void returnResult(String word, int type) {
        Intent intent = new Intent();
        SearchScheduingInfo info = new SearchScheduingInfo();
        info.setKeyWord(word);
        // The type is sent as a string, so 3 becomes "3".
        info.setSearchType(type + "");
        intent.putExtra("extra_data_key_search_schedule_info", info);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 从本地拉取缓存 展示历史记录
     */
    private void loadHistory() {
        List<String> history = new ArrayList<>();
        // A null cache falls back to an empty list, and entries are appended in their stored
        // order.
        if (SerializableCache.getList(KEY_SEARCH_RECORD) != null) {
            history = SerializableCache.getList(KEY_SEARCH_RECORD);
        }
        for (String item : history) {
            addRecordView(item, false);
        }
    }

    /**
     * 显示删除记录对话框 确认后清空SharedPreference 和 FlexboxLayout 的历史记录
     */
    private void confirmClearHistory() {
        new CommonDialog.CommonDialogBuilder(getActivity())
                .setTitle(R.string.sure_delete_title)
                .setMessage(R.string.sure_delete_message)
                .setNegativeButton(R.string.cancel, new CommonDialog.OnNegativeBtnClickListener() {
                    @Override
                    public void onNegativeBtnClicked() {
                    }
                }).setPositiveButton(R.string.confirm, new CommonDialog.OnPositiveBtnClickListener() {
            @Override
            public void onPositiveBtnClicked() {
                // The views and the stored key are cleared only on confirm, and the cancel button
                // does nothing.
                historyFlexbox.removeAllViews();
                SpUtils.getDefault().remove(KEY_SEARCH_RECORD);
            }
        }).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_search);
        ViewInjecter.inject(this);
        // Views are injected first, and the intent data is read before initInput, which pre-fills
        // the field from it.
        readIntentData();
        initInput();
        initListeners();
    }

    @OnClick({R.id.activity_consultation_search_back,
            R.id.activity_consultation_search_num_tab,
            R.id.activity_consultation_search_doctor_tab,
            R.id.activity_consultation_search_clear_history,
            R.id.activity_consultation_search_cancel_tv
    })
    public void onClick(View view) {
        switch (view.getId()) {
            // Back finishes without calling setResult, so the caller gets the default cancelled
            // result.
            case R.id.activity_consultation_search_back:
                //返回键
                finish();
                break;
            // Cancel still reports RESULT_OK, carrying an empty keyword and type 0.
            case R.id.activity_consultation_search_cancel_tv:
                //取消搜索
                returnResult("", 0);
                break;
            case R.id.activity_consultation_search_num_tab:
                //编号筛选
                searchByNum(1);
                break;
            case R.id.activity_consultation_search_doctor_tab:
                //首诊筛选
                searchFirstVisit(3);
                break;
            case R.id.activity_consultation_search_clear_history:
                //删除历史记录
                confirmClearHistory();
                break;
        }
    }

}
