/*
 * Maps a file path's extension to a MIME type and asks the system for an app that can view the
 * file through a FileProvider content URI. Both public methods share getMimeType and
 * openWithMimeType, and they differ only in the fallback type used when the extension is unknown.
 * One lazily created instance holds the extension table.
 */
package cn.velmeria.hospital.doctor.core.manager.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 文件打开管理
 * <p>
 * Opens a downloaded local file with an installed app that can view it. The file is shared through
 * the app's FileProvider, and the viewer is chosen by the MIME type of the file name's extension.
 */
public class FileOpenManager {

    /**
     * 文件类型：文档（项目模板等），与发送模板到邮箱时的 file_type 1 相同
     */
    private static final int FILE_TYPE_DOCUMENT = 1;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance,
     * table included.
     */
    private static volatile FileOpenManager instance;

    /**
     * 扩展名 -> MIME, for the files the projects hand out. Extensions not listed here are asked of
     * the system's MimeTypeMap.
     */
    private final Map<String, String> mimeTypes = new HashMap<>();

    /**
     * Keys are lowercase because getMimeType lowercases the extension before the lookup.
     */
    private FileOpenManager() {
        mimeTypes.put("doc", "application/msword");
        mimeTypes.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        mimeTypes.put("xls", "application/vnd.ms-excel");
        mimeTypes.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        mimeTypes.put("ppt", "application/vnd.ms-powerpoint");
        mimeTypes.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        mimeTypes.put("pdf", "application/pdf");
        mimeTypes.put("txt", "text/plain");
        mimeTypes.put("zip", "application/zip");
        mimeTypes.put("rar", "application/x-rar-compressed");
        mimeTypes.put("jpg", "image/jpeg");
        mimeTypes.put("jpeg", "image/jpeg");
        mimeTypes.put("png", "image/png");
        mimeTypes.put("gif", "image/gif");
        mimeTypes.put("mp3", "audio/mpeg");
        mimeTypes.put("mp4", "video/mp4");
    }

    public static FileOpenManager getInstance() {
        if (instance == null) {
            synchronized (FileOpenManager.class) {
                if (instance == null) {
                    instance = new FileOpenManager();
                }
            }
        }
        return instance;
    }

    /**
     * 打开文件：查看方式由文件扩展名决定，未知扩展名交给任何能打开文件的应用
     */
    public void openFile(Context context, String filePath) {
        openWithMimeType(context, filePath, getMimeType(filePath, "*/*"));
    }

    /**
     * 按文件类型打开文件
     *
     * @param type 文件类型，1 文档：扩展名未知时仍只交给文档类应用
     */
    public void openFileWithType(Context context, String filePath, int type) {
        String fallback = type == FILE_TYPE_DOCUMENT ? "application/*" : "*/*";
        openWithMimeType(context, filePath, getMimeType(filePath, fallback));
    }

    private String getMimeType(String filePath, String fallback) {
        String name = new File(filePath).getName();
        int dot = name.lastIndexOf('.');
        // Example: "report.PDF" has its dot at index 6 and yields the extension pdf, hence
        // application/pdf; "notes." (dot last) and "README" (no dot) get the fallback.
        if (dot < 0 || dot == name.length() - 1) {
            return fallback;
        }
        String extension = name.substring(dot + 1).toLowerCase(Locale.ROOT);
        String mimeType = mimeTypes.get(extension);
        // The own table is consulted first, so its entries win over the system MimeTypeMap for
        // those extensions.
        if (mimeType == null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return mimeType == null ? fallback : mimeType;
    }

    private void openWithMimeType(Context context, String filePath, String mimeType) {
        // The screen may be gone by the time a download finishes.
        if (context == null) {
            return;
        }
        File file = new File(filePath);
        // isFile is false both for a missing path and for a directory, and both are reported as a
        // missing file.
        if (!file.isFile()) {
            ToastUtils.showShort("文件不存在");
            return;
        }
        Uri uri;
        try {
            // The authority is the package name plus .FileProvider4Camera; getUriForFile throws
            // IllegalArgumentException when the file lies outside the provider's configured paths.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider4Camera", file);
        } catch (IllegalArgumentException e) {
            // 文件不在 FileProvider 可共享的目录下
            ToastUtils.showShort("文件打开失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        // Grants the chosen viewer temporary read access to the content URI; without it the viewer
        // cannot read the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context, such as the application, needs a
            // new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("未找到可打开该文件的应用");
        }
    }
}
