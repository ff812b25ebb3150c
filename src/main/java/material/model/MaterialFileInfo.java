/*
 * Plain record for one file in an upload task: ids for the task and the session, state and
 * progress numbers, a time string, the local path, name and suffix, the server name, an
 * appointment id and a delete flag. Unlike MaterialFileFlagInfo and UploadPicFileInfo, it does not
 * implement Serializable. Every setter stores its value as given, without validation.
 */
package material.model;

public class MaterialFileInfo  {
	private String taskId;                  //任务id
	private String sessionId;               //上传sessionId
	private int state;                      //文件上传状态
	/**
	 * Stored exactly as given; no range such as 0 to 100 is enforced here.
	 */
	private int progress;                   //文件上传进度
	private String materialDt;              //文件上传时间
	private String localFilePath;           //文件的本地路径
	private String localFileName;           //本地文件名
	private String filePostfix;             //文件后缀
	private String serverFileName;          //服务器文件名
	private int appointmentId;              //预约单
	private boolean isDelete;               //是否删除
	/**
	 * Starts as the empty string rather than null, so getNewSessionId returns "" before
	 * setNewSessionId is called, while getSessionId returns null at that point.
	 */
	private String newSessionId = "";

	public int getAppointmentId() {
		return appointmentId;
	}

	public String getFilePostfix() {
		return filePostfix;
	}

	public String getLocalFileName() {
		return localFileName;
	}

	public String getLocalFilePath() {
		return localFilePath;
	}

	public String getMaterialDt() {
		return materialDt;
	}

	public String getNewSessionId() {
		return newSessionId;
	}

	public int getProgress() {
		return progress;
	}

	public String getServerFileName() {
		return serverFileName;
	}

	public String getSessionId() {
		return sessionId;
	}

	public int getState() {
		return state;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setAppointmentId(int appointmentId) {
		this.appointmentId = appointmentId;
	}

	public void setDelete(boolean delete) {
		isDelete = delete;
	}

	public void setFilePostfix(String filePostfix) {
		this.filePostfix = filePostfix;
	}

	public void setLocalFileName(String localFileName) {
		this.localFileName = localFileName;
	}

	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
	}

	public void setMaterialDt(String materialDt) {
		this.materialDt = materialDt;
	}

	public void setNewSessionId(String newSessionId) {
		this.newSessionId = newSessionId;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setServerFileName(String serverFileName) {
		this.serverFileName = serverFileName;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	@Override
	public String toString() {
		// Prints all twelve fields; string fields are wrapped in single quotes, while the ints and
		// the boolean are not.
		return "MaterialFileInfo{" +
				"taskId='" + taskId + '\'' +
				", sessionId='" + sessionId + '\'' +
				", state=" + state +
				", progress=" + progress +
				", materialDt='" + materialDt + '\'' +
				", localFilePath='" + localFilePath + '\'' +
				", localFileName='" + localFileName + '\'' +
				", filePostfix='" + filePostfix + '\'' +
				", serverFileName='" + serverFileName + '\'' +
				", appointmentId=" + appointmentId +
				", isDelete=" + isDelete +
				", newSessionId='" + newSessionId + '\'' +
				'}';
	}
}
