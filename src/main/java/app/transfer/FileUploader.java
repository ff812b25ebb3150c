/*
 * Uploads a local file as the raw body of an HTTP POST to the server's im/file/upload endpoint,
 * with request metadata JSON-encoded into the query string, and parses the JSON reply. As a
 * Thread, run() builds that metadata from the public opType, bussType and ext fields plus the
 * file's size and name, so those fields must be set before start(). It then reports success and
 * the server-side file name to the listener on the main-thread executor.
 */
package app.transfer;

import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.ServerConfig;
import app.executor.AppExecutors;

public class FileUploader extends Thread{

	/**
	 * Sent as op_type and ext; bussType 0 means buss_type is omitted from the metadata.
	 */
	public int opType = 3010;
	public int bussType = 0;
	public String ext = "jpg";
	private File file;
	private UploadListener listener;

	public FileUploader(File file, UploadListener listener) {
		this.file = file;
		this.listener = listener;
	}

	/**
	 * Returns null for a null or empty path, a non-200 reply, or any exception, which is caught
	 * and printed, so failures inside reach callers as null rather than as a thrown exception.
	 */
	public static JSONObject upload(final String url, final String file, JSONObject json) throws IOException, JSONException {
		JSONObject result = null;
		HttpURLConnection connection = null;
		try {
			if (file != null && file.length() > 0) {
				// URL-encoding the JSON text keeps its braces, quotes and spaces legal in the
				// query string.
				connection = (HttpURLConnection) new URL(ServerConfig.getHlwyyApi39Base() + "im/file/upload?" + "json=" + URLEncoder.encode(String.valueOf(json), "UTF-8")).openConnection();
				connection.setConnectTimeout(60000);
				connection.setReadTimeout(60000);
				connection.setDoInput(true);
				connection.setUseCaches(false);
				connection.setDoInput(true);
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Connection", "Keep-Live");
				connection.setRequestProperty("Charset", "UTF-8");
				// The body is the file's bytes with no multipart wrapper.
				connection.setRequestProperty("Content-Type", "application/octet-stream");
				connection.setRequestProperty("Accept-Encoding", "gzip");
				// Both streams close before getResponseCode, so the request body is complete
				// before the reply is read.
				try (DataOutputStream outStream = new DataOutputStream(connection.getOutputStream());
					 FileInputStream fis = new FileInputStream(file)) {
					byte[] buffer = new byte[1024];
					int length;
					while ((length = fis.read(buffer)) != -1) {
						outStream.write(buffer, 0, length);
					}
					outStream.flush();
				}

				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream is = connection.getInputStream();
					String encoding = connection.getContentEncoding();
					String jsonString;
					// The request advertised gzip, so a reply whose Content-Encoding contains
					// "gzip" is unwrapped before reading.
					if (encoding != null && encoding.contains("gzip")) {
						GZIPInputStream gis = new GZIPInputStream(is);
						jsonString = TextFileUtil.readAll(gis);
					} else {
						jsonString = TextFileUtil.readAll(is);
					}
					// A non-JSON body throws JSONException, which is caught below and leaves
					// result null.
					result = new JSONObject(jsonString);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return result;
	}

	@Override
	public void run() {
		boolean status = false;
		String fileName = null;
		JSONObject response;
		try {
			response = upload("", file.getAbsolutePath(), new JSONObject(buildUploadParams()));
			// Success needs code 0; a missing key makes getInt or getString throw, which is caught
			// and leaves status false. The name kept is the one the server returns.
			if (response != null && response.getInt("code") == 0) {
				fileName = response.getString("file_name");
				status = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Posted on failure too, with success false and fileName null.
		postUploaded(status,fileName);
	}

	private void postUploaded(final boolean success,final String fileName) {
		AppExecutors.getInstance().getMainThreadExecutor().execute(() -> notifyUploaded(success,fileName));
	}

	private void notifyUploaded(boolean success,String fileName){
		// Requires a non-null listener; it is called directly.
		listener.onUploaded(success,fileName);
	}

	/**
	 * Mixes fixed values with per-upload ones; file_size is 0 for a missing file, and a
	 * JSONException returns whatever keys were added so far.
	 */
	public String buildUploadParams() {
		JSONObject params = new JSONObject();
		try {
			params.put("op_type", this.opType);
			// The user id comes from the MsgManager held by the application singleton.
			params.put("user_id", AppApplication.getInstance().getManager(MsgManager.class).getUserId());
			params.put("task_id", "");
			params.put("c_type", Integer.valueOf(1));
			params.put("pid", "5");
			params.put("sid", Integer.valueOf(120));
			params.put("c_ver", "1.6.01");
			params.put("act_type", Integer.valueOf(1));
			params.put("ext", this.ext);
			params.put("gender", Integer.valueOf(1));
			params.put("file_size", this.file.length());
			params.put("file_name", this.file.getName());
			if (bussType != 0) {
				params.put("buss_type", this.bussType);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params.toString();
	}

	public interface UploadListener {

		public void onUploaded(boolean success,String fileName);
	}
}
