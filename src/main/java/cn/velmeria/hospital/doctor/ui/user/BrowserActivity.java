/*
 * Hosts a web page in a WebView with JavaScript, DOM storage and zoom, and shows a progress bar
 * while a page loads. Intent extras pick the URL, the title and whether camera and microphone
 * permissions are asked for. Messages that the page posts through startFunction are moved to the
 * main thread and dispatched by messageType. Sharing fills a ShareEntity and shows a share dialog
 * that is built once. File choosers opened by the page are served by the image picker, whose
 * result returns through onActivityResult.
 */
package cn.velmeria.hospital.doctor.ui.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.common.ImagePicker;
import app.executor.AppExecutors;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.ShareEntity;
import cn.velmeria.hospital.doctor.core.entity.common.ShareItem;
import cn.velmeria.hospital.doctor.ui.base.NewWebViewBaseActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.PatientScreeningFinishUI;
import cn.velmeria.hospital.doctor.view.AppActionBar;
import cn.velmeria.hospital.doctor.view.dialog.CustomPermissionDialog;
import cn.velmeria.hospital.doctor.view.dialog.ShareDialog;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.permissionx.guolindev.PermissionX;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网页浏览
 * <p>
 * Shows a web page of the platform. The title bar shows the title given by the caller when
 * {@code extra_data_key_title_name} is true, otherwise the page's own title. The page talks back
 * through the JS interface {@code native.startFunction(json)}: messageType 0 closes the page with
 * RESULT_OK, 1 and 3 share the page, 1008 tells the screens a registration changed, 1009 opens the
 * screening result, 1012 and 1013 close the page.
 */
public class BrowserActivity extends NewWebViewBaseActivity {

    /**
     * Request code of the image picker, matched in onActivityResult to hand the picked images to
     * the waiting file chooser.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 102;

    @FindViewById(R.id.act_browser_title_bar)
    private AppActionBar titleBar;
    @FindViewById(R.id.act_browser_loading_pb)
    private ProgressBar loadingProgressBar;
    @FindViewById(R.id.act_browser_content_wv)
    private WebView contentWebView;

    /**
     * pageUrl starts as the intent URL and is replaced by each http or https URL the page
     * navigates to; copy link falls back to it.
     */
    private String pageUrl;
    private String pageTitle;
    private boolean useTitle;
    private boolean needPermissions;

    /**
     * Callback of the page's open file chooser, held until the picker returns and then cleared.
     */
    private ValueCallback<Uri[]> uploadMessageArray;
    private ShareDialog shareDialog;
    private ShareEntity shareEntity;
    /**
     * Set from every page message, even one that is not a share.
     */
    private String shareUrl;

    /**
     * 打开网页，标题栏显示给定标题
     */
    public static void startBrowserActivity(Context context, String url, String title) {
        // startBrowserActivity and launch both just call start.
        start(context, url, title);
    }

    public static void launch(Context context, String url, String title) {
        start(context, url, title);
    }

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("extra_data_key_loading_url", url);
        intent.putExtra("extra_data_key_title", title);
        intent.putExtra("extra_data_key_title_name", true);
        // A context that is not an Activity has no task to start into, so NEW_TASK is added.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    protected void parseIntentExtras() {
        Intent intent = getIntent();
        pageUrl = intent.getStringExtra("extra_data_key_loading_url");
        pageTitle = intent.getStringExtra("extra_data_key_title");
        // Defaults to false, so an intent without the flag shows the page's own title;
        // need_permissions also defaults to false and start never sets it.
        useTitle = intent.getBooleanExtra("extra_data_key_title_name", false);
        needPermissions = intent.getBooleanExtra("extra_data_key_need_permissions", false);
    }

    @Override
    protected void setupViews() {
        if (useTitle && !StringUtils.isEmpty(pageTitle)) {
            titleBar.setTitle(pageTitle);
        }
        // Settings and the JS interface are set before initWebView loads the URL, so the first
        // page already has JavaScript and native.
        setupWebSettings();
        initWebView();
        if (needPermissions) {
            requestPagePermissions();
        }
    }

    /**
     * 标题栏返回：网页能后退时先后退
     */
    public void onBackClick(View view) {
        // Back steps through the page history first and closes only when there is none; onKeyDown
        // does the same for the device back key.
        if (contentWebView.canGoBack()) {
            contentWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && contentWebView.canGoBack()) {
            contentWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        if (contentWebView != null) {
            // Pauses the WebView together with the activity; onResume resumes it.
            contentWebView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (contentWebView != null) {
            contentWebView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The clients are cleared and JavaScript is turned off before destroy, so no callback or
        // page script reaches the finishing activity; the cache is emptied too.
        if (contentWebView != null) {
            contentWebView.setWebChromeClient(null);
            contentWebView.setWebViewClient(null);
            contentWebView.getSettings().setJavaScriptEnabled(false);
            contentWebView.clearCache(true);
            contentWebView.destroy();
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void setupWebSettings() {
        WebSettings settings = contentWebView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE loads every page from the network, never from the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //禁止文件访问
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Exposes this activity to the page as the object native; only methods annotated with
        // @JavascriptInterface, here startFunction, can be called from script.
        contentWebView.addJavascriptInterface(this, "native");
    }

    private void initWebView() {
        // Without a URL the screen shows a toast and closes; no clients are set and nothing is
        // loaded.
        if (pageUrl == null) {
            ToastUtils.showShort("该页面不存在，请检查你的地址");
            finish();
            return;
        }
        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.logD("tag_common", statusBarConfig + "->onPageFinished:url:" + url);
                loadingProgressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links load in this WebView (false) and are remembered as pageUrl;
                // any other scheme returns true, so the WebView does not load it.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    pageUrl = url;
                    return false;
                }
                return true;
            }
        });
        contentWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                loadingProgressBar.setProgress(newProgress);
                // Hides the bar at 100 even if onPageFinished has not come yet.
                if (newProgress == 100) {
                    loadingProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's title is used only when the caller's title was not requested.
                if (!useTitle && title != null) {
                    titleBar.setTitle(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadMessageArray = filePathCallback;
                // Single-file mode (0) asks the picker for type 1, and any other mode for type 99.
                int pickType = fileChooserParams.getMode() == 0 ? 1 : 99;
                ImagePicker.openPickerInternal(getActivity(), true, pickType, REQUEST_CODE_PICK_IMAGE);
                // Returning true tells the WebView that the callback will be answered, which
                // happens in onActivityResult.
                return true;
            }
        });
        contentWebView.loadUrl(pageUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only while a chooser is waiting; the array holds one entry per picked URI and is
        // handed back even when empty.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && uploadMessageArray != null) {
            List<Uri> uris = ImagePicker.getResultUris(data);
            int count = CollectionUtils.size(uris);
            Uri[] results = new Uri[count];
            for (int i = 0; i < count; i++) {
                results[i] = uris.get(i);
            }
            uploadMessageArray.onReceiveValue(results);
            // Cleared so a later result cannot answer the same chooser twice.
            uploadMessageArray = null;
        }
    }

    /**
     * 网页所需的摄像头和麦克风权限
     */
    private void requestPagePermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        Map<String, String> descriptions = new HashMap<>();
        descriptions.put(Manifest.permission.CAMERA, "摄像头:用于拍摄上传资料");
        descriptions.put(Manifest.permission.RECORD_AUDIO, "麦克风:用于录制语音");
        // PermissionX explains the reason before asking and offers the settings screen for
        // permissions denied for good; the outcome is only logged, and the page stays loaded
        // either way.
        PermissionX.init(this)
                .permissions(permissions)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) -> scope.showRequestReasonDialog(
                        new CustomPermissionDialog(this, "为了获得完整体验,需要您开启以下权限", deniedList, descriptions)))
                .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(
                        new CustomPermissionDialog(this, "为了获得完整体验,需要您手动开启以下权限", deniedList, descriptions)))
                .request((allGranted, grantedList, deniedList) -> Logger.logI(statusBarConfig + "#permissions granted:" + allGranted));
    }

    @JavascriptInterface
    public void startFunction(final String json) {
        // JavaScript interface calls arrive on a WebView background thread, so handling moves to
        // the main thread, where finish, dialogs and intents are used.
        AppExecutors.getInstance().getMainThreadExecutor().execute(() -> handleJsonMessage(json));
    }

    private void handleJsonMessage(String jsonStr) {
        // An empty or null message is ignored; text that is not JSON is caught below and only
        // printed.
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Logger.logD("tag_common", statusBarConfig + "->startFunction()->jsonObject:" + jsonObject);
            shareUrl = jsonObject.optString("shareUrl");
            // optInt gives 0 when messageType is missing or not a number, so such a message takes
            // case 0 and closes the page with RESULT_OK.
            switch (jsonObject.optInt("messageType")) {
                case 0:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 1://分享
                case 3:
                    shareEntity = new ShareEntity();
                    shareEntity.setTitle(jsonObject.optString("shareTitle"));
                    shareEntity.setContent(jsonObject.optString("shareDesc"));
                    shareEntity.setUrl(jsonObject.optString("shareUrl"));
                    // The image is kept only when it starts with http; otherwise the share carries
                    // an empty image URL.
                    shareEntity.setImgUrl(jsonObject.optString("shareImage").startsWith("http") ? jsonObject.optString("shareImage") : "");
                    // The dialog is built on the first share and then reused; its listeners read
                    // shareEntity at tap time, so they use the latest share.
                    if (shareDialog == null) {
                        createShareDialog();
                    }
                    shareDialog.show();
                    break;
                case 1008:
                    // Posts the string "1008" on the default EventBus for the subscribers of that
                    // event.
                    EventBus.getDefault().post("1008");
                    finish();
                    break;
                case 1009:
                    Intent intent = new Intent(getActivity(), PatientScreeningFinishUI.class);
                    // A missing patient_id is sent as 0.
                    intent.putExtra("extra_data_patient_screening_id", jsonObject.optInt("patient_id"));
                    startActivity(intent);
                    finish();
                    break;
                case 1012:
                    ToastUtils.showShort("登记完成");
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 1013:
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void createShareDialog() {
        List<ShareItem> shareItems = new ArrayList<>();
        shareItems.add(new ShareItem(1, R.drawable.ic_share_wei_chat, getString(R.string.share_wei_chat)));
        shareItems.add(new ShareItem(3, R.drawable.ic_share_qq, getString(R.string.share_qq)));
        shareItems.add(new ShareItem(5, R.drawable.ic_share_copy_link, getString(R.string.share_copy_link)));
        shareDialog = new ShareDialog(this, shareItems);
        shareDialog.setOnShareClickListener(new ShareDialog.OnShareClickListener() {
            @Override
            public void onSaveImageClick() {
            }

            @Override
            public void onWeChatClick() {
                getShareManager().shareWebToWeChat(BrowserActivity.this, shareEntity);
            }

            @Override
            public void onWeChatMomentsClick() {
            }

            @Override
            public void onQqZoneClick() {
            }

            @Override
            public void onQqClick() {
                getShareManager().shareWebToQq(BrowserActivity.this, shareEntity);
            }

            @Override
            public void onCopyLinkClick() {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies the page's shareUrl, or pageUrl when the last message gave none.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", StringUtils.isEmpty(shareUrl) ? pageUrl : shareUrl));
                ToastUtils.showShort(R.string.share_link_copied);
            }
        });
    }
}
