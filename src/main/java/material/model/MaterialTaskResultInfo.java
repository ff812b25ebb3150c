/*
 * Serializable tally for one user and appointment, holding success and failed counts. The two
 * counts are set independently, so nothing here keeps them consistent with each other or with any
 * total.
 */
package material.model;

import java.io.Serializable;

public class MaterialTaskResultInfo implements Serializable {
	private int userId;
	private int appointmentId;
	/**
	 * Any int is accepted, including negative values.
	 */
	private int successCount;
	private int failedCount;

	public int getAppointmentId() {
		return appointmentId;
	}

	public int getFailedCount() {
		return failedCount;
	}

	public int getSuccessCount() {
		return successCount;
	}

	public int getUserId() {
		return userId;
	}

	public void setAppointmentId(int appointmentId) {
		this.appointmentId = appointmentId;
	}

	public void setFailedCount(int failedCount) {
		this.failedCount = failedCount;
	}

	public void setSuccessCount(int successCount) {
		this.successCount = successCount;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		return "MaterialTaskResultInfo{" +
				"userId=" + userId +
				", appointmentId=" + appointmentId +
				", successCount=" + successCount +
				", failedCount=" + failedCount +
				'}';
	}
}
