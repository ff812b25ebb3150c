/*
 * Downloads a URL with HTTP GET into a sibling ".tmp" file and renames it to the save path once
 * the body is fully read. Progress and a final SUCCESSFUL or FAILED state go to an optional
 * listener through the main-thread executor. run() does blocking network I/O and hands every
 * callback off to that executor. A static lock shared by all instances guards directory and file
 * creation.
 */
package app.transfer;

import app.executor.AppExecutors;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader implements Runnable {

	/**
	 * Static and public, so every downloader takes the same monitor around mkdirs and
	 * createNewFile.
	 */
	public static final Object FILE_LOCK = new Object();
	private String				url;
	private String				savePath;
	private DownloadListener	listener;

	public FileDownloader(String savePath,String url, DownloadListener listener) {
		this.savePath = savePath;
		this.url=url;
		this.listener = listener;
	}

	@Override
	public void run() {
		// download into a temporary file that is renamed once complete
		File file = new File(savePath + ".tmp");
		// Stays FAILED unless the whole stream is copied and renamed; a non-200 reply or an
		// IOException leaves it unchanged.
		DownloadState state = DownloadState.FAILED;
		// Removes a stale temp file from an earlier run so writing starts from an empty file.
		if (file.exists()) {
			file.delete();
		}
		HttpURLConnection connection = null;
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Connect and per-read waits over 5 seconds throw SocketTimeoutException, an
			// IOException, which ends in the failure branch below.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setRequestMethod("GET");
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				is = connection.getInputStream();
				synchronized (FILE_LOCK) {
					file.getParentFile().mkdirs();
					file.createNewFile();
				}
				fos = new FileOutputStream(file);

				byte[] buffer = new byte[1024];
				int length;
				long time = System.currentTimeMillis();

				int current = 0;
				// getContentLength returns -1 when the server sends no Content-Length, so
				// listeners can see total = -1 during progress.
				int total = connection.getContentLength();
				while ((length = is.read(buffer)) != -1) {
					fos.write(buffer, 0, length);
					current += length;

					// Throttles progress to at most one post per 200 ms; a download finishing in
					// 150 ms posts no intermediate progress, only the final one.
					if (System.currentTimeMillis() - time > 200) {
						time = System.currentTimeMillis();
						postProgress(total, current);
					}
				}
				fos.flush();
				// Reports bytes read as both values, so listeners see completion even when total
				// was -1.
				postProgress(current, current);
				file.renameTo(new File(savePath));
				state = DownloadState.SUCCESSFUL;
			} else {
				file.deleteOnExit();
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (fos != null) {
				try {
					fos.flush();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			// The partial temp file is removed and the state stays FAILED.
			file.delete();
		} finally {
			closeQuietly(fos);
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Posted after cleanup on both the success and failure paths.
		postFinished(state);
	}

	private void postProgress(final int total, final int current) {
		AppExecutors.getInstance().getMainThreadExecutor().execute(() -> notifyProgress(total,current));
	}

	/**
	 * A null listener is allowed; callbacks are then skipped.
	 */
	private void notifyProgress(int total,int current){
		if(listener != null){
			listener.onProgress(savePath,total,current);
		}
	}

	private void postFinished(final DownloadState state) {
		AppExecutors.getInstance().getMainThreadExecutor().execute(() -> notifyFinished(state));
	}

	private void notifyFinished(DownloadState state){
		if(listener != null){
			listener.onFinished(savePath,state);
		}
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
	}

	public interface DownloadListener {

		/**
		 * 下载进度回调
		 * @param savePath 保存路径
		 * @param total 总共字节数
		 * @param current 当前下载字节数
		 */
		void onProgress(String savePath, int total, int current);

		public void onFinished(String savePath, DownloadState state);
	}

	public enum DownloadState {
		SUCCESSFUL, FAILED
	}
}
