/*
 * Search bar that turns text edits into calls on an OnSearchChangeListener: one for cleared input,
 * one for a trailing space, and one for any other new keyword. Focus changes swap between a hint
 * label and a search icon, and losing focus with empty text brings the hint back. Cancel, clear
 * and a loading spinner are handled here, while key presses and focus changes are passed on to
 * listeners set by the host screen.
 */
package cn.velmeria.hospital.doctor.ui.tw.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.tw.common.BaseInquiryActivity;

/**
 * 搜索模块
 */

public class HuimeiSearchView extends LinearLayout {

    //输入对象
    @FindViewById(R.id.input_text)
    private EditText inputText;

    //取消按钮
    @FindViewById(R.id.huimei_search_cancel)
    private TextView cancelButton;

    //提示图标
    @FindViewById(R.id.huimei_search_icon)
    private ImageView mLeftIcon;

    //提示语
    @FindViewById(R.id.huimei_search_hint)
    private TextView mInputHint;

    //删除按钮
    @FindViewById(R.id.huimei_search_clear)
    private ImageView clearButton;

    //加载圆圈
    @FindViewById(R.id.huimei_progress_bar)
    private ProgressBar loading;

    //搜索变动回调
    private OnSearchChangeListener onSearchChangeListener;

    //焦点监听
    private OnInputFocusChangeListener onInputFocusChangeListener;

    public HuimeiSearchView(Context context) {
        this(context, null);
    }

    public HuimeiSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuimeiSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating and injecting must come before setListener, which uses the injected fields.
        ViewInjecter.inject(this, LinearLayout.inflate(context, R.layout.view_layout_huimei_search, this));
        setListener();
        inputText.setHint(R.string.search_input_hint);
    }

    //事件处理
    private void setListener() {
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without a listener, the clear button's visibility is not updated either.
                if(onSearchChangeListener==null){
                    return;
                }
                // Every setText in this class comes through here as well, including clearing and
                // the hint reset, so the listener is also called for text changed in code.
                if(inputText.getText().toString().length()==0){
                    clearButton.setVisibility(GONE);
                    onSearchChangeListener.onInputCleared();
                }else{
                    clearButton.setVisibility(VISIBLE);
                    String keyword = inputText.getText().toString();
                    // The last character decides the call. For "abc " the suffix is a space, so
                    // onSpaceTyped fires and no keyword is reported; for "abc", onKeywordChanged
                    // receives "abc".
                    String suffix = keyword.substring(keyword.length()-1);
                    // Puts the cursor back at the end after each change, including text set by
                    // setContent or addContent.
                    inputText.setSelection(keyword.length());
                    if(" ".equals(suffix)){
                        onSearchChangeListener.onSpaceTyped();
                    }else{
                        onSearchChangeListener.onKeywordChanged(keyword);
                    }
                }
            }
        });

        inputText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    setInputHintState(false);
                }else{
                    // Losing focus with empty text restores the hint; with text present, the icon
                    // stays.
                    if (getKeyWord().length() == 0) {
                        setInputHintState(true);
                    } else {
                        setInputHintState(false);
                    }
                }
                if(onInputFocusChangeListener!=null){
                    onInputFocusChangeListener.onFocusChange(v,hasFocus);
                }
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is hidden even when no listener is set.
                loading.setVisibility(GONE);
                if(onSearchChangeListener==null){
                    return;
                }
                onSearchChangeListener.onCancel();
            }
        });

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text already runs the watcher, which calls onInputCleared when a
                // listener exists, and the listener is then called once more here.
                inputText.setText("");
                if(onSearchChangeListener==null){
                    return;
                }
                onSearchChangeListener.onInputCleared();
            }
        });
    }

    /**
     * 清除焦点
     */
    public void clearInputFocus(){
        inputText.clearFocus();
    }

    /**
     * 获得取消按钮
     *
     * @return
     */
    public TextView getCancelButton() {
        return cancelButton;
    }

    /**
     * 获得关键字
     *
     * @return
     */
    public String getKeyWord() {
        return inputText.getText().toString();
    }

    /**
     * 获得焦点
     */
    public void requestInputFocus() {
        inputText.setFocusable(true);
        inputText.setFocusableInTouchMode(true);
        inputText.requestFocus();
        // The context must be a BaseInquiryActivity, otherwise this cast throws
        // ClassCastException. That activity opens the soft keyboard for the field.
        BaseInquiryActivity baseInquiryActivity = (BaseInquiryActivity) getContext();
        baseInquiryActivity.openSoftInput(inputText);
    }

    /**
     * 设置内容
     *
     * @param content
     */
    public void setContent(String content) {
        inputText.setText(content);
    }

    /**
     * 添加关键内容
     *
     * @param content
     */
    public void addContent(String content) {
        // Appends with one separating space: adding "fever" to "cough" gives "cough fever", while
        // empty input gives just "fever".
        String oldSource = inputText.getText().toString();
        String newSource = content;
        if (!TextUtils.isEmpty(oldSource)) {
            newSource = oldSource + " " + content;
        }
        inputText.setText(newSource);
    }

    /**
     * 设置加载动画
     *
     * @param isLoading
     */
    public void setLoadingState(boolean isLoading) {
        // The spinner and the clear button swap places. When loading ends, the clear button is
        // shown even if the text is empty.
        loading.setVisibility(isLoading ? VISIBLE : GONE);
        clearButton.setVisibility(isLoading ? GONE : VISIBLE);
    }

    /**
     * 当api须要切换为隐藏键盘的时候使用
     */
    public void setKeySearchViewHide() {
        // Differs from setKeySearchViewShow only in the IME action, which is none here and search
        // there.
        inputText.setImeOptions(EditorInfo.IME_ACTION_NONE);
        inputText.setInputType(InputType.TYPE_CLASS_TEXT);
        inputText.setSingleLine(true);
    }

    /**
     * 当api须要切换为显示键盘的时候使用
     */
    public void setKeySearchViewShow() {
        inputText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        inputText.setInputType(InputType.TYPE_CLASS_TEXT);
        inputText.setSingleLine(true);
    }

    /**
     * 设置软键盘按钮回调
     *
     * @param onKeyListener
     */
    public void setOnInputKeyListener(OnKeyListener onKeyListener) {
        this.inputText.setOnKeyListener(onKeyListener);
    }

    /**
     * 设置输入框监听器
     *
     * @param onSearchChangeListener
     */
    public void setOnSearchChangeListener(OnSearchChangeListener onSearchChangeListener) {
        this.onSearchChangeListener = onSearchChangeListener;

    }

    /**
     * 设置输入对象获得焦点的事件
     *
     * @param onInputFocusChangeListener
     */
    public void setOnInputFocusChangeListener(OnInputFocusChangeListener onInputFocusChangeListener){
        this.onInputFocusChangeListener = onInputFocusChangeListener;
    }

    /**
     * 设置输入提示显示及隐藏状态
     *
     * @param isHint
     */
    private void setInputHintState(boolean isHint) {
        // Showing the hint also empties the text, and that change passes through the watcher.
        if (isHint) {
            inputText.setText("");
            mInputHint.setVisibility(VISIBLE);
            mLeftIcon.setVisibility(GONE);
        } else {
            mInputHint.setVisibility(GONE);
            mLeftIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * 搜索切换监听
     */
    public interface OnSearchChangeListener {
        /**
         * 关键字修改
         *
         * @param keyword
         */
        void onKeywordChanged(String keyword);

        /**
         * 输入空格部分
         */
        void onSpaceTyped();

        /**
         * 搜索已取消
         */
        void onCancel();

        /**
         * 输入已清空
         */
        void onInputCleared();
    }

    /**
     * 焦点监听
     */
    public interface OnInputFocusChangeListener{
        void onFocusChange(View view,boolean isFocus);
    }
}
