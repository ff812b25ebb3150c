/*
 * Shows a web page whose address arrives in the intent extra written by start and read back in
 * parseIntentExtras, which the base activity runs before it builds the page. setupViews then
 * configures the injected WebView and loads the address. It lets http and https navigation load in
 * place and hands any other scheme to an external app through ACTION_VIEW. Page-load callbacks
 * show and hide the progress bar, and page titles replace the toolbar title. The toolbar back
 * button and the back key both step back through the WebView history before closing the screen.
 */
package cn.velmeria.hospital.doctor.ui.base;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.view.AppActionBar;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 跳转网页
 * <p>
 * Opens a link (for example a live class) that redirects: http and https redirects stay in this
 * page; a redirect to another scheme is handed to the app that handles it.
 */
public class RedirectWebViewActivity extends NewWebViewBaseActivity {

    /**
     * Filled by view injection in initLayout, after the layout is set and before setupViews runs.
     */
    @FindViewById(R.id.act_redirect_web_title_bar)
    private AppActionBar titleBar;
    @FindViewById(R.id.act_redirect_web_loading_pb)
    private ProgressBar loadingProgressBar;
    @FindViewById(R.id.act_redirect_web_content_wv)
    private WebView contentWebView;

    /**
     * Null when the intent lacks the extra, in which case setupViews closes the screen.
     */
    private String url;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, RedirectWebViewActivity.class);
        intent.putExtra("extra_data_key_loading_url", url);
        // A context that is not an activity has no task to start into, so the new-task flag is
        // added.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_redirect_web_view;
    }

    @Override
    protected void parseIntentExtras() {
        url = getIntent().getStringExtra("extra_data_key_loading_url");
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void setupViews() {
        // Returning here leaves the WebView untouched, but the base still runs its later page
        // hooks after finish.
        if (url == null) {
            ToastUtils.showShort("该页面不存在，请检查你的地址");
            finish();
            return;
        }
        WebSettings settings = contentWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(false);
        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loadingProgressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.logD("tag_common", statusBarConfig + "->redirect:" + url);
                // Returning false lets the WebView load the link itself. Any other scheme, for
                // example mailto:, goes to an external app, and true is returned even when no app
                // is found, so the WebView never tries to load it.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Logger.logE("tag_common", statusBarConfig + "->no app for:" + url);
                }
                return true;
            }
        });
        contentWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A null title leaves the toolbar title unchanged.
                if (title != null) {
                    titleBar.setTitle(title);
                }
            }
        });
        contentWebView.loadUrl(url);
    }

    /**
     * The toolbar back button steps back through the page history and closes the screen only when
     * there is no history left.
     */
    public void onBackClick(View view) {
        if (contentWebView.canGoBack()) {
            contentWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key mirrors onBackClick; without history it falls through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && contentWebView.canGoBack()) {
            contentWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
