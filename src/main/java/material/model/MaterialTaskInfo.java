/*
 * Groups a list of MaterialFileInfo entries under one task, together with user, doctor,
 * appointment and material ids, a state, a time string and a count field. The list is held as
 * given: getMaterialFileInfos returns the same List object that setMaterialFileInfos received, so
 * changes made through either reference are shared. materialFileInfos stays null until its setter
 * runs.
 */
package material.model;

import java.util.List;

public class MaterialTaskInfo {
	private int userId;                               //用户id
	private String taskId;                            //taskId
	private int state;                                //任务状态
	private int appointmentId;                        //预约id
	private int materialId;                           //材料id
	private String materialDt;                        //材料时间
	/**
	 * Nothing here increments this count; only setRecureNum changes it.
	 */
	private int recureNum;                            //重复次数
	private int doctorId;                             //医生id
	private List<MaterialFileInfo> materialFileInfos; //发送的文件列表

	public int getAppointmentId() {
		return appointmentId;
	}

	public int getDoctorId() {
		return doctorId;
	}

	public String getMaterialDt() {
		return materialDt;
	}

	public List<MaterialFileInfo> getMaterialFileInfos() {
		return materialFileInfos;
	}

	public int getMaterialId() {
		return materialId;
	}

	public int getRecureNum() {
		return recureNum;
	}

	public int getState() {
		return state;
	}

	public String getTaskId() {
		return taskId;
	}

	public int getUserId() {
		return userId;
	}

	public void setAppointmentId(int appointmentId) {
		this.appointmentId = appointmentId;
	}

	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}

	public void setMaterialDt(String materialDt) {
		this.materialDt = materialDt;
	}

	public void setMaterialFileInfos(List<MaterialFileInfo> materialFileInfos) {
		this.materialFileInfos = materialFileInfos;
	}

	public void setMaterialId(int materialId) {
		this.materialId = materialId;
	}

	public void setRecureNum(int recureNum) {
		this.recureNum = recureNum;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		// The list is appended through its own toString, so each file entry prints in full via
		// MaterialFileInfo.toString, and a null list prints as null.
		return "MaterialTaskInfo{" +
				"userId=" + userId +
				", taskId='" + taskId + '\'' +
				", state=" + state +
				", appointmentId=" + appointmentId +
				", materialId=" + materialId +
				", materialDt='" + materialDt + '\'' +
				", recureNum=" + recureNum +
				", doctorId=" + doctorId +
				", materialFileInfos=" + materialFileInfos +
				'}';
	}
}
