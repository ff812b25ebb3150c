/*
 * Shows a material template's preview page in a WebView and lets the user either have the template
 * emailed or download it and open it on the device. initData reads itemId from the arguments.
 * initViews configures the WebView, then calls loadTemplateInfo, which fetches the template
 * record, stores it in materialInfo and loads its preview URL. Both the email path and the
 * download path need materialInfo and stop with a toast while it is still null. A download goes
 * into the storage download directory under the template's original name, behind a canonical-path
 * check and the downloading flag.
 */
package cn.velmeria.hospital.doctor.ui.enterprise.elr.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.enterprise.ELRMaterialTempInfo;
import cn.velmeria.hospital.doctor.core.manager.common.FileOpenManager;
import cn.velmeria.hospital.doctor.data.repositories.DcDutyRepository;
import cn.velmeria.hospital.doctor.ui.base.NewBaseFragment;
import cn.velmeria.hospital.doctor.view.dialog.EmailInputDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.FileUtils;

import app.http.ResponseStatus;
import app.http.ResultCallback;

import download.DownloadListener;
import download.DownloadManager;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import storage.StorageManager;

import java.io.File;
import java.io.IOException;

/**
 * 功能描述：ELR下载模板Fragment
 */
public class ELRDownloadTemplateFragment extends NewBaseFragment {

    @FindViewById(R.id.fragment_elr_download_template_wv)
    private WebView webView;
    @FindViewById(R.id.fragment_elr_download_template_progressbar)
    private SmoothProgressBar progressBar;

    /**
     * Read from the "item_id" argument; it keys both the template request and the email request.
     */
    private int itemId;
    /**
     * Stays null until loadTemplateInfo gets a non-null result, so a tap before that or after a
     * failed load only shows a toast.
     */
    private ELRMaterialTempInfo materialInfo;

    /**
     * Makes repeated taps no-ops while a download is in flight; it is cleared only in the finish
     * callback for this download's own path.
     */
    private boolean downloading = false;

    /**
     * Builds the local path, deletes any earlier copy there, downloads the file URL into it, then
     * opens the file or shows a failure toast.
     */
    private void downloadTemplate() {
        if (downloading) {
            return;
        }
        if (materialInfo == null) {
            ToastUtils.showShort("模板下载失败，请重试！");
            return;
        }
        // The path is plain string concatenation, so the directory path needs a trailing
        // separator. Without it, "/d/Download" + "a.doc" becomes "/d/Downloada.doc", which the
        // check below rejects.
        final String dirPath = StorageManager.getInstance().getDownloadDirPath();
        final String filePath = dirPath + materialInfo.getOriginalName();
        // A server-supplied name such as "../x.doc" resolves outside the download directory and is
        // refused here, before any dialog or flag is set.
        if (!isInsideDir(dirPath, filePath)) {
            ToastUtils.showShort("模板下载失败，请重试！");
            return;
        }
        final ProgressDialog progressDialog = createProgressDialog("模板加载中...");
        progressDialog.show();
        // Set only after every early return, so a rejected request never leaves the flag stuck on.
        downloading = true;
        // Clears an existing file at the same path so the download writes into a fresh file.
        if (FileUtils.isFileExists(filePath)) {
            FileUtils.delete(filePath);
        }
        new DownloadManager().download(filePath, materialInfo.getFileUrl(), new DownloadListener() {
            @Override
            public void onProgress(String path, int totalSize, int currentSize) {
                Logger.D(tag + "->downloadAudioFile()-->onProgressChange()->filePath:" + path + ", totalSize:" + totalSize + ", currentSize:" + currentSize);
            }

            @Override
            public void onFinished(String path, DownloadStatus downloadResult) {
                Logger.D(tag + "->downloadAudioFile()-->onDownloadFinish()->path:" + path + ", downloadResult:" + downloadResult.toString());
                // Callbacks reporting any other path return here, before the dialog is dismissed
                // or the flag is reset.
                if (!filePath.equals(path)) {
                    return;
                }
                progressDialog.dismiss();
                downloading = false;
                if (downloadResult == DownloadStatus.SUCCESSFUL) {
                    // On success the file goes to FileOpenManager with the type argument 1. Every
                    // other status ends in the retry toast.
                    FileOpenManager.getInstance().openFileWithType(getActivity(), filePath, 1);
                } else {
                    // 下载失败
                    ToastUtils.showShort("模板下载失败，请重试！");
                }
            }
        });
    }

    /**
     * Resolves both paths canonically, which removes ".." segments, and checks that the target
     * starts with the base plus one separator. For example, base "/d/dl" accepts "/d/dl/a.doc" but
     * rejects "/d/dl2/a.doc" and "/d/dl" itself. If resolution throws IOException, the method
     * returns false.
     */
    private static boolean isInsideDir(String dirPath, String filePath) {
        try {
            String base = new File(dirPath).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A failure shows the generic load-failed toast. A success with a null body leaves
     * materialInfo null and the WebView empty.
     */
    private void loadTemplateInfo() {
        DcDutyRepository.getInstance().getMaterialTemplate(itemId, new ResultCallback<ELRMaterialTempInfo>() {
            @Override
            public void onFailed(ResponseStatus errStatus) {
                super.onFailed(errStatus);
                ToastUtils.showShort(R.string.load_data_faild);
            }

            @Override
            public void onSuccess(ELRMaterialTempInfo elrMaterialTempInfo, ResponseStatus responseStatus) {
                if (elrMaterialTempInfo != null) {
                    materialInfo = elrMaterialTempInfo;
                    webView.loadUrl(materialInfo.getPreviewUrl());
                }
            }
        });
    }

    /**
     * Enables JavaScript and DOM storage, turns off caching and file access, and exposes the host
     * activity to page scripts under the name "native". The two file-URL access setters exist only
     * from API 16, which is why they sit behind the version check.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true); //设置使用够执行JS脚本
        webView.getSettings().setDomStorageEnabled(true); //启用DOM存储
        webView.getSettings().setUseWideViewPort(true); //设置webview推荐使用的窗口
        webView.getSettings().setLoadWithOverviewMode(true); //设置webview加载的页面的模式
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        webView.addJavascriptInterface(getActivity(), "native");
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(false); // 禁用file域协议加载
        if (Build.VERSION.SDK_INT >= 16) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false); // 禁止file域访问其他域资源
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false); // 禁止file域访问其他域资源
        }
        webView.getSettings().setSavePassword(false);
        webView.setWebChromeClient(new ProgressWebChromeClient());
    }

    /**
     * Shows the progress bar while the page loads and hides it at exactly 100. For example,
     * progress 80 keeps it visible and 100 hides it.
     */
    private class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
        }
    }

    private void sendTemplateEmail(String email) {
        sendEmail(email);
    }

    /**
     * The dialog's negative-button listener takes the entered address as a String and forwards it
     * to sendTemplateEmail.
     */
    private void showEmailDialog() {
        EmailInputDialog emailInputDialog = new EmailInputDialog(getActivity());
        emailInputDialog.setNegativeBtnClickListener(this::sendTemplateEmail);
        emailInputDialog.show();
    }

    /**
     * The email button opens the address dialog. The second bound id starts downloadTemplate.
     */
    @OnClick({R.id.fragment_elr_download_template_bottom_email_btn,
            R.id.fragment_elr_upload_case_bottom_wechat_btn
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_elr_download_template_bottom_email_btn:
                // 邮件
                showEmailDialog();
                break;
            case R.id.fragment_elr_upload_case_bottom_wechat_btn:
                // 微信
                downloadTemplate();
                break;
            default:
                break;
        }
    }

    /**
     * Sends itemId, the address, the template's file name and the fixed value 1 to
     * updatePlanRemark. The dialog is dismissed in onFinish, so it closes after both the success
     * and the failure toast.
     */
    private void sendEmail(String email) {
        if (materialInfo == null) {
            ToastUtils.showShort("模板获取失败，无法发送到邮箱");
            return;
        }
        final ProgressDialog progressDialog = createProgressDialog("邮件发送中...");
        progressDialog.show();
        DcDutyRepository.getInstance().updatePlanRemark(itemId, email, materialInfo.getFileName(), 1, new ResultCallback<Void>() {
            @Override
            public void onFailed(ResponseStatus errStatus) {
                super.onFailed(errStatus);
                ToastUtils.showShort("邮件发送失败，请重试！");
            }

            @Override
            public void onSuccess(Void aVoid, ResponseStatus responseStatus) {
                ToastUtils.showShort("邮件发送成功");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Bundle.getInt returns 0 when "item_id" is missing.
        itemId = getArguments().getInt("item_id");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_elr_download_template;
    }

    @Override
    public void initViews(View view) {
        // The WebView is configured before loadTemplateInfo, so the settings are already in place
        // when the preview URL loads.
        initWebView();
        loadTemplateInfo();
    }
}
