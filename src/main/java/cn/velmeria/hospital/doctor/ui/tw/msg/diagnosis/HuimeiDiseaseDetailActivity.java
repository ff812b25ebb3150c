/*
 * Shows a titled web page in a WebView, with both title and URL taken from the launch intent.
 * onCreate injects the views, sets up the WebView, loads the URL and wires the buttons, in that
 * order. Back steps through the WebView history first. Leaving reports a result extra
 * "shouldCloseYourSelf": true from the close button and false from back. Pages can copy text to
 * the clipboard through a JavaScript bridge, which is removed before the WebView is destroyed.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.diagnosis;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.BaseActivity;
import cn.velmeria.hospital.doctor.ui.tw.common.view.SimpleWebView;

public class HuimeiDiseaseDetailActivity extends BaseActivity {

    @FindViewById(R.id.top_huimei_title)
    private TextView titleView;

    @FindViewById(R.id.huimei_webView_progress)
    private ProgressBar progressBar;

    @FindViewById(R.id.top_huimei_left_btn)
    private ImageButton leftButton;

    @FindViewById(R.id.top_huimei_close_btn)
    private ImageButton closeButton;

    @FindViewById(R.id.web_view)
    private SimpleWebView webView;

    /**
     * Must run before loadUrl so that JavaScript, the layout settings, both clients and the bridge
     * are in place for the first page.
     */
    @SuppressLint({"SetJavaScriptEnabled", "addJavascriptInterface"})
    private void initWebView() {
        final WebSettings webSettings = webView.getSettings();
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebViewClient(new DetailWebViewClient());
        webView.setWebChromeClient(new ProgressWebChromeClient());
        // Pages reach this as window.doctorHealthClient.pushContentToClipboard(text); the text is
        // stored as an unlabeled plain-text clip.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void pushContentToClipboard(String content) {
                final ClipboardManager systemService = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if (systemService != null) {
                    systemService.setPrimaryClip(ClipData.newPlainText(null, content));
                }
            }
        }, "doctorHealthClient");
    }

    /**
     * The extra keys read here must match those written by startDetail and startDetailForResult.
     */
    private void loadPageFromIntent() {
        final String title = getIntent().getStringExtra("extra_key_title");
        final String url = getIntent().getStringExtra("extra_key_url");
        titleView.setText(title);
        initWebView();
        webView.loadUrl(url);
    }

    private void bindClickListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true tells a caller that used startDetailForResult to close as well; with
                // startDetail the result is not delivered.
                Intent data = new Intent();
                data.putExtra("shouldCloseYourSelf", true);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    public static void startDetail(Context context, String title, String requestUrl) {
        Intent intent = new Intent(context, HuimeiDiseaseDetailActivity.class);
        intent.putExtra("extra_key_title", title);
        intent.putExtra("extra_key_url", requestUrl);
        context.startActivity(intent);
    }

    public static void startDetailForResult(final Activity context, String title, String requestUrl, int requestCode) {
        Intent intent = new Intent(context, HuimeiDiseaseDetailActivity.class);
        intent.putExtra("extra_key_title", title);
        intent.putExtra("extra_key_url", requestUrl);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history. Only when there is none does it report false and
        // close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            Intent data = new Intent();
            data.putExtra("shouldCloseYourSelf", false);
            setResult(RESULT_OK, data);
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huimei_detail);
        // The annotated fields stay null until injection, so it has to come before
        // loadPageFromIntent.
        ViewInjecter.inject(this);
        loadPageFromIntent();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bridge is removed by the same name it was added with, before the WebView is
        // destroyed.
        webView.removeJavascriptInterface("doctorHealthClient");
        webView.destroy();
    }

    private class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Guards callbacks that arrive when the bar isn't available.
            if (progressBar == null) return;
            // The bar never shows below 5, so early progress stays visible. For example, 2 shows
            // as 5, while 40 shows as 40.
            progressBar.setProgress(newProgress > 5 ? newProgress : 5);
            if (newProgress == 100) {
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }
    }

    private class DetailWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Returning false lets the WebView load every navigation itself, in place.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }
}
