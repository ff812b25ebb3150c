/*
 * Sends a start-video message whose payload carries a deadline five minutes ahead, sends it once
 * created, and saves the resulting state before finishing on a type-0 change.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.sender;

import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;

public class StartVideoMsgSender extends MsgSendTask {

	public StartVideoMsgSender(int msgTargetID, String inquiryNo) {
		super(3, msgTargetID, inquiryNo);
	}

	public StartVideoMsgSender(int msgLocID) {
		super(msgLocID);
	}

	@Override
	protected void onFirstCreateMsgInfo(MsgInfo msgInfo) {
		// The deadline is in seconds: a current time of 1,000,000 ms gives 1,000 + 300 = 1,300.
		msgInfo.getMsgPayload().put("cd" , System.currentTimeMillis() / 1000 + 5 * 60 );
	}

	@Override
	protected void onMsgCreateSuccess() {
		send();
	}

	@Override
	protected String onCreateMsgContent() {
		// Sends the whole payload as text, not a hand-picked key set.
		return msgInfo.getMsgPayload().toString();
	}

	@Override
	protected void onSendToPesResult(int result) {
		if (result == 0) {
			msgInfo.setState(3);
		} else {
			msgInfo.setState(2);
		}
		changeMsgInfo(0, true);
	}

	@Override
	protected void onChangeMsgInfoSuccess(int msgInfoType) {
		if (msgInfoType == 0) {
			finish();
		}
	}

}
