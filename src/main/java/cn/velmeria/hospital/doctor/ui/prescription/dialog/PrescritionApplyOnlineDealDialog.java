/*
 * Hosts a web page inside a dialog fragment. newInstance stores the URL in the arguments.
 * onCreateDialog inflates the layout, configures the WebView, attaches the clients and loads that
 * URL, and the close icon dismisses the dialog. The settings enable JavaScript, DOM storage and
 * zoom, bypass the cache and turn off file access. On destroy the fragment wipes every cookie in
 * the process-wide CookieManager, detaches both clients, turns JavaScript off and clears the
 * cache.
 */
package cn.velmeria.hospital.doctor.ui.prescription.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cn.velmeria.hospital.doctor.R;

/**
 * 处方申请-线上处理
 */

public class PrescritionApplyOnlineDealDialog extends DialogFragment {

    /**
     * Bundle key under which newInstance stores the page URL and getQueryUrl reads it back.
     */
    private static final String _KEY_TO_QUERY_URL_ = "_KEY_TO_QUERY_URL_";

    private ImageView closeImageView;
    private WebView webView;

    public static PrescritionApplyOnlineDealDialog newInstance(String url) {
        PrescritionApplyOnlineDealDialog fragment = new PrescritionApplyOnlineDealDialog();
        Bundle bundle = new Bundle();
        bundle.putString(_KEY_TO_QUERY_URL_, url);

        fragment.setArguments(bundle);

        return fragment;
    }

    private String getQueryUrl() {
        // Returns an empty string when the fragment was created without an arguments bundle, for
        // example when it was not built through newInstance.
        return getArguments() != null ? getArguments().getString(_KEY_TO_QUERY_URL_) : "";
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(false);

        // The two file-URL access setters exist only from API level 16, hence the version guard.
        if (Build.VERSION.SDK_INT >= 16) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        webView.getSettings().setSavePassword(false);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View contentView = getActivity().getLayoutInflater().inflate(R.layout.layout_prescrition_apply_online_deal_dialog, null);

        // Both views come from the freshly inflated content view, so they exist only after this
        // method runs; onDestroy relies on webView having been assigned here.
        closeImageView = contentView.findViewById(R.id.prescrition_apply_online_close_iv);

        webView = contentView.findViewById(R.id.prescrition_apply_online_close_wv);
        closeImageView.setOnClickListener(v -> onCloseClick(v));

        initWebView();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes the WebView abort any page whose certificate fails validation
                // instead of proceeding with it.
                handler.cancel();
            }

            //处理http和mailto等URL
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links are loaded in this same WebView; any other scheme, such as
                // mailto, returns true, so the WebView does not load it and nothing else handles
                // it here.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return false;
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            //扩展浏览器上传文件
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true without ever calling filePathCallback means no chooser opens when
                // the page asks to upload a file.
                return true;
            }

        });

        // Loading starts while the dialog is still being built, so the page may already be
        // fetching when the dialog appears.
        webView.loadUrl(getQueryUrl());

        builder.setView(contentView);

        return builder.create();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onDestroy() {
        // CookieSyncManager must exist before getInstance is called; removeAllCookie clears
        // cookies for every WebView in the app, not only this one.
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();

        // Detaching the clients and disabling JavaScript stops the page from calling back into
        // this fragment's anonymous clients after destruction.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.clearCache(true);

        super.onDestroy();
    }
}
