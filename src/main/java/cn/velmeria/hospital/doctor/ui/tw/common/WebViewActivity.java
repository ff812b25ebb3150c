/*
 * Shows a web page in a WebView with a title bar, a progress bar and an error layout, and lets the
 * page send a result back to the screen that opened it. start and startForResult put the title,
 * url and loading-dialog flag into the intent, and initData reads them, sets up the WebView and
 * loads the url. Page script calls native.startFunction with a JSON body. The call moves to the UI
 * thread and is handled only while the current page shares scheme, host and port with the starting
 * url. Some message types then set RESULT_OK and close the screen, and page callbacks drive the
 * dialog, progress bar and title.
 */
package cn.velmeria.hospital.doctor.ui.tw.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.user.BankCardInfo;
import cn.velmeria.hospital.doctor.ui.tw.common.view.SimpleWebView;
import cn.velmeria.hospital.doctor.view.AppActionBar;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseInquiryActivity {
    @FindViewById(R.id.top_bar)
    private AppActionBar      topBar;
    @FindViewById(R.id.web_view)
    private SimpleWebView     webView;
    @FindViewById(R.id.ll_no_net)
    private LinearLayout      noNetLayout;
    @FindViewById(R.id.custom_webView_progress)
    private ProgressBar       progressBar;

    /**
     * url is the starting address, used both for the first load and as the reference origin in
     * isStartOrigin.
     */
    private String            url, title;
    /**
     * shouldShowDialog decides whether every page start and finish shows and hides the loading
     * dialog.
     */
    private boolean           pageLoaded, shouldShowDialog;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.setWebViewClient(new PageLoadClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.addJavascriptInterface(this, "native");
    }

    /**
     * messageType 1003 to 1007 all end the screen with RESULT_OK, and only 1006 adds a
     * BankCardInfo built from real_name, card_num and bank_name under the "data" extra. Any other
     * type, including a missing one that optInt reads as 0, is ignored and the page stays open.
     */
    private void handleMessage(String bodyString) throws JSONException {
        boolean callBackFlag = false;
        JSONObject jsonObject = new JSONObject(bodyString);
        int messageType = jsonObject.optInt("messageType");
        Intent data = new Intent();
        switch (messageType) {
            case 1003:
            case 1004:
            case 1005:
                callBackFlag = true;
                break;
            case 1006:
                callBackFlag = true;
                BankCardInfo bankCardInfo = new BankCardInfo();
                bankCardInfo.setRealName(jsonObject.optString("real_name"));
                bankCardInfo.setCardNum(jsonObject.optString("card_num"));
                bankCardInfo.setBankName(jsonObject.optString("bank_name"));
                data.putExtra("data", bankCardInfo);
                break;
            case 1007:
                callBackFlag = true;
                break;
        }
        if (callBackFlag) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Settings, clients and the JS bridge are applied before loadUrl so they are already in place
     * for the first page.
     */
    private void readIntentAndLoad() {
        title = getIntent().getStringExtra("extra_key_title");
        url = getIntent().getStringExtra("extra_key_url");
        shouldShowDialog = getIntent().getBooleanExtra("extra_key_should_show_dialog", false);
        topBar.setTitle(title);
        initWebSettings();
        webView.loadUrl(url);
    }

    private boolean isStartOrigin(String pageUrl) {
        if (url == null || pageUrl == null) {
            return false;
        }
        Uri start = Uri.parse(url);
        Uri page = Uri.parse(pageUrl);
        String startScheme = start.getScheme();
        String startHost = start.getHost();
        String pageHost = page.getHost();
        return startScheme != null && startScheme.equalsIgnoreCase(page.getScheme())
                && TextUtils.equals(startHost == null ? null : startHost.toLowerCase(),
                pageHost == null ? null : pageHost.toLowerCase())
                && start.getPort() == page.getPort();
    }

    /**
     * Malformed JSON is only logged, and the page stays open.
     */
    private void handleJsMessage(final String body) {
        try {//需要根据类型作处理
            handleMessage(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static void start(Context context, String title, String url, boolean showDialog) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("extra_key_title", title);
        intent.putExtra("extra_key_url", url);
        intent.putExtra("extra_key_should_show_dialog", showDialog);
        context.startActivity(intent);
    }

    /**
     * The empty title is replaced once the page reports its own title through onReceivedTitle.
     */
    public static void startForResult(Activity activity, String url, int requestCode) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("extra_key_title", "");
        intent.putExtra("extra_key_url", url);
        intent.putExtra("extra_key_should_show_dialog", false);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
        readIntentAndLoad();
    }

    /**
     * Steps back through the WebView history first and leaves the screen only when there is none.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed after the base teardown so it releases its resources once the
        // activity is gone.
        super.onDestroy();
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else
                finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Bridge calls arrive on a WebView background thread, and WebView methods such as getUrl must
     * run on the UI thread. The origin is checked against the page shown when the posted task
     * runs.
     */
    @JavascriptInterface
    public void startFunction(String body) {
        runOnUiThread(() -> {
            if (isStartOrigin(webView.getUrl())) {
                handleJsMessage(body);
            }
        });
    }

    private class PageLoadClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The dialog shown in onPageStarted is dismissed here only when the flag is set, so
            // the two calls stay paired.
            if (shouldShowDialog) {
                dismissLoadingDialog();
            }
            webView.setVisibility(View.VISIBLE);
            pageLoaded = true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (shouldShowDialog) {
                showLoadingDialog();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Shows the no-network layout over the page when loading fails.
            noNetLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Returning false keeps every link inside this WebView instead of handing it to another
         * app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressBar == null) {
                return;
            }
            // Floored at 5 so the bar looks started straight away. Hidden at 100 and shown again
            // while a later page loads.
            progressBar.setProgress(newProgress > 5 ? newProgress : 5);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Replaces the intent's title with the page's own title, including the empty title
            // used by startForResult.
            topBar.setTitle(title);
        }
    }
}
