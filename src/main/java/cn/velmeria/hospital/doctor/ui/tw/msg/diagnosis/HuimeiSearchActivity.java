/*
 * Lets the doctor search diseases by keyword in one of two modes. In browse mode a chosen disease
 * opens its detail page. When opened through startForResult, which sets the request_mode extra,
 * the page is a picker that returns the chosen name under "data". initViews reads the mode and
 * builds the list adapter first, then wires the search view, list and key listeners, loads
 * suggestion tags (browse mode only) and sets focus. Keyword changes and the Enter key call
 * searchDiseases, whose callback fills the list only while the top bar is hidden and the answer
 * matches the current input. The top bar slides up when the input gains focus or a tag is tapped,
 * and slides back on cancel or back; topBarAnimator acts as a lock so only one slide runs at a
 * time, and topBarShown records the direction it is heading.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.diagnosis;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.HuimeiDiseaseInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.TagViewInfo;
import cn.velmeria.hospital.doctor.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.doctor.ui.tw.common.view.CommonTagView;
import cn.velmeria.hospital.doctor.ui.tw.common.view.HuimeiSearchView;
import cn.velmeria.hospital.doctor.view.AppActionBar;

import app.config.ServerConfig;
import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.inquiry.HuimeiDiseaseListRequest;
import app.inquiry.InquiryDiagnosisListRequest;
import cn.velmeria.hospital.doctor.ui.tw.msg.adapter.HuimeiDiseaseinfoAdapter;
import cn.velmeria.hospital.doctor.ui.tw.msg.adapter.TagViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 慧每搜索页面
 */
public class HuimeiSearchActivity extends BaseInquiryActivity {

    /**
     * 控件
     */
    @FindViewById(R.id.activity_huimei_search_top_bar)
    private AppActionBar topBar;
    @FindViewById(R.id.activity_huimei_search_view)
    private HuimeiSearchView searchView;
    @FindViewById(R.id.huimei_tag_view)
    private CommonTagView tagView;
    @FindViewById(R.id.huimei_list_view)
    private ListView listView;
    @FindViewById(R.id.huimei_list_background)
    private View listBackground;
    @FindViewById(R.id.huimei_disease_list_no)
    private View noResultView;

    /**
     * 列表适配器
     */
    private HuimeiDiseaseinfoAdapter adapter;
    /**
     * 是否处于请求模式
     */
    private boolean requestMode = false;
    /**
     * 疾病标签列表
     */
    private List<TagViewInfo> tagInfos = new ArrayList<>();
    /**
     * 顶部栏动画
     */
    private ObjectAnimator topBarAnimator = null;
    /**
     * 顶部栏当前是否展示
     */
    private boolean topBarShown = true;
    /**
     * 标记是否关键词搜索
     */
    private boolean keySearching = false;

    /**
     * 添加标签
     * @param dicName
     */
    private void addTags(List<String> dicName){
        // Each name becomes a tag with only its name set; tags are appended to tagInfos and
        // nothing here clears that list.
        for (String dic : dicName) {
            TagViewInfo tagViewInfo = new TagViewInfo();
            tagViewInfo.setTagName(dic);
            tagInfos.add(tagViewInfo);
        }
    }

    /**
     * 绑定标签数据
     * @param tagViewInfos
     */
    private void bindTagView(List<TagViewInfo> tagViewInfos){
        // A new adapter is built on every call; tapping a tag copies its name into the search
        // input, starts the top bar sliding away and shows the list background.
        TagViewAdapter adapter = new TagViewAdapter(this, tagViewInfos);
        adapter.setOnTagClickListener(new TagViewAdapter.OnTagClickListener() {
            @Override
            public void onClick(TagViewInfo tagViewInfo) {
                searchView.setContent(tagViewInfo.getTagName());
                hideTopBar();
                showListBackground();
            }
        });
        tagView.setAdapter(adapter);
    }

    /**
     * 隐藏列表背景
     */
    private void hideListBackground(){
        listBackground.setVisibility(View.GONE);
    }

    /**
     * 隐藏顶部栏
     */
    private void hideTopBar(){
        // A non-null animator means a slide in either direction is still running, so this call is
        // dropped rather than queued.
        if(topBarAnimator != null){
            return;
        }
        // Set when the slide starts rather than when it ends, so search answers arriving during
        // the slide are already accepted by searchDiseases.
        topBarShown = false;
        // Moves from rest up by the bar's own height over 300 ms, e.g. a 150-pixel bar goes from 0
        // to -150.
        topBarAnimator = ObjectAnimator.ofFloat(topBar, "translationY", 0, -topBar.getHeight());
        topBarAnimator.setDuration(300);
        topBarAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the animator releases the lock for the next show or hide; GONE takes
                // the bar out of the layout once it is off screen.
                topBarAnimator = null;
                topBar.setVisibility(View.GONE);
                showListBackground();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        topBarAnimator.start();
    }

    /**
     * 设置初始焦点
     */
    private void setInitialFocus(){
        // In request mode the page opens straight into typing: the input takes focus and the bar
        // is hidden at once, without animating.
        if(requestMode){
            searchView.requestInputFocus();
            topBar.setVisibility(View.GONE);
        } else {
            // Otherwise the bar takes focus so that the input does not, and the keyboard is
            // closed, leaving the tags in view.
            topBar.setFocusable(true);
            topBar.setFocusableInTouchMode(true);
            topBar.requestFocus();
            hideSoftInput();
        }
    }

    /**
     * 加载标签数据
     */
    private void loadTags(){
        // Tags are fetched only in browse mode. On code 0 the names are added and bound; on other
        // codes or on error only the loading dialog is closed and the tag view stays empty.
        if(requestMode){
            tagView.setVisibility(View.GONE);
        } else {
            tagView.setVisibility(View.VISIBLE);
            showLoadingDialog();
            InquiryDiagnosisListRequest request = new InquiryDiagnosisListRequest(2, new RequestCallback<List<String>>() {
                @Override
                public void onSuccess(List<String> data, ResponseStatus status) {
                    dismissLoadingDialog();
                    if(status.getCode() == 0){
                        addTags(data);
                        bindTagView(tagInfos);
                    }
                }
                @Override
                public void onError(ResponseStatus status) {
                    dismissLoadingDialog();
                }
                @Override
                public void onFinish() {

                }
            });
            request.execute();
        }
    }

    /**
     * 绑定监听器
     */
    private void bindListeners(){
        searchView.setOnSearchChangeListener(new HuimeiSearchView.OnSearchChangeListener() {
            @Override
            public void onKeywordChanged(String keyWord) {
                // An empty keyword resets the results instead of querying, matching
                // onInputCleared.
                if(TextUtils.isEmpty(keyWord)){
                    adapter.setData(new ArrayList<>());
                    noResultView.setVisibility(View.GONE);
                    searchView.setKeySearchViewHide();
                } else {
                    searchView.setKeySearchViewShow();
                    searchDiseases(keyWord);
                }
            }

            @Override
            public void onInputCleared() {
                adapter.setData(new ArrayList<>());
                noResultView.setVisibility(View.GONE);
                searchView.setKeySearchViewHide();
            }

            @Override
            public void onSpaceTyped() {

            }

            @Override
            public void onCancel() {
                // In request mode cancel closes the picker without setting a result, so the caller
                // gets RESULT_CANCELED; in browse mode it returns to the tag view.
                if(requestMode){
                    hideSoftInput();
                    finish();
                } else {
                    hideListBackground();
                    showTopBar();
                }
            }
        });
        searchView.setOnInputFocusChangeListener(new HuimeiSearchView.OnInputFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // keySearching is set by Enter and cleared by either search callback; until then,
                // focus changes leave the cancel button as it is.
                if(!keySearching) {
                    searchView.getCancelButton().setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                }
                // The visibility check keeps a focus gain from starting a slide once the bar is
                // already GONE.
                if(hasFocus && topBar.getVisibility()== View.VISIBLE) {
                    hideTopBar();
                }
            }
        });
        // Needs the adapter, so initSearchData must run before this.
        adapter.setOnHuimeiDiseaseClickListener(disease -> onDiseaseSelected(disease));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Any scroll state change closes the keyboard.
                hideSoftInput();
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The empty listener makes the background clickable, so it consumes taps instead of
        // passing them to the views beneath.
        listBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        searchView.setOnInputKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Enter with non-blank text searches with the untrimmed keyword. Returning false
                // lets the input still handle the key itself.
                if(keyCode== KeyEvent.KEYCODE_ENTER){
                    if(searchView.getKeyWord().trim().length()>0){
                        hideSoftInput();
                        keySearching = true;
                        searchDiseases(searchView.getKeyWord());
                    }
                }
                return false;
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initSearchData(){
        // The extra is set only by startForResult; without it the page runs in browse mode.
        requestMode = getIntent().getBooleanExtra("request_mode", false);
        topBar.setTitle(getResources().getString(R.string.huimei_search_title));
        hideSoftInput();
        listBackground.setVisibility(View.GONE);
        // The adapter must exist before bindListeners attaches its click listener, which is why
        // initViews calls this first.
        adapter = new HuimeiDiseaseinfoAdapter(getApplicationContext());
        listView.setAdapter(adapter);
    }

    /**
     * 疾病选择
     * @param disease
     */
    private void onDiseaseSelected(HuimeiDiseaseInfo disease){
        hideSoftInput();
        // In request mode only the disease name goes back; in browse mode the detail page is
        // opened with request code 2, which onActivityResult checks.
        if(requestMode){
            Intent intent = new Intent();
            intent.putExtra("data", disease.getDiseaseName());
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            HuimeiDiseaseDetailActivity.startDetailForResult(this, disease.getDiseaseName(), ServerConfig.getDiseaseDetailUrl(disease.getDiseaseId()), 2);
        }
    }

    /**
     * 显示列表背景
     */
    private void showListBackground(){
        listBackground.setVisibility(View.VISIBLE);
        noResultView.setVisibility(View.GONE);
    }

    /**
     * 显示顶部栏
     */
    private void showTopBar(){
        // Same lock as in hideTopBar.
        if(topBarAnimator != null){
            return;
        }
        topBarShown = true;
        hideSoftInput();
        // Made visible before sliding because hideTopBar left it GONE; it starts one bar height
        // above rest and moves down to 0.
        topBar.setVisibility(View.VISIBLE);
        topBarAnimator = ObjectAnimator.ofFloat(topBar, "translationY", -topBar.getHeight(), 0);
        topBarAnimator.setDuration(300);
        topBarAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                topBarAnimator = null;
                // Input focus is dropped after the slide, so the focus listener sees hasFocus
                // false and, unless an Enter search is pending, hides the cancel button.
                searchView.clearInputFocus();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        topBarAnimator.start();
    }

    /**
     * Opens the page in request mode; the caller receives the chosen disease name under "data" in
     * its own onActivityResult.
     */
    public static void startForResult(Activity activity, int requestCode){
        Intent intent = new Intent(activity, HuimeiSearchActivity.class);
        intent.putExtra("request_mode", true);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.move_bottom_in_avtivity, R.anim.fade_out_activity);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies to every close, so both modes leave by sliding downward.
        overridePendingTransition(0, R.anim.move_bottom_out_activity);
    }

    /**
     * 搜索病情
     * @param keyword
     */
    private void searchDiseases(String keyword){
        if(TextUtils.isEmpty(keyword)){
            return;
        }
        // The loading state is cleared only by a callback that passes the checks below.
        searchView.setLoadingState(true);
        HuimeiDiseaseListRequest request = new HuimeiDiseaseListRequest(keyword, new RequestCallback<List<HuimeiDiseaseInfo>>() {
            @Override
            public void onSuccess(List<HuimeiDiseaseInfo> data, ResponseStatus status) {
                // Reset on every answer, including ones dropped below.
                keySearching = false;
                // Answers that arrive after the top bar has come back are ignored, and the loading
                // state is left as it is.
                if(topBarShown){
                    return;
                }
                // An answer for an older keyword is dropped; the request for the current one
                // fills the list. A typed space sends no request, so spaces at the ends are ignored.
                if(!TextUtils.isEmpty(searchView.getKeyWord()) && !keyword.trim().equals(searchView.getKeyWord().trim())){
                    return;
                }
                searchView.setLoadingState(false);
                // If the input was cleared while waiting, the reset done by onInputCleared stays
                // in place.
                if(TextUtils.isEmpty(searchView.getKeyWord())){
                    return;
                }
                // Code 0 with items highlights the keyword and shows the list. An empty list or
                // any other code empties the list and shows the no-result view.
                if(status.getCode() == 0 && data.size() != 0){
                    noResultView.setVisibility(View.GONE);
                    adapter.setKeyWord(keyword);
                    adapter.setData(data);
                } else {
                    adapter.setData(new ArrayList<>());
                    noResultView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(ResponseStatus status) {
                keySearching = false;
                // As in onSuccess, the loading state is touched only while the search state is
                // active.
                if(!topBarShown){
                    searchView.setLoadingState(false);
                }
            }

            @Override
            public void onFinish() {

            }
        });
        request.execute();
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_huimei_seach;
    }

    /**
     * Order matters. initSearchData sets requestMode and the adapter, which the later steps use.
     */
    @Override
    protected void initViews() {
        initSearchData();
        bindListeners();
        loadTags();
        setInitialFocus();
    }

    @Override
    public void onBackPressed() {
        // Back from the tag view closes the page. From the search state it closes in request mode;
        // otherwise it clears the input and returns to the tags.
        if(topBarShown){
            finish();
        } else {
            hideSoftInput();
            if(requestMode){
                finish();
            } else {
                searchView.setContent("");
                showTopBar();
                hideListBackground();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail page opened with request code 2 can close this page as well by returning OK
        // with shouldCloseYourSelf set to true.
        if(requestCode == 2 && resultCode == Activity.RESULT_OK && data != null){
            if(data.getBooleanExtra("shouldCloseYourSelf", false)){
                finish();
            }
        }
    }
}
