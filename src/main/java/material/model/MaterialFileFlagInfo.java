/*
 * Serializable holder that ties one local file path to an appointment id, a session id and an
 * upload state. It has only getters, setters and toString, with no checks, so unset strings stay
 * null and unset ints stay 0.
 */
package material.model;

import java.io.Serializable;

public class MaterialFileFlagInfo implements Serializable {
	private int appointmentId;        //预约id
	private String localFilePath;     //本地文件路径
	private String sessionId;         //当前批次号
	private int uploadState;          //任务上传状态

	public int getAppointmentId() {
		return appointmentId;
	}

	public String getLocalFilePath() {
		return localFilePath;
	}

	public String getSessionId() {
		return sessionId;
	}

	public int getUploadState() {
		return uploadState;
	}

	public void setAppointmentId(int appointmentId) {
		this.appointmentId = appointmentId;
	}

	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setUploadState(int uploadState) {
		this.uploadState = uploadState;
	}

	@Override
	public String toString() {
		// String fields are wrapped in single quotes, so an unset path prints as 'null' inside the
		// quotes.
		return "MaterialFileFlagInfo{" +
				"appointmentId=" + appointmentId +
				", localFilePath='" + localFilePath + '\'' +
				", sessionId='" + sessionId + '\'' +
				", uploadState=" + uploadState +
				'}';
	}
}
