/*
 * Sends a plain text message. The text is put into the payload under ct when first created, and
 * send() runs once creation succeeds. The content is JSON made from aid, iid and ct. A send result
 * of 0 gives state 3, any other result gives 2, and the type-0 save that follows finishes the
 * task.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.sender;

import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class TextMsgSender extends MsgSendTask {
	private String text;
	
	public TextMsgSender(int msgLocID) {
		super(msgLocID);
	}
	
	public TextMsgSender(int msgTargetID, String inquiryNo, String text) {
		// Uses message type 1. The text is kept only until onFirstCreateMsgInfo copies it into the
		// payload.
		super(1, msgTargetID, inquiryNo);
		this.text = text;
	}

	@Override
	protected void onFirstCreateMsgInfo(MsgInfo msgInfo) {
		msgInfo.getMsgPayload().put("ct", text);
	}

	@Override
	protected void onMsgCreateSuccess() {
		send();
	}

	@Override
	protected void onChangeMsgInfoSuccess(int msgInfoType) {
		if (msgInfoType == 0) {
			finish();
		}
	}

	@Override
	protected String onCreateMsgContent() {
		JSONObject object = new JSONObject();
		MsgPayload msgPayload = msgInfo.getMsgPayload();
		try {
			// If any key fails, the JSON built so far is returned without the later keys.
			object.put("aid", msgPayload.getInt("aid"));
			object.put("iid", msgPayload.getLong("iid"));
			object.put("ct", msgPayload.getString("ct"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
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
}
