/*
 * Serializable record of one picture upload: local path, server file name, URL path, state and
 * progress. The one-argument constructor sets only the local path, so every other field starts as
 * null or 0.
 */
package material.model;

import java.io.Serializable;

public class UploadPicFileInfo implements Serializable {
	private String localFilePath;
	private String serverFileName;
	private String urlPath;
	private int state;                          //图片上传状态
	private int progress;                       //文件上传进度

	public UploadPicFileInfo() {
	}

	/**
	 * The path is stored without any check for null or empty.
	 */
	public UploadPicFileInfo(String localFilePath) {
		this.localFilePath = localFilePath;
	}

	public String getLocalFilePath() {
		return localFilePath;
	}

	public String getServerFileName() {
		return serverFileName;
	}

	public int getState() {
		return state;
	}


	public String getUrlPath() {
		return urlPath;
	}

	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
	}

	public void setServerFileName(String serverFileName) {
		this.serverFileName = serverFileName;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setUrlPath(String urlPath) {
		this.urlPath = urlPath;
	}

	@Override
	public String toString() {
		// Strings print inside single quotes, and the two ints print without quotes.
		return "UploadPicFileInfo{" +
				"localFilePath='" + localFilePath + '\'' +
				", serverFileName='" + serverFileName + '\'' +
				", urlPath='" + urlPath + '\'' +
				", state=" + state +
				", progress=" + progress +
				'}';
	}
}
