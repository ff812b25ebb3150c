/*
 * A search box view that inflates its own layout into itself, binds a search button, a text field
 * and a clear icon, and reports user actions through an optional OnSearchListener. Tapping the
 * button and pressing the keyboard's search key run the same check: the field text is trimmed,
 * blank text goes to onEmptySearch, and anything else goes to onSearch with the trimmed text. The
 * clear icon is shown only while the trimmed text is non-empty. Tapping it empties the field
 * before calling onClear.
 */
package cn.velmeria.hospital.doctor.ui.tw.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;

/**
 * 通用搜索框控件
 */
public class CommonSearchView extends FrameLayout {
    @FindViewById(R.id.simple_search_view_operate)
    private TextView mSearch;
    @FindViewById(R.id.simple_search_view_input)
    private EditText mSearchEdit;
    @FindViewById(R.id.simple_search_view_clear_input_icon)
    private ImageView mClear;

    /**
     * Optional; every callback site null-checks it, so with no listener the view still edits and
     * clears text but reports nothing.
     */
    private OnSearchListener onSearchListener;

    public CommonSearchView(Context context) {
        this(context, null);
    }

    public CommonSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // inflate attaches the layout to this view and returns the root used for injection;
        // setListener must come after this because it dereferences the injected view fields.
        ViewInjecter.inject(this, inflate(context, R.layout.view_common_search, this));
        setListener();
    }

    private void setListener() {
        mSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input of only spaces, e.g. "   ", counts as empty and goes to
                // onEmptySearch rather than onSearch.
                String searchStr = mSearchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(searchStr)) {
                    if (null != onSearchListener) {
                        onSearchListener.onEmptySearch();
                    }
                } else {
                    if (null != onSearchListener) {
                        onSearchListener.onSearch(searchStr);
                    }
                }
            }
        });
        mSearchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the trimmed field text, so whitespace-only input keeps the clear icon
                // hidden.
                if (mSearchEdit.getText().toString().trim().length() != 0) {
                    mClear.setVisibility(VISIBLE);
                } else {
                    mClear.setVisibility(GONE);
                }
            }
        });
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Repeats the button's empty-or-search logic for the keyboard search key;
                // returning true consumes that action, while any other action returns false and
                // keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String str = mSearchEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(str)) {
                        if (null != onSearchListener) {
                            onSearchListener.onEmptySearch();
                        }
                    } else {
                        if (null != onSearchListener) {
                            onSearchListener.onSearch(str);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        mClear.setOnClickListener(v -> {
            // Setting empty text also fires afterTextChanged above, which hides the clear icon
            // before onClear runs.
            mSearchEdit.setText("");
            if (null != onSearchListener) {
                onSearchListener.onClear();
            }
        });
    }

    /**
     * Returns the same trimmed text that onSearch would receive.
     */
    public String getKeyWord() {
        return mSearchEdit.getText().toString().trim();
    }

    /**
     * 设置输入框默认文本
     *
     * @param str 默认文本
     */
    public void setHint(String str) {
        mSearchEdit.setHint(str);
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    public interface OnSearchListener {
        /**
         * 当用户输入空关键字
         */
        void onEmptySearch();

        /**
         * @param keyWord 搜索关键字
         */
        void onSearch(String keyWord);

        /**
         * 清除内容时调用
         */
        void onClear();
    }
}
