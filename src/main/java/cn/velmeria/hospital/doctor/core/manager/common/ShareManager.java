/*
 * Shares a web page or a local file to a WeChat chat or to QQ. The WeChat methods first check that
 * the app is installed, then build a WXMediaMessage and pass it to send, which wraps it in a chat
 * request for the shared API object. The QQ methods build an ACTION_SEND intent, with plain text
 * for pages and a content URI for files. startQq then pins that intent to the QQ package and
 * starts it from the given activity, or from the constructor's activity when none is passed.
 */
package cn.velmeria.hospital.doctor.core.manager.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.ShareEntity;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;

/**
 * 分享：把网页或文件分享到微信好友或QQ
 * <p>
 * WeChat shares go through the WeChat SDK ({@link WxApiManager}); its reply comes back to
 * WXEntryActivity. QQ shares hand the text or file to QQ with a send intent.
 */
public class ShareManager {

    private static final String TAG = "ShareManager";
    /**
     * QQ intents are pinned to this package, so when no app with it can take the send intent,
     * startActivity throws and the user sees a toast instead.
     */
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    /**
     * This is the FileProvider authority for file URIs; getUriForFile throws
     * IllegalArgumentException when the file lies outside the paths this provider exposes.
     */
    private static final String FILE_PROVIDER = "cn.velmeria.hospital.doctor.FileProvider4Camera";

    /**
     * startQq uses this only when its caller passes a null activity.
     */
    private final Activity activity;

    public ShareManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * 分享网页到微信好友
     */
    public void shareWebToWeChat(Activity activity, ShareEntity shareEntity) {
        IWXAPI api = WxApiManager.getWxApi();
        // Nothing is sent when WeChat is missing; the user only gets a toast.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort(R.string.share_wei_chat_not_installed);
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareEntity.getUrl();
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = shareEntity.getTitle();
        message.description = shareEntity.getContent();
        send(api, "webpage", message);
    }

    public void shareToWeChat(Activity activity, ShareEntity shareEntity) {
        shareWebToWeChat(activity, shareEntity);
    }

    /**
     * 分享本地文件到微信好友
     */
    public void shareFileToWeChat(ShareEntity shareEntity) {
        IWXAPI api = WxApiManager.getWxApi();
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort(R.string.share_wei_chat_not_installed);
            return;
        }
        WXFileObject fileObject = new WXFileObject();
        fileObject.filePath = shareEntity.getPath();
        WXMediaMessage message = new WXMediaMessage(fileObject);
        // Without a title the file name is used, e.g. path /sdcard/report.pdf gives the title
        // report.pdf.
        message.title = StringUtils.isEmpty(shareEntity.getTitle()) ? new File(shareEntity.getPath()).getName() : shareEntity.getTitle();
        send(api, "file", message);
    }

    private static void send(IWXAPI api, String type, WXMediaMessage message) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the type followed by the current millis, e.g. type file at 123
        // gives file123, so each request gets its own id.
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        // WXSceneSession sends to a single chat rather than to moments or favorites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // A false result only shows in the log; the user is not told.
        boolean sent = api.sendReq(req);
        Logger.I(TAG, "share to WeChat " + type + " sent:" + sent);
    }

    /**
     * 分享网页到QQ：标题、描述和链接作为文字发给QQ
     */
    public void shareWebToQq(Activity activity, ShareEntity shareEntity) {
        StringBuilder text = new StringBuilder();
        if (!StringUtils.isEmpty(shareEntity.getTitle())) {
            text.append(shareEntity.getTitle()).append('\n');
        }
        if (!StringUtils.isEmpty(shareEntity.getContent())) {
            text.append(shareEntity.getContent()).append('\n');
        }
        // The URL is always the last line, and an empty title or content gets no line, e.g. title
        // A, no content and URL u give "A", a newline, then "u".
        text.append(shareEntity.getUrl());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        startQq(activity, intent);
    }

    public void shareToQQ(Activity activity, ShareEntity shareEntity) {
        shareWebToQq(activity, shareEntity);
    }

    /**
     * 分享本地文件到QQ
     */
    public void shareFileToQq(Activity activity, ShareEntity shareEntity) {
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(activity, FILE_PROVIDER, new File(shareEntity.getPath()));
        } catch (IllegalArgumentException e) {
            Logger.logE(TAG, "shareFileToQq: " + e.getMessage());
            ToastUtils.showShort(R.string.not_support_share);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant QQ could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startQq(activity, intent);
    }

    private void startQq(Activity from, Intent intent) {
        intent.setPackage(QQ_PACKAGE);
        try {
            (from != null ? from : activity).startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(R.string.share_qq_not_installed);
        }
    }
}
