package download;

import cn.velmeria.doctorlibrary.util.fileloader.downloader.FileLoadListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.config.ServerConfig;
import storage.StorageManager;

/**
 * 病历多媒体资料下载管理
 * <p>
 * Keeps the downloads of medical-record media files, one per file name, and tells its listeners
 * how each goes. A file is saved as the material of its medical record (StorageManager's media
 * path) and fetched from the DFS video folder, the same places the player reads. Listener calls
 * arrive on the main thread.
 */
public class FileDownloader {

    private final List<FileLoadListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The downloads asked for so far, by file name, with their current state.
     */
    private final Map<String, MediaDownloadInfo> downloads = new HashMap<>();
    private final DownloadManager downloadManager = new DownloadManager();

    public void addListener(FileLoadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(FileLoadListener listener) {
        listeners.remove(listener);
    }

    /**
     * Hands the callback the download of this file as it stands, or null when none was asked for.
     */
    public void download(CharSequence fileName, OnDownloadInfoListener listener) {
        listener.onDownloadInfo(downloads.get(String.valueOf(fileName)));
    }

    /**
     * Where the downloaded copy of a record's file is kept.
     */
    public String getCachedFilePath(CharSequence fileName, int medicalId) {
        return StorageManager.getInstance().getMediaPath(fileName, medicalId + "");
    }

    public String getLocalFilePath(CharSequence fileName, int medicalId) {
        return getCachedFilePath(fileName, medicalId);
    }

    /**
     * Whether the file is being downloaded now, so a list shows it as downloading.
     */
    public boolean isAutoDownload(CharSequence fileName) {
        MediaDownloadInfo info = downloads.get(String.valueOf(fileName));
        return info != null && info.getState() == 1;
    }

    /**
     * Starts (or joins) the download of the info's file. A file that is already on the device is
     * reported done at once.
     */
    void start(MediaDownloadInfo info) {
        final String fileName = info.getFileName();
        final String url = ServerConfig.getDfsBase() + "3004/1/" + fileName;
        final String localPath = getLocalFilePath(fileName, info.getMedicalId());
        downloads.put(fileName, info);
        info.setState(1);
        for (FileLoadListener listener : listeners) {
            listener.onStartDownload(url);
        }
        downloadManager.download(localPath, url, new DownloadListener() {
            @Override
            public void onProgress(String key, int total, int downloaded) {
                info.setTotalSize(total);
                info.setDownloadedSize(downloaded);
                for (FileLoadListener listener : listeners) {
                    listener.onLoadProgressChange(url, total, downloaded);
                }
            }

            @Override
            public void onFinished(String key, DownloadStatus status) {
                if (status == DownloadStatus.SUCCESSFUL || status == DownloadStatus.FILE_EXISTS) {
                    info.setState(2);
                    for (FileLoadListener listener : listeners) {
                        listener.onLoadSuccessful(localPath);
                    }
                } else {
                    info.setState(3);
                    for (FileLoadListener listener : listeners) {
                        listener.onLoadFailed(url, localPath);
                    }
                }
            }
        });
    }

    /**
     * Told the download of one file.
     */
    public interface OnDownloadInfoListener {
        /**
         * @param info the file's download, or null when none was asked for
         */
        void onDownloadInfo(MediaDownloadInfo info);
    }
}
