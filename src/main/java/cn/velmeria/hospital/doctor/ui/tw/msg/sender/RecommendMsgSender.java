/*
 * Sends a chat message that recommends a doctor. The full constructor keeps a RecommendDoctorInfo,
 * and onFirstCreateMsgInfo copies its fields into the payload under the cd* keys. After creation,
 * send() runs, and onCreateMsgContent builds JSON from aid, iid and those keys. The send result
 * becomes a state that changeMsgInfo saves, and a type-0 change then calls finish().
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.sender;

import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.doctor.core.entity.tw.RecommendDoctorInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendMsgSender extends MsgSendTask {
	private RecommendDoctorInfo doctorInfo;
	
	public RecommendMsgSender(int msgLocID) {
		super(msgLocID);
	}

	public RecommendMsgSender(int msgTargetID, String inquiryNo, RecommendDoctorInfo doctorInfo) {
		// Uses message type 4. doctorInfo must be set before onFirstCreateMsgInfo runs, because
		// that method reads it without a null check.
		super(4, msgTargetID, inquiryNo);
		this.doctorInfo = doctorInfo;
	}

	@Override
	protected void onFirstCreateMsgInfo(MsgInfo msgInfo) {
		msgInfo.getMsgPayload().put("cdid",doctorInfo.getDocId());
		msgInfo.getMsgPayload().put("cdn",doctorInfo.getDocName());
		// cds takes the converted gender, which onCreateMsgContent later reads back as an int.
		msgInfo.getMsgPayload().put("cds",doctorInfo.getConvertGender());
		msgInfo.getMsgPayload().put("cdd",doctorInfo.getDepartment());
		msgInfo.getMsgPayload().put("cdp",doctorInfo.getImPrice());
		msgInfo.getMsgPayload().put("cdj",doctorInfo.getJobTitle());
		msgInfo.getMsgPayload().put("cdh",doctorInfo.getHospital());
		msgInfo.getMsgPayload().put("cda",doctorInfo.getAvatarUrl());
		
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
			// Keys are copied in order, so a JSONException at one key leaves the later keys out of
			// the returned JSON.
			object.put("aid", msgPayload.getInt("aid"));
			object.put("iid", msgPayload.getLong("iid"));
			object.put("cdid", msgPayload.getInt("cdid"));
			object.put("cdn", msgPayload.getString("cdn"));
			object.put("cds", msgPayload.getInt("cds"));
			object.put("cdj", msgPayload.getString("cdj"));
			object.put("cdh", msgPayload.getString("cdh"));
			object.put("cdd", msgPayload.getString("cdd"));
			// cdp is read as a string here, although it was stored from getImPrice.
			object.put("cdp", msgPayload.getString("cdp"));
			object.put("cda", msgPayload.getString("cda"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	@Override
	protected void onSendToPesResult(int result) {
		// Result 0 gives state 3 and any other result gives state 2. The type-0 save then finishes
		// the task in onChangeMsgInfoSuccess.
		if (result == 0) {
			msgInfo.setState(3);
		} else {
			msgInfo.setState(2);
		}
		changeMsgInfo(0, true);
	}
}
