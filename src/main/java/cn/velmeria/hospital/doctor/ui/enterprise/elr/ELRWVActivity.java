/*
 * Shows a web page for the ELR flow in a WebView and lets the page call the app through a
 * JavaScript bridge named "native". The page URL and title come from the launch intent. Page
 * messages arrive on startFunction and are moved to the main thread. dispatchMessage then drops
 * any message whose page host matches neither jumpUrl nor resultUrl, and handleMessage routes the
 * rest by messageType to other screens or sticky EventBus events. Screens started with request
 * code 101 can return a URL; the WebView loads it and it becomes resultUrl, which adds a second
 * accepted host. initWebView relies on initData having already set currentUrl and title.
 */
package cn.velmeria.hospital.doctor.ui.enterprise.elr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRMedicalDetailExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.dualref.extra.DRPatientCreateExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.extra.ELRWVExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.enterprise.extra.XLCreateExtraInfo;
import cn.velmeria.hospital.doctor.core.entity.event.ECUpdConsultListEvent;
import cn.velmeria.hospital.doctor.core.entity.event.ELRSelectDoctorEvent;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.dualref.DRMedicalDetailActivity;
import cn.velmeria.hospital.doctor.ui.dualref.DRPatientCreateActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.DCProjectDetaislActivity;
import cn.velmeria.hospital.doctor.ui.enterprise.xunlu.XLCreateActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.executor.AppExecutors;

import app.common.PathRegistry;

public class ELRWVActivity extends NewBaseActivity {

    @FindViewById(R.id.activity_elr_wv_actionbar)
    private AppActionBar actionBar;
    @FindViewById(R.id.activity_elr_wv_progressbar)
    private SmoothProgressBar progressBar;
    @FindViewById(R.id.activity_elr_wv)
    private WebView webView;

    /**
     * Read from the launch intent in initData; only its URL and title are used afterwards.
     */
    private ELRWVExtraInfo extraInfo;
    /**
     * URL most recently requested: set from the intent, then replaced by each link the
     * WebViewClient intercepts and by any URL a child screen returns.
     */
    private String currentUrl;
    /**
     * Start URL from the intent, fixed after initData; it is passed on to child screens and is one
     * of the two hosts dispatchMessage accepts.
     */
    private String jumpUrl;
    /**
     * Stays null until a child screen returns a URL in onActivityResult; after that it is the
     * second host dispatchMessage accepts.
     */
    private String resultUrl;
    /**
     * Action bar title from the intent, shown only while the WebView has no back history and the
     * title is not blank.
     */
    private String title;

    /**
     * Acts on a bridge message only when the page now shown is http or https and its host equals
     * the host of jumpUrl or resultUrl. For example, a page on jumpUrl's host with a different
     * path passes, but a page on any other host is ignored.
     */
    private void dispatchMessage(String message) {
        // webView is set to null in onDestroy, so this guard stops a message that was queued
        // before destruction from dereferencing it.
        String pageUrl = webView == null ? null : webView.getUrl();
        if (!isSameHost(pageUrl, jumpUrl) && !isSameHost(pageUrl, resultUrl)) {
            return;
        }
        handleMessage(message);
    }

    /**
     * Compares hosts only and ignores case, so port and path do not matter. The scheme check
     * applies to url alone, and a url with no host always fails.
     */
    private boolean isSameHost(String url, String base) {
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(base)) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri origin = Uri.parse(base);
        String scheme = page.getScheme();
        if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
            return false;
        }
        return page.getHost() != null && page.getHost().equalsIgnoreCase(origin.getHost());
    }

    /**
     * Calls a public no-argument WebView method by name through reflection. Any lookup or
     * invocation failure is printed and swallowed, so the activity's own lifecycle call still runs
     * afterwards.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when url contains any registered path as a substring anywhere in the string.
     * Such pages close the screen on back instead of stepping through history. An empty url, or an
     * empty path registry, gives false.
     */
    private boolean isWhiteListUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        for (String path : PathRegistry.getInstance().getPaths()) {
            if (url.contains(path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the message as a JSON object and switches on messageType. A missing or non-numeric
     * messageType reads as 0, and unknown types do nothing. Malformed JSON is printed and ignored.
     */
    private void handleMessage(String message) {
        if (TextUtils.isEmpty(message)) return;
        try {
            final JSONObject jsonObject = new JSONObject(message);
            Logger.D(TAG + "->doFunction()->jsonObject:" + jsonObject);
            int messageType = jsonObject.optInt("messageType");

            switch (messageType) {
                case 2004:
                    // Posted as sticky, so a subscriber that registers after this screen has
                    // finished still receives the event.
                    EventBus.getDefault().postSticky(new ELRSelectDoctorEvent(0));
                    finish();
                    break;
                case 2005:
                    // When medical_id is above 0, the detail screen opens in edit mode. When it is
                    // 0, negative or absent, the creation screen opens instead. Both branches copy
                    // the same ids and apply-URL parameters; missing fields default to "0", except
                    // visit_appeal, which defaults to empty.
                    if (jsonObject.optInt("medical_id", 0) > 0) {
                        DRMedicalDetailExtraInfo wvExtra = new DRMedicalDetailExtraInfo();
                        wvExtra.setItemId(jsonObject.optInt("item_id", 0));
                        wvExtra.setMedicalId(jsonObject.optInt("medical_id", 0));
                        wvExtra.setDoctorId(jsonObject.optInt("doctor_id", 0));
                        wvExtra.setJumpUrl(jumpUrl);
                        wvExtra.setYHBYEdit(true);
//                        初始化一下信息
                        wvExtra.getApplyUrlParams().put("selected_mid", jsonObject.optString("selected_mid", "0"));
                        wvExtra.getApplyUrlParams().put("patient_window", jsonObject.optString("patient_window", "0"));
                        wvExtra.getApplyUrlParams().put("emerg_level", jsonObject.optString("emerg_level", "0"));
                        wvExtra.getApplyUrlParams().put("agree", jsonObject.optString("agree", "0"));
                        wvExtra.getApplyUrlParams().put("visit_appeal", jsonObject.optString("visit_appeal", ""));
                        Intent intent = new Intent(this, DRMedicalDetailActivity.class);
                        intent.putExtra("extra_data_key_extra_data", wvExtra);
                        // Request code 101 makes onActivityResult load the URL this screen sends
                        // back.
                        startActivityForResult(intent, 101);
                    } else {
//                        预约会诊创建页面
                        DRPatientCreateExtraInfo wvExtra = new DRPatientCreateExtraInfo();
                        wvExtra.setItemId(jsonObject.optInt("item_id", 0));
                        wvExtra.setMedicalId(jsonObject.optInt("medical_id", 0));
                        wvExtra.setDoctorId(jsonObject.optInt("doctor_id", 0));
                        wvExtra.setJumpUrl(jumpUrl);
                        wvExtra.getApplyUrlParams().put("selected_mid", jsonObject.optString("selected_mid", "0"));
                        wvExtra.getApplyUrlParams().put("patient_window", jsonObject.optString("patient_window", "0"));
                        wvExtra.getApplyUrlParams().put("emerg_level", jsonObject.optString("emerg_level", "0"));
                        wvExtra.getApplyUrlParams().put("agree", jsonObject.optString("agree", "0"));
                        wvExtra.getApplyUrlParams().put("visit_appeal", jsonObject.optString("visit_appeal", ""));
                        Intent intent = new Intent(this, DRPatientCreateActivity.class);
                        intent.putExtra("extra_data_key_extra_data", wvExtra);
                        startActivityForResult(intent, 101);
                    }

                    break;
                case 2006:
                case 2009: {
                    // Types 2006 and 2009 share this branch. After the sticky refresh event is
                    // posted, CLEAR_TOP reuses an existing DCProjectDetaislActivity in the task,
                    // if there is one, and closes the screens above it.
                    EventBus.getDefault().postSticky(new ECUpdConsultListEvent(0));
                    Intent intent = new Intent(this, DCProjectDetaislActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;
                }
                case 2008: {
//                    跳转讯路会诊
                    XLCreateExtraInfo xlWVExtra = new XLCreateExtraInfo();
                    xlWVExtra.setItemId(jsonObject.optInt("item_id", 0));
                    xlWVExtra.setUrl(jumpUrl);
                    // The whole message JSON is forwarded as a string, so the next screen receives
                    // every field and not only item_id.
                    xlWVExtra.setUrlParams(jsonObject.toString());
                    Intent intent = new Intent(this, XLCreateActivity.class);
                    intent.putExtra("extra_data_key_extra_data", xlWVExtra);
                    startActivityForResult(intent, 101);
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        // Only a null URL is rejected here; an empty URL still reaches loadUrl.
        if (currentUrl == null) {
            ToastUtils.showShort("该页面不存在，请检查你的地址");
            finish();
            return;
        }
//        设置编码方式为UTF-8
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
//        设置接受支持缩放比例
        webView.getSettings().setSupportZoom(true);
//         设置出现缩放工具
        webView.getSettings().setBuiltInZoomControls(true);
//        打开JS支持
        webView.getSettings().setJavaScriptEnabled(true);
//        开启DomStorage缓存
        webView.getSettings().setDomStorageEnabled(true);
//        自适应屏幕
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
//        不使用缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
//        本地添加js方法  ---安卓漏洞
        webView.addJavascriptInterface(this, "native");
//        开启插件支持
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
//        是否允许File域协议
        webView.getSettings().setAllowFileAccess(false);
        // The setters for file-URL access exist only from API 16, which is why they are behind a
        // version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        webView.getSettings().setSavePassword(false);
        webView.loadUrl(currentUrl);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.D(TAG + "->onPageFinished:url:" + url);
                // Once the WebView has history, the page's own title replaces the intent title; a
                // blank intent title is never shown.
                if (webView.canGoBack() || StringUtils.isBlank(title)) {
                    actionBar.setTitle(view.getTitle());
                } else {
                    actionBar.setTitle(title);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.D(TAG + "->onPageStarted");
                actionBar.setTitle(getString(R.string.loading));
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时取消加载
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Records every intercepted URL, including the non-http ones that are then
                // blocked.
                currentUrl = url;
                // http and https links load in this WebView. Any other scheme returns true, which
                // cancels the navigation without handing it to another app.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return false;
                }
                return true;
            }

        });
        //    加载进度条 优化监听
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden only at 100 percent; any lower progress shows it again.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String titleStr) {
                super.onReceivedTitle(view, titleStr);
                if (webView.canGoBack() || StringUtils.isBlank(title)) {
                    actionBar.setTitle(view.getTitle());
                } else {
                    actionBar.setTitle(title);
                }
            }

        });

    }

    /**
     * On a whitelisted page, the screen closes at once. Otherwise it steps back through WebView
     * history and closes only when no history remains.
     */
    private void onBackClick(View view) {
        if (isWhiteListUrl(webView.getUrl())) {
            finish();
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * Returns to DCProjectDetaislActivity, clearing any screens above it in the task, and closes
     * this screen.
     */
    private void onRightClick(View view) {
        Intent intent = new Intent(this, DCProjectDetaislActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void initData() {
        extraInfo = (ELRWVExtraInfo) getIntent().getSerializableExtra("extra_data_key_extra_data");
        // jumpUrl and currentUrl both start as the intent URL; only currentUrl changes later.
        jumpUrl = extraInfo.getUrl();
        currentUrl = extraInfo.getUrl();
        title = extraInfo.getTitle();
    }

    @Override
    protected void initView() {
        // The action bar's left and right buttons are routed to onBackClick and onRightClick.
        actionBar.setLeftOnClickListener(this::onBackClick);
        actionBar.setRightBtnOnClickListener(this::onRightClick);
        initWebView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_elr_wv;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload happens only for request 101 with RESULT_OK. The returned URL also becomes
        // resultUrl, so from then on messages from pages on its host pass dispatchMessage.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            currentUrl = data.getStringExtra("extra_data_key_loading_url");
            resultUrl = currentUrl;
            webView.loadUrl(currentUrl);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // CookieSyncManager.getInstance throws unless createInstance has run first.
        // removeAllCookie clears the app's whole shared cookie store, not only the cookies of this
        // page.
        CookieSyncManager.createInstance(getContext());
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // The clients and the bridge are detached and the view is removed from its parent before
        // destroy. The field is then nulled so dispatchMessage can tell that the view is gone.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);
        webView.removeJavascriptInterface("native");
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
        webView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only when the WebView steps back in history. On a whitelisted page,
        // finish is called and the key still goes on to the superclass. With no history, the key
        // goes straight to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            if (isWhiteListUrl(webView.getUrl())) {
                finish();
            } else {
                webView.goBack(); //goBack()表示返回WebView的上一页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The WebView is paused before the activity's own pause handling, and resumed before the
        // activity's own resume handling below.
        invokeWebViewMethod("onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        invokeWebViewMethod("onResume");
        super.onResume();
    }

    @JavascriptInterface
    public void startFunction(final String message) {
        // WebView calls bridge methods on a background thread, so the message is moved to the main
        // thread before it touches views or starts activities.
        AppExecutors.getInstance().getMainThreadExecutor().execute(() -> dispatchMessage(message));
    }
}
