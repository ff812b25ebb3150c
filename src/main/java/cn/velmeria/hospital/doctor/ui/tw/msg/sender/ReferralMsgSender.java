/*
 * Records a referral message to a doctor or a department in the local message store. One of two
 * constructors picks the target, and onFirstCreateMsgInfo writes the matching payload plus the
 * referral text and the given message id. Unlike the other senders, creation success sets the
 * state and saves it directly without calling send(), and a type-0 change then finishes the task.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.sender;

import cn.velmeria.hospital.doctor.core.entity.tw.DepartmentDetailInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.RecommendDoctorInfo;

public class ReferralMsgSender extends MsgSendTask {
	private RecommendDoctorInfo recommendDoctorInfo;
	private DepartmentDetailInfo departmentDetailInfo;
	private String referralContent;
	private long msgId;

	public ReferralMsgSender(int msgLocID) {
		super(msgLocID);
	}

	public ReferralMsgSender(int msgTargetID, String inquiryNo, long msgId, String referralContent,
							 RecommendDoctorInfo recommendDoctorInfo) {
		// Type 6 with a doctor target; departmentDetailInfo stays null, so only the doctor branch
		// runs.
		super(6, msgTargetID, inquiryNo);
		this.recommendDoctorInfo = recommendDoctorInfo;
		this.referralContent = referralContent;
		this.msgId = msgId;
	}

	public ReferralMsgSender(int msgTargetID, String inquiryNo, long msgId, String referralContent,
							 DepartmentDetailInfo recommendDoctorInfo) {
		// The parameter is named recommendDoctorInfo, but it is a DepartmentDetailInfo and fills
		// departmentDetailInfo. This leaves the doctor branch off.
		super(6, msgTargetID, inquiryNo);
		this.departmentDetailInfo = recommendDoctorInfo;
		this.referralContent = referralContent;
		this.msgId = msgId;
	}

	@Override
	protected void onFirstCreateMsgInfo(MsgInfo msgInfo) {
		// A doctor referral sets tt to 1 and fills the doctor keys.
		if (recommendDoctorInfo != null) {
			msgInfo.getMsgPayload().put("tdn", recommendDoctorInfo.getDocName());
			msgInfo.getMsgPayload().put("tdid", recommendDoctorInfo.getDocId());
			msgInfo.getMsgPayload().put("td", recommendDoctorInfo.getDepartment());
			msgInfo.getMsgPayload().put("tj", recommendDoctorInfo.getJobTitle());
			msgInfo.getMsgPayload().put("pr", recommendDoctorInfo.getImPrice());
			msgInfo.getMsgPayload().put("tdh", recommendDoctorInfo.getHospital());
			msgInfo.getMsgPayload().put("tda", recommendDoctorInfo.getAvatarUrl());
			msgInfo.getMsgPayload().put("tt", 1);
		}

		// A department referral sets tt to 2 and reuses the tdid and tda keys with department
		// values.
		if (departmentDetailInfo != null) {
			msgInfo.getMsgPayload().put("tds", departmentDetailInfo.getDepartmentDesc());
			msgInfo.getMsgPayload().put("tdid", departmentDetailInfo.getDepartmentId());
			msgInfo.getMsgPayload().put("tda", departmentDetailInfo.getDepartmentAvatar());
			msgInfo.getMsgPayload().put("tt", 2);
		}

		// ts and tct are written in both cases, and the caller's msgId replaces the message id.
		msgInfo.getMsgPayload().put("ts", 0);
		msgInfo.getMsgPayload().put("tct", referralContent);
		msgInfo.setMsgId(msgId);
	}

	@Override
	protected void onMsgCreateSuccess() {
		//该消息为自己创建的消息，不需要监听回调，创建成功及认为发送成功
		msgInfo.setState(3);
		// Saving with type 0 leads to finish() in onChangeMsgInfoSuccess.
		changeMsgInfo(0, true);
	}

	@Override
	protected void onChangeMsgInfoSuccess(int msgInfoType) {
		if (msgInfoType == 0) {
			finish();
		}
	}

	@Override
	protected String onCreateMsgContent() {
		// Returns empty text because this sender never calls send() on its creation path.
		return "";
	}

	@Override
	protected void onSendToPesResult(int result) {
	}
}
