/*
 * Loads the text of long messages, trying an in-memory cache, then a file in the SMS text folder,
 * then a download from the URL AppConfig builds. File reads run in an AsyncTask and report in
 * onPostExecute, caching non-empty text under the file name. A download is run on the network
 * executor and always ends by reading the downloaded file the same way. A cache hit or a path that
 * resolves outside the text folder reports to the listener at once, the latter with "".
 */
package cn.velmeria.hospital.doctor.core.manager.tw;

import android.os.AsyncTask;
import androidx.collection.LruCache;
import android.text.TextUtils;

import app.executor.AppExecutors;
import cn.velmeria.hospital.doctor.core.AppConfig;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.manager.storage.SdManager;
import cn.velmeria.hospital.doctor.ui.tw.common.util.FileDownloader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class MsgLongTextManager {
    /**
     * The default LruCache size counts entries, so up to 30 texts are kept and the least recently
     * used is dropped first.
     */
    private LruCache<String, String> cacheTextContent = new LruCache<>(30);

    public void getLongTextContent(final String fileName, final MsgInfo msgInfo, final OnLongTextListener onLongTextListener) {
        String contentText = cacheTextContent.get(fileName);
        final String textFolder = SdManager.getInstance().getSmsTextPath();
        final String localPath = textFolder + fileName;
        if (!TextUtils.isEmpty(contentText)) {
            onLongTextListener.onLongTextResult(fileName, contentText);
        } else {
            File localFile = new File(localPath);
            // A name such as "../x" resolves outside the text folder and is refused with an empty
            // result.
            if (!isInsideFolder(textFolder, localFile)) {
                onLongTextListener.onLongTextResult(fileName, "");
                return;
            }
            if (localFile.exists()) {
                getLongTextFromFile(fileName, localFile, new OnLongTextListener() {
                    @Override
                    public void onLongTextResult(String fileName, String contentText) {
                        // An empty local file triggers a fresh download using the payload's "p"
                        // value, while the result is cached and reported under the name first
                        // asked for.
                        if (TextUtils.isEmpty(contentText)) {
                            String longTextUrlName = msgInfo.getMsgPayload().getString("p");
                            final String requestedName = fileName;
                            getLongTextFromWeb(longTextUrlName, localPath, msgInfo.getSenderId(), new OnLongTextListener() {
                                @Override
                                public void onLongTextResult(String remoteName, String text) {
                                    if (text != null) {
                                        cacheTextContent.put(requestedName, text);
                                    }
                                    onLongTextListener.onLongTextResult(requestedName, text);
                                }
                            });
                        } else {
                            onLongTextListener.onLongTextResult(fileName, contentText);
                        }
                    }
                });
            } else {
                // With no local file the requested name itself is downloaded; caching then happens
                // in getLongTextFromFile.
                getLongTextFromWeb(fileName, localPath, msgInfo.getSenderId(), onLongTextListener);
            }
        }
    }

    public void getLongTextFromFile(final String fileName, final File localFile, final OnLongTextListener onLongTextListener) {
        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... params) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(localFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                // A file that could not be opened leaves fis null, which getString turns into "".
                String contentText = getString(fis);
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return contentText;
            }

            @Override
            protected void onPostExecute(String contentText) {
                super.onPostExecute(contentText);
                if (contentText != null || !TextUtils.isEmpty(contentText)) {
                    cacheTextContent.put(fileName, contentText);
                }
                onLongTextListener.onLongTextResult(fileName, contentText);
            }
        }.execute("");
    }

    public void getLongTextFromWeb(final String fileName, final String localPath, int sendId, final OnLongTextListener onLongTextListener) {
        FileDownloader fileDownloader = new FileDownloader(localPath, AppConfig.getMsgLongTextUrl(fileName, sendId), new FileDownloader.DownloadListener() {
            @Override
            public void onDownloadFinish(String filePath, FileDownloader.DownloadResult downloadResult) {
                // The file is read whatever the download result is, so a failed download reports
                // whatever text is on disk, or "" when none is.
                getLongTextFromFile(fileName, new File(localPath), onLongTextListener);
            }

            @Override
            public void onProgressChange(String filePath, int totalSize, int currentSize) {

            }
        });
        AppExecutors.getInstance().getNetworkExecutor().execute(fileDownloader);
    }

    public String getString(InputStream inputStream) {
        // the file could not be opened, e.g. after a failed download
        if (inputStream == null) {
            return "";
        }
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        char[] buffer = new char[1024];
        int count;
        try {
            // Reading in chunks keeps line breaks, so "a\nb" comes back as "a\nb".
            while ((count = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private static boolean isInsideFolder(String folder, File file) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = file.getCanonicalPath();
            // The separator is appended so a sibling such as "/data/textOther/a" is not accepted
            // for the folder "/data/text".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public interface OnLongTextListener {
        void onLongTextResult(String fileName, String contentText);
    }


}
