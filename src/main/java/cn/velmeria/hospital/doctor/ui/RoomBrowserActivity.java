/*
 * Shows a web page whose address, title and appointment id arrive in the launching intent, and
 * lets that page talk back to the app. The activity registers itself as the page's JavaScript
 * bridge; messages from the page arrive as JSON on a background thread, move to the main thread,
 * and are dispatched by messageType to sharing, file downloads, screen navigation, a microphone
 * permission request or closing the screen. Navigation is held to the host of the first address,
 * file-chooser requests from the page go to an image picker or video capture, and the picked
 * results return through onActivityResult to the stored page callback. Separately, setup requests
 * a poster address; once it arrives a five-second countdown enables a save button, which downloads
 * the poster in the background into the cache and stores it in the gallery. Share data, the share
 * dialogs and the download dialog are shared fields, built lazily on first use and reused
 * afterwards.
 */
package cn.velmeria.hospital.doctor.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.executor.AppExecutors;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import app.common.BitmapUtils;
import app.common.ImagePicker;
import app.common.PathRegistry;
import app.common.SoftKeyboardAssist;

import cn.velmeria.doctorlibrary.util.common.FileUtil;
import cn.velmeria.doctorlibrary.util.img.BitmapUtil;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.ShareEntity;
import cn.velmeria.hospital.doctor.core.entity.common.ShareItem;
import cn.velmeria.hospital.doctor.core.manager.common.MediaDownloadManager;
import cn.velmeria.hospital.doctor.data.repositories.RoomRepository;
import cn.velmeria.hospital.doctor.ui.account.consultation.ConsultationAccountActivity;
import cn.velmeria.hospital.doctor.ui.base.NewWebViewBaseActivity;
import cn.velmeria.hospital.doctor.ui.consult.ConsultDataManageActivity;
import cn.velmeria.hospital.doctor.ui.dutyclinic.PatientScreeningFinishUI;
import cn.velmeria.hospital.doctor.ui.main.HomePageFragment;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;
import cn.velmeria.hospital.doctor.view.dialog.CustomPermissionDialog;
import cn.velmeria.hospital.doctor.view.dialog.ShareDialog;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;

import com.permissionx.guolindev.PermissionX;

import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.ExplainScope;

import storage.StorageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomBrowserActivity extends NewWebViewBaseActivity {

    @FindViewById(R.id.title_center_tv)
    private TextView titleTextView;
    @FindViewById(R.id.top_loading_pb)
    private ProgressBar loadingProgressBar;
    @FindViewById(R.id.content_wv)
    private WebView contentWebView;
    @FindViewById(R.id.save_web_by_pic_tv)
    private TextView savePosterView;

    /**
     * Starts as the address from the intent and is overwritten with every address seen in
     * shouldOverrideUrlLoading, including blocked ones; the copy-link action falls back to it.
     */
    private String pageUrl;
    private String pageTitle;
    /**
     * Defaults to 0 when the launching intent carries no id; it is sent with the poster request.
     */
    private int appointmentId;
    /**
     * Stays null until the poster request succeeds; a click before then only shows the failure
     * toast.
     */
    private String posterUrl;

    private ValueCallback<Uri> uploadMessage;
    /**
     * Holds the page's pending file-chooser callback from onShowFileChooser until onActivityResult
     * delivers the chosen files to it.
     */
    private ValueCallback<Uri[]> uploadMessageArray;
    private ShareDialog shareDialog;
    /**
     * Replaced by each share-type message, and the dialogs read it only when an item is clicked,
     * so the most recent message decides what is shared.
     */
    private ShareEntity shareEntity;
    private ShareDialog saveShareDialog;
    /**
     * Created together with saveShareDialog in showSaveShareDialog, so it is null until the first
     * message of type 4 builds that dialog.
     */
    private MediaDownloadManager.DownloadCallback downloadCallback;
    private ProgressDialog downloadProgressDialog;
    /**
     * Set from every incoming message; optString gives an empty string when the key is missing,
     * which makes copy-link use pageUrl instead.
     */
    private String shareUrl;

    @AppApplication.Inject
    private MediaDownloadManager mediaDownloadManager;

    private ProgressDialog posterProgressDialog;
    /**
     * Number of countdown ticks left before the save-poster button is enabled; countdownRunnable
     * decrements it once per second.
     */
    private int countdownSeconds = 5;
    /**
     * Created while the activity is constructed on the main thread, so the countdown runs on the
     * UI thread and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Receives progress notices from DownloadImageTask and shows the poster progress dialog.
     */
    private final ActivityHandler messageHandler = new ActivityHandler(this);

    /**
     * The extra keys used here must match the ones read in parseIntentExtras.
     */
    public static void start(Activity activity, String url, String title, int appointmentId) {
        Intent intent = new Intent(activity, RoomBrowserActivity.class);
        intent.putExtra("_KEY_TO_QUERY_URL_", url);
        intent.putExtra("_KEY_TO_QUERY_TITLE_", title);
        intent.putExtra("_KEY_TO_QUERY_APPOINTMENT_ID_", appointmentId);
        activity.startActivity(intent);
    }

    /**
     * Trace: once the poster address arrives this runs at 0, 1, 2, 3 and 4 seconds, showing "(4)"
     * through "(0)" with the button disabled; at 5 seconds the count is 0, so the plain label
     * returns and the button is enabled.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (countdownSeconds > 0) {
                countdownSeconds--;
                savePosterView.setEnabled(false);
                savePosterView.setText(getString(R.string.room_poster_save) + "(" + countdownSeconds + ")");
                handler.postDelayed(this, 1000);
            } else {
                savePosterView.setText(R.string.room_poster_save);
                savePosterView.setEnabled(true);
                // Drops any copy of this runnable still queued so the countdown cannot restart on
                // its own.
                handler.removeCallbacks(countdownRunnable);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.act_room_browser;
    }

    @Override
    protected void parseIntentExtras() {
        pageUrl = getIntent().getStringExtra("_KEY_TO_QUERY_URL_");
        pageTitle = getIntent().getStringExtra("_KEY_TO_QUERY_TITLE_");
        appointmentId = getIntent().getIntExtra("_KEY_TO_QUERY_APPOINTMENT_ID_", 0);
    }

    /**
     * The poster request starts first so it can run while the page loads, and the settings come
     * before initWebView so JavaScript and the bridge are in place before the first page loads.
     */
    @Override
    protected void setupViews() {
        loadPosterUrl();
        setupWebSettings();
        initWebView();
        savePosterView.setOnClickListener(this::onSavePosterClick);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the WebView render the whole document rather than only the visible part, so
        // captureViewToBitmap can capture the full page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
    }

    /**
     * Only the title-bar back icon is acted on: an exit address closes the screen, otherwise the
     * page goes back in its history, and with no history the default back handling runs.
     */
    @OnClick({2131366463, 2131366292})
    public void onClick(View view) {
        if (view.getId() == R.id.title_left_iv) {
            if (isExitUrl(contentWebView.getUrl())) {
                finish();
            } else if (contentWebView.canGoBack()) {
                contentWebView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // CookieManager is shared by the whole process, so clearing it here removes every web
        // cookie in the app; the sync pushes the removal to storage.
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // Clients are detached and scripting is turned off before destroy so no callback reaches
        // this activity while the WebView is torn down.
        contentWebView.setWebChromeClient(null);
        contentWebView.setWebViewClient(null);
        contentWebView.getSettings().setJavaScriptEnabled(false);
        contentWebView.clearCache(true);
        // Stops any pending countdown tick so it cannot update the button after the activity is
        // gone.
        handler.removeCallbacks(countdownRunnable);
        contentWebView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only when the page has history; an exit address falls through to the
        // default handling after finish, and with no history the default back handling closes the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && contentWebView.canGoBack()) {
            if (isExitUrl(contentWebView.getUrl())) {
                finish();
            } else {
                contentWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Pauses the WebView's own processing before the activity pauses; onResume reverses it.
        callWebViewMethod("onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        callWebViewMethod("onResume");
        super.onResume();
    }

    /*执行WebView规定的操作*/
    private void callWebViewMethod(String method) {
        if (contentWebView != null) {
            try {
                WebView.class.getMethod(method).invoke(contentWebView);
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
     * Page scripts call this as native.startFunction(json); bridge calls arrive on a WebView
     * background thread, so the work moves to the main thread before any view or dialog is
     * touched.
     */
    @JavascriptInterface
    public void startFunction(final String json) {
        AppExecutors.getInstance().getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                dispatchJsMessage(RoomBrowserActivity.this, json);
            }
        });
    }

    /**
     * Measuring with UNSPECIFIED on both axes gives the view's full desired size, not its
     * on-screen size. ARGB_4444 uses two bytes per pixel; if allocation runs out of memory it
     * retries once after a GC and returns null if that also fails. A zero measured width or height
     * also returns null, and the success toast is shown only when a bitmap was drawn.
     */
    public Bitmap captureViewToBitmap(View view) {
        if (view == null) {
            return null;
        }
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(measureSpec, measureSpec);
        Bitmap bitmap = null;
        if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
            try {
                bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
            } catch (OutOfMemoryError e) {
                System.gc();
                try {
                    bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
                } catch (OutOfMemoryError err) {
                    return bitmap;
                }
            }
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            canvas.drawBitmap(bitmap, 0, bitmap.getHeight(), paint);
            view.draw(canvas);
            ToastUtils.showShort(R.string.already_share_save_img);
        }
        return bitmap;
    }

    private void initWebView() {
        // With no address in the intent the screen closes at once with a toast instead of loading
        // an empty page.
        String mPageUrl = pageUrl;
        if (mPageUrl == null) {
            ToastUtils.showShort("该页面不存在，请检查你的地址");
            finish();
            return;
        }
        contentWebView.loadUrl(mPageUrl);
        // 只在打开本页的地址所在主机内跳转，页面可调用native接口
        final String startHost = Uri.parse(mPageUrl).getHost();

        // Updates the title bar as pages start and finish, and limits which links the page may
        // follow.
        WebViewClient client = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.logD("tag_common", statusBarConfig + "->onPageFinished:url:" + url);
                titleTextView.setText(view.getTitle());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                titleTextView.setText(getString(R.string.loading));
            }

            // Defers to the default WebViewClient handling for certificate errors, which cancels
            // the load.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            // Allows only http or https links whose host equals the starting host, ignoring case;
            // for example a link to the same host written in capitals still loads, while a link to
            // another host or a tel: link returns true and the WebView does nothing with it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                pageUrl = url;
                if ((url.startsWith("http:") || url.startsWith("https:"))
                        && startHost != null && startHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                    view.loadUrl(url);
                    return false;
                } else {
                    return true;
                }
            }
        };
        contentWebView.setWebViewClient(client);

        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // The bar follows load progress and is hidden when a load reaches 100.
                loadingProgressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    loadingProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                Logger.logD("tag_common", statusBarConfig + "->onReceivedTitle()->title:" + title);
                titleTextView.setText(title);
            }

            // For Android 5.0+
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The callback is kept for onActivityResult; the accept types are read but not
                // passed on, and the empty type sent makes openFileChooser take its image-picker
                // branch.
                uploadMessageArray = filePathCallback;
                fileChooserParams.getAcceptTypes();
                int cameraMode = fileChooserParams.getMode();
                openFileChooserStatic(RoomBrowserActivity.this, cameraMode, "");
                return true;
            }
        };

        contentWebView.setWebChromeClient(chromeClient);
    }

    /**
     * Static entry that forwards to the instance method, used from the anonymous chrome client.
     */
    static void openFileChooserStatic(final RoomBrowserActivity activity, final int cameraMode, final String type) {
        activity.openFileChooser(cameraMode, type);
    }

    /**
     * Chooser mode 0 maps to pick type 1 and any other mode to 99. Image picks use request code
     * 102, and video capture uses 104 with a five-second limit; if no app can capture video,
     * nothing is launched and the page callback stays pending.
     */
    private void openFileChooser(int cameraType, String type) {
        int pickType = cameraType == 0 ? 1 : 99;
        if (StringUtils.isEmpty(type)) {
            ImagePicker.openPickerInternal(getActivity(), true, pickType, 102);
        } else if (type.contains("image")) {
            ImagePicker.openPickerInternal(getActivity(), true, pickType, 102);
        } else if (type.contains("video")) {
            Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {
                takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 5);
                startActivityForResult(takeVideoIntent, 104);
            }
        }
    }

    /**
     * Results are ignored when the page has no pending chooser callback. Codes 102 and 103 carry
     * picker results and 104 carries a captured video.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        if (data == null) {
            uri = null;
        } else {
            uri = data.getData();
        }
        ValueCallback<Uri> callback = uploadMessage;
        if (callback == null && uploadMessageArray == null) {
            return;
        }
        switch (requestCode) {
            case 102:
            case 103: {
                // The picker's list is copied into the array the page callback expects; no result
                // gives an empty array.
                if (uploadMessageArray != null) {
                    List<Uri> uris = ImagePicker.getResultUris(data);
                    int count = CollectionUtils.size(uris);
                    Uri[] results = new Uri[count];
                    for (int i = 0; i < count; i++) {
                        results[i] = uris.get(i);
                    }
                    uploadMessageArray.onReceiveValue(results);
                    break;
                }
                // The single-Uri callback is called once for each picked item.
                List<Uri> uris = ImagePicker.getResultUris(data);
                if (uris != null) {
                    for (Uri item : uris) {
                        uploadMessage.onReceiveValue(item);
                    }
                }
                break;
            }
            // The video Uri is null when capture was cancelled or returned no data; each callback
            // is cleared after delivery so a later result cannot reach it twice.
            case 104: {
                if (callback != null) {
                    callback.onReceiveValue(uri);
                    uploadMessage = null;
                }
                ValueCallback<Uri[]> arrayCallback = uploadMessageArray;
                if (arrayCallback != null) {
                    arrayCallback.onReceiveValue(new Uri[]{uri});
                    uploadMessageArray = null;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Wide viewport with overview mode fits the page to the screen width, LOAD_NO_CACHE fetches
     * every resource from the network, and the bridge is exposed to page scripts under the name
     * native.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupWebSettings() {
        SoftKeyboardAssist.assistActivity(this);
        contentWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        contentWebView.getSettings().setDisplayZoomControls(false);
        contentWebView.getSettings().setSupportZoom(true);
        contentWebView.getSettings().setBuiltInZoomControls(true);
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.getSettings().setDomStorageEnabled(true);
        contentWebView.getSettings().setUseWideViewPort(true);
        contentWebView.getSettings().setLoadWithOverviewMode(true);
        contentWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        contentWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Downloads started by the page are handed to another app through ExternalDownloadListener
        // rather than saved here.
        contentWebView.setDownloadListener(new ExternalDownloadListener());
        contentWebView.addJavascriptInterface(this, "native");
        //禁止文件访问
        contentWebView.getSettings().setAllowFileAccess(false);
        // These two settings exist only from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= 16) {
            contentWebView.getSettings().setAllowFileAccessFromFileURLs(false);
            contentWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        contentWebView.getSettings().setSavePassword(false);
    }

    /**
     * An address counts as an exit point when it contains any path from the registry as a
     * substring; a blank address never does.
     */
    private boolean isExitUrl(String url) {
        if (StringUtils.isBlank(url)) {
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
     * Used by PermissionX before the system prompt to explain each permission with its description
     * text.
     */
    private void showRationaleDialog(Map<String, String> permissionsDescriptions, ExplainScope callback, List<String> rationalPermissions) {
        CustomPermissionDialog dialog = new CustomPermissionDialog(this, "为了获得完整体验,\"示例诊所App\"需要您开启以下权限", rationalPermissions, permissionsDescriptions);
        callback.showRequestReasonDialog(dialog);
    }

    /**
     * Used by PermissionX when a permission was denied for good, to send the user to system
     * settings.
     */
    private void showDeniedDialog(Map<String, String> permissionsDescriptions, ForwardScope callback, List<String> rationalPermissions) {
        CustomPermissionDialog dialog = new CustomPermissionDialog(this, "为了获得完整体验,需要您手动开启以下权限", rationalPermissions, permissionsDescriptions);
        callback.showForwardToSettingsDialog(dialog);
    }

    /**
     * Static entry that forwards to the instance method, used from the main-thread runnable in
     * startFunction.
     */
    static void dispatchJsMessage(RoomBrowserActivity activity, String jsonStr) {
        activity.handleJsonMessage(jsonStr);
    }

    /**
     * An empty string is ignored and malformed JSON is only printed. A missing or non-numeric
     * messageType reads as 0, so "{}" ends the screen with RESULT_OK.
     */
    private void handleJsonMessage(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Logger.logD("tag_common", statusBarConfig + "->onQqClick()->jsonObject:" + jsonObject);
            shareUrl = jsonObject.optString("shareUrl");
            Intent intent = new Intent();
            switch (jsonObject.optInt("messageType")) {
                case 0:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 1://分享
                    // The share dialog is built once, so whichever share type arrives first fixes
                    // its items; a later type 3 message reuses a dialog built by type 1,
                    // save-image item included.
                    if (shareDialog == null) {
                        showShareDialog(true);
                    }
                    shareEntity = new ShareEntity();
                    shareEntity.setTitle(jsonObject.optString("shareTitle"));
                    shareEntity.setContent(jsonObject.optString("shareDesc"));
                    shareEntity.setUrl(jsonObject.optString("shareUrl"));
                    // The image address is kept only when it starts with "http"; otherwise the
                    // share goes out without an image.
                    shareEntity.setImgUrl(jsonObject.optString("shareImage").startsWith("http") ? jsonObject.optString("shareImage") : "");
                    shareDialog.show();
                    break;
                case 2:
                    intent.setClass(getActivity(), ConsultDataManageActivity.class);
                    intent.putExtra("extra_data_key_appointment_id", jsonObject.optInt("appointmentId"));
                    intent.putExtra("extra_data_key_from_clinic", true);
                    startActivity(intent);
                    break;
                case 6:
                    intent.setClass(getActivity(), ConsultationAccountActivity.class);
                    intent.putExtra("extra_data_key_account_id", jsonObject.optInt("user_id"));
                    intent.putExtra("extra_data_key_from_my_doctor", true);
                    startActivity(intent);
                    break;
                case 3:
                    if (shareDialog == null) {
                        showShareDialog(false);
                    }
                    shareEntity = new ShareEntity();
                    shareEntity.setTitle(jsonObject.optString("shareTitle"));
                    shareEntity.setContent(jsonObject.optString("shareDesc"));
                    shareEntity.setUrl(jsonObject.optString("shareUrl"));
                    shareEntity.setImgUrl(jsonObject.optString("shareImage"));
                    shareDialog.show();
                    break;
                case 4:
                    if (saveShareDialog == null) {
                        showSaveShareDialog();
                    }
                    shareEntity = new ShareEntity();
                    shareEntity.setTitle(jsonObject.optString("shareTitle"));
                    shareEntity.setContent("");
                    shareEntity.setUrl(jsonObject.optString("shareUrl"));
                    shareEntity.setImgUrl("");
                    // Type 4 shares a downloaded file: the dialog appears at once when the local
                    // copy exists and needs no refresh; otherwise a progress dialog is shown and
                    // downloadCallback reopens the share dialog when the download completes.
                    shareEntity.setPath(mediaDownloadManager.getLocalPath(shareEntity.getUrl()));
                    if (mediaDownloadManager.isDownloadNeeded(shareEntity.getUrl()) || !FileUtil.isFileExist(shareEntity.getPath())) {
                        if (downloadProgressDialog == null) {
                            downloadProgressDialog = showProgressDialog(getString(R.string.downloading));
                        } else {
                            downloadProgressDialog.show();
                        }
                        mediaDownloadManager.download(getActivity(), shareEntity.getUrl(), shareEntity.getTitle(), downloadCallback);
                    } else {
                        saveShareDialog.show();
                    }
                    break;
                // Only prepares the dialog and share data for later use; nothing is shown for this
                // message.
                case 1001:
                    Logger.logD("tag_common", statusBarConfig + "查房管理分享->jsonObject:" + jsonObject + ",imageUrl:" + jsonObject.optString("shareImage"));
                    if (shareDialog == null) {
                        showShareDialog(false);
                    }
                    shareEntity = new ShareEntity();
                    shareEntity.setTitle(jsonObject.optString("shareTitle"));
                    shareEntity.setContent(jsonObject.optString("shareDesc"));
                    shareEntity.setUrl(jsonObject.optString("shareUrl"));
                    shareEntity.setImgUrl(jsonObject.optString("shareImage"));
                    break;
                case 1002://保存图片
                    if (downloadProgressDialog == null) {
                        downloadProgressDialog = showProgressDialog(getString(R.string.downloading));
                    } else {
                        downloadProgressDialog.show();
                    }
                    // Saves the photo into the shared download directory; progress counts only for
                    // the address in this message, and completion moves to the UI thread for the
                    // toast.
                    mediaDownloadManager.downloadToDirectory(getActivity(), jsonObject.optString("photoUrl"), "正在下载", StorageManager.getInstance().getDownloadDir(), new MediaDownloadManager.DownloadCallback() {
                        @Override
                        public void onProgress(String url, int percent) {
                            if (downloadProgressDialog != null && downloadProgressDialog.isShowing() && url.equals(jsonObject.optString("photoUrl"))) {
                                downloadProgressDialog.setProgress(percent);
                            }
                        }

                        @Override
                        public void onComplete(String url, String path) {
                            if (downloadProgressDialog != null && downloadProgressDialog.isShowing()) {
                                downloadProgressDialog.dismiss();
                            }
                            runOnUiThread(() -> onDownloaded(path));
                        }

                        private void onDownloaded(String path) {
                            if (StringUtils.isBlank(path)) {
                                ToastUtils.showShort("下载失败");
                            } else {
                                ToastUtils.showShort("图片已保存到:" + path);
                                // The media-scanner broadcast makes the new file visible to
                                // gallery apps; a blank path means the download failed.
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri uri = Uri.fromFile(new File(path));
                                intent.setData(uri);
                                RoomBrowserActivity.this.sendBroadcast(intent);
                            }
                        }
                    });
                    break;
                case 1013:
                    finish();
                    break;
                case 1012:
                    ToastUtils.showShort("登记完成");
                    finish();
                    break;
                case 1008:
                    // Posts the plain string "1008" on the default EventBus so subscribers in
                    // other screens can react, then closes this one.
                    org.greenrobot.eventbus.EventBus.getDefault().post("1008");
                    finish();
                    break;
                case 1009:
                    intent.setClass(getActivity(), PatientScreeningFinishUI.class);
                    intent.putExtra("extra_data_patient_screening_id", jsonObject.optInt("patient_id"));
                    startActivity(intent);
                    finish();
                    break;

                case 1010:
                    // With the required authority the launch page opens and this screen closes;
                    // otherwise a non-cancelable dialog whose confirm button does nothing is shown
                    // and the screen stays.
                    if (HomePageFragment.hasAuthority(3)) {
                        getNavigator().openLaunchPage(0, null, 0);
                        finish();
                    } else {
                        new CommonDialog.CommonDialogBuilder(this)
                                .setMessage(R.string.no_launch_authority)
                                .setPositiveButton(R.string.confirm, RoomBrowserActivity::doNothing)
                                .setCancelable(false)
                                .setCanceledOnTouchOutside(false)
                                .show();
                    }
                    break;
                case 1011://开启麦克风权限
                    // Requests the microphone with its description text; PermissionX explains
                    // before asking and routes permanent denials to settings, and
                    // onRecordAudioResult receives the outcome with the message that asked for it.
                    List<String> permissions = new ArrayList<>();
                    permissions.add(Manifest.permission.RECORD_AUDIO);
                    Map<String, String> descriptions = new HashMap<>();
                    descriptions.put(Manifest.permission.RECORD_AUDIO, "麦克风:用于录制语音病程");

                    PermissionX.init(this)
                            .permissions(permissions)
                            .explainReasonBeforeRequest()
                            .onExplainRequestReason((callback, rationales) -> showRationaleDialog(descriptions, callback, rationales))
                            .onForwardToSettings((callback, denied) -> showDeniedDialog(descriptions, callback, denied))
                            .request((isAllGranted, grantedList, deniedList) -> onRecordAudioResult(jsonObject, isAllGranted, grantedList, deniedList));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * No-op confirm action for the no-authority dialog; closing the dialog is all the button needs
     * to do.
     */
    private static void doNothing() {
    }

    /**
     * Only when every requested permission is granted does it open the medical record page with
     * item_id and medical_id from the message (0 when missing) and close this screen; otherwise a
     * toast explains that recording is unavailable.
     */
    private void onRecordAudioResult(JSONObject jsonObject, boolean isAllGranted, List<String> grantedList, List<String> deniedList) {
        if (isAllGranted) {
            getNavigator().openMedicalRecordPage(jsonObject.optInt("item_id"), jsonObject.optInt("medical_id"), 0, 0, "", 10010);
            finish();
        } else {
            ToastUtils.showLong("您未开启麦克风权限,无法启用录音功能!");
        }
    }

    /**
     * Only the success path is overridden: it stores the poster address and starts the countdown
     * that enables the save button.
     */
    private void loadPosterUrl() {
        RoomRepository.getInstance().getRoomString(appointmentId, pageTitle, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result, ResponseStatus status) {
                Logger.logI(statusBarConfig + "#getRoomPosterImage#posterUrl:" + result);
                posterUrl = result;
                handler.post(countdownRunnable);
            }
        });
    }

    private void onSavePosterClick(View view) {
        downloadPoster(posterUrl);
    }

    /**
     * An empty address shows the failure toast. Otherwise the download runs on the shared thread
     * pool so it does not wait behind other AsyncTasks on the serial default executor.
     */
    private void downloadPoster(String mPosterUrl) {
        Logger.logI(statusBarConfig + "#downloadPoster#mPosterUrl：" + mPosterUrl);
        if (StringUtils.isEmpty(mPosterUrl)) {
            ToastUtils.showShort(R.string.room_poster_create_fail);
        } else {
            new DownloadImageTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mPosterUrl);
        }
    }

    /**
     * Holds the activity weakly and does nothing once it has been collected. Message 262 carries a
     * progress value and shows the poster progress dialog.
     */
    public class ActivityHandler extends Handler {

        private final WeakReference<RoomBrowserActivity> activityReference;

        public ActivityHandler(RoomBrowserActivity activity) {
            activityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RoomBrowserActivity activity = activityReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 262:
                    //正在下载
                    int progress = (int) msg.obj;
                    showPosterProgressStatic(RoomBrowserActivity.this);
                    break;
            }
        }
    }

    /**
     * Static entries that forward to the instance methods showing or dismissing the poster dialog.
     */
    static void showPosterProgressStatic(final RoomBrowserActivity activity) {
        activity.showPosterProgress();
    }

    /**
     * The dialog is created on first use and reused for later downloads.
     */
    private void showPosterProgress() {
        if (posterProgressDialog == null) {
            posterProgressDialog = createProgressDialog(getString(R.string.room_poster_create), false);
        }
        posterProgressDialog.show();
    }

    static void dismissPosterDialog(final RoomBrowserActivity activity) {
        activity.dismissPosterProgress();
    }

    private void dismissPosterProgress() {
        if (posterProgressDialog != null && posterProgressDialog.isShowing()) {
            posterProgressDialog.dismiss();
        }
    }

    public class DownloadImageTask extends AsyncTask<String, Integer, String> {

        private RoomBrowserActivity activity;

        public DownloadImageTask(RoomBrowserActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onCancelled() {
            Logger.logI(statusBarConfig + "#DownloadImageAsyncTask#onCancelled");
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            Logger.logI(statusBarConfig + "#DownloadImageAsyncTask#onPreExecute");
            super.onPreExecute();
        }

        /**
         * Returns the cached file path, or null when the address is malformed, the request fails
         * or the server reports an error. A 200 response with a "code" header other than "0"
         * counts as an error; for error statuses, getInputStream throws an IOException that ends
         * up as null.
         */
        @Override
        protected String doInBackground(String... params) {
            Logger.logI(statusBarConfig + "#DownloadImageAsyncTask#doInBackground#params" + params[0]);
            InputStream input = null;
            FileOutputStream outputStream = null;
            URL url = null;
            try {
                url = new URL(params[0]);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            if (url == null) {
                return null;
            }
            try {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                connection.setRequestMethod("GET");
                connection.setConnectTimeout(5 * 1000);
                connection.setReadTimeout(5 * 1000);
                connection.setDoInput(true);
                connection.setDoOutput(false);
                connection.connect();

                int responseCode = connection.getResponseCode();
                String code = getHeaderOrDefault(connection, "code", "");
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    if (!code.isEmpty() && !StringUtils.contentEquals(code, "0")) {
                        return null;
                    }
                }
                int fileLength = connection.getContentLength();
                File cacheDir = activity.getCacheDir();
                // A random name in the app cache directory gives each download its own file, so
                // repeated saves never overwrite each other.
                File file = new File(cacheDir, UUID.randomUUID().toString() + ".jpg");
                String filePath = file.getPath();
                if (!file.exists()) {
                    File parentPath = file.getParentFile();
                    if (parentPath != null) {
                        parentPath.mkdirs();
                    }
                }
                outputStream = new FileOutputStream(file);

                long total = 0;
                input = connection.getInputStream();
                byte buffer[] = new byte[1024];
                int nRead = 0;
                while ((nRead = input.read(buffer)) > 0) {
                    // total 当前累计大小，fileLength:文件总大小
                    total += nRead;
                    // Percent done is bytes so far times 100 divided by the reported length; for
                    // example 2048 of 8192 bytes gives 25. total is a long, so the product cannot
                    // overflow an int.
                    publishProgress((int) (total * 100 / fileLength));
                    outputStream.write(buffer, 0, nRead);

                }
                return filePath;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                // Both streams are closed whatever happened above; errors while closing are only
                // printed.
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Returns defaultValue when the response has no header with that name.
         */
        private String getHeaderOrDefault(HttpURLConnection connection, String name, String defaultValue) {
            String result = connection.getHeaderField(name);
            if (result == null) {
                return defaultValue;
            } else {
                return result;
            }
        }

        /**
         * Runs on the UI thread; the message is passed straight to handleMessage rather than
         * queued, so the progress dialog is shown during this call.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            Logger.logI(statusBarConfig + "#DownloadImageAsyncTask#onProgressUpdate");
            ActivityHandler activityHandler = messageHandler;
            Message message = activityHandler.obtainMessage();
            message.obj = progress[0];
            message.what = 262;
            activityHandler.handleMessage(message);
        }

        /**
         * On failure it dismisses the dialog and shows the failure toast; otherwise it decodes the
         * file scaled to the screen, saves it to the gallery and reports success.
         */
        @Override
        protected void onPostExecute(String result) {
            Logger.logI(statusBarConfig + "#onPostExecute#" + result);
            if (result == null) {
                dismissPosterDialog(RoomBrowserActivity.this);
                ToastUtils.showShort(R.string.room_poster_create_fail);
                return;
            }
            Bitmap bitmap = BitmapUtil.decodeFitScreenFile(result);
            BitmapUtils.saveToGallery(bitmap);
            dismissPosterDialog(RoomBrowserActivity.this);
            ToastUtils.showLong(R.string.room_poster_create_success);
        }
    }

    /**
     * The save-image item is included only when setImage is true; the other items are always
     * present.
     */
    private void showShareDialog(boolean setImage) {
        List<ShareItem> shareItems = new ArrayList<>();
        shareItems.add(new ShareItem(1, R.drawable.ic_share_wei_chat, getString(R.string.share_wei_chat)));
        shareItems.add(new ShareItem(3, R.drawable.ic_share_qq, getString(R.string.share_qq)));
        if (setImage) {
            shareItems.add(new ShareItem(7, R.drawable.ic_share_save_img, getString(R.string.share_save_img)));
        }
        shareItems.add(new ShareItem(5, R.drawable.ic_share_copy_link, getString(R.string.share_copy_link)));
        shareDialog = new ShareDialog(this, shareItems);
        shareDialog.setOnShareClickListener(new ShareDialog.OnShareClickListener() {
            @Override
            public void onSaveImageClick() {
                // Captures the entire WebView content as a bitmap and writes it to the gallery.
                BitmapUtils.saveToGallery(captureViewToBitmap(contentWebView));
            }

            @Override
            public void onWeChatClick() {
                getShareManager().shareWebToWeChat(RoomBrowserActivity.this, shareEntity);
            }

            @Override
            public void onWeChatMomentsClick() {

            }

            @Override
            public void onQqZoneClick() {

            }

            @Override
            public void onQqClick() {
                getShareManager().shareWebToQq(RoomBrowserActivity.this, shareEntity);
                Logger.logD("tag_common", statusBarConfig + "->onQqClick()->mShareEntity:" + shareEntity);
            }

            @Override
            public void onCopyLinkClick() {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies the address from the last message when present, otherwise the last
                // address the page navigated to.
                ClipData data = ClipData.newPlainText("Label", StringUtils.isEmpty(shareUrl) ? pageUrl : shareUrl);
                clipboardManager.setPrimaryClip(data);
                ToastUtils.showShort(R.string.share_link_copied);
            }
        });
    }

    /**
     * Builds the file-share dialog with two targets and also creates downloadCallback, which is
     * why message type 4 calls this before starting a download.
     */
    private void showSaveShareDialog() {
        List<ShareItem> shareItems = new ArrayList<>();
        shareItems.add(new ShareItem(1, R.drawable.ic_share_wei_chat, getString(R.string.share_wei_chat)));
        shareItems.add(new ShareItem(3, R.drawable.ic_share_qq, getString(R.string.share_qq)));
        saveShareDialog = new ShareDialog(this, shareItems);
        saveShareDialog.setOnShareClickListener(new ShareDialog.OnShareClickListener() {
            @Override
            public void onSaveImageClick() {

            }

            @Override
            public void onWeChatClick() {
                // 10 << 20 is 10,485,760 bytes (10 MiB); larger files are refused with a toast
                // instead of being shared.
                if (FileUtil.getFileSize(shareEntity.getPath()) > (10 << 20)) {
                    ToastUtils.showShort(R.string.not_support_share);
                } else {
                    getShareManager().shareFileToWeChat(shareEntity);
                }
            }

            @Override
            public void onWeChatMomentsClick() {

            }

            @Override
            public void onQqZoneClick() {

            }

            @Override
            public void onQqClick() {
                getShareManager().shareFileToQq(getActivity(), shareEntity);
            }

            @Override
            public void onCopyLinkClick() {

            }
        });
        downloadCallback = new MediaDownloadManager.DownloadCallback() {
            @Override
            public void onProgress(String url, int percent) {
                // Progress is applied only to the download for the current share address, so other
                // downloads cannot move this bar.
                if (downloadProgressDialog != null && downloadProgressDialog.isShowing() && url.equals(shareEntity.getUrl())) {
                    downloadProgressDialog.setProgress(percent);
                }
            }

            @Override
            public void onComplete(String url, String path) {
                if (downloadProgressDialog != null && downloadProgressDialog.isShowing()) {
                    downloadProgressDialog.dismiss();
                }
                // The follow-up runs on the main thread, and the dialog opens only if the finished
                // address still matches the current share, so a download that finishes after a
                // newer share message does not show it.
                AppExecutors.getInstance().getMainThreadExecutor().execute(() -> onDownloaded(url));
            }

            private void onDownloaded(String url) {
                if (url.equals(shareEntity.getUrl())) {
                    if (saveShareDialog != null) {
                        saveShareDialog.show();
                    }
                }
            }
        };
    }

    /**
     * Hands page downloads to whatever app handles the address; when no app can handle it, the
     * exception is printed and nothing else happens.
     */
    private class ExternalDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
