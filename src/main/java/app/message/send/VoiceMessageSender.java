/*
 * Sends a voice recording by uploading the audio file first and posting only its URL and duration
 * as the message. fillPayload stores an empty p, the local name under lp and the duration in
 * seconds under vt. After saving, onSaved finds the file again from lp in the voice directory, so
 * resends by local id work too. Upload success puts the URL into p and calls sendToServer. A
 * missing file or failed upload marks the message failed and ends via finishSend.
 */
package app.message.send;

import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgPayload;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import storage.StorageManager;
import app.transfer.FileUploader;

public class VoiceMessageSender extends MessageSendTask {

    private String fileName;
    /**
     * Length in milliseconds as given by the caller; converted to seconds only when the payload is
     * filled.
     */
    private int duration;

    /**
     * 发送的是新消息，即：第一次发送该消息
     * @param voiceFileName 当前聊天缓存目录下的语音文件
     * @param duration 毫秒
     */
    public VoiceMessageSender(int toDocId, String inquiryId, String voiceFileName, int duration) {
        super(MsgInfo.MSG_TYPE_AUDIO, toDocId, inquiryId);

        fileName = voiceFileName;
        this.duration = duration;
        // Validated at construction, so a missing file throws before anything is saved.
        File file = new File(StorageManager.getInstance().getVoiceDir(), voiceFileName);
        if (!file.exists() || !file.isFile()) {
            throw new RuntimeException("发送的语音文件，只能存在与：本地语音文件夹");
        }
    }

    /**
     * 以前已经发送失败过，现在需要重发
     * @param localId 本地消息id
     */
    public VoiceMessageSender(int localId) {
        super(localId);
    }

    @Override
    protected void onDelivered(int state) {
        if (state == 0) {
            clearSending();
        }
    }

    @Override
    protected String toJson() {
        JSONObject object = new JSONObject();
        MsgPayload payload = msgInfo.getMsgPayload();
        try {
            object.put("aid", payload.getInt("aid"));
            object.put("iid", payload.getLong("iid"));
            object.put("p", payload.getString("p"));
            object.put("vt", payload.getString("vt"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    protected void fillPayload(MsgInfo msgInfo) {
        msgInfo.getMsgPayload().put("p", "");
        msgInfo.getMsgPayload().put("lp", fileName);
        // Dividing by 10 and rounding gives hundredths of a second, and dividing by 100 gives
        // seconds with two decimals. For example, 12345 ms becomes 1234.5, rounds to 1235, and is
        // stored as "12.35".
        float time = Math.round(duration / 10f) / 100f;
        msgInfo.getMsgPayload().put("vt", String.valueOf(time));
    }

    @Override
    protected void onSaved() {
        // Uses the saved lp, because fileName is null for resends.
        File file = new File(StorageManager.getInstance().getVoiceDir(), msgInfo.getMsgPayload().getString("lp"));
        if (file.exists() && file.isFile()) {
            FileUploader uploader = new FileUploader(file, new FileUploader.UploadListener() {
                @Override
                public void onUploaded(boolean success, String url) {
                    if (success) {
                        // p must hold the URL before sendToServer, since toJson reads it from the
                        // payload.
                        msgInfo.getMsgPayload().put("p", url);
                        sendToServer();
                    } else {
                        msgInfo.setState(MsgInfo.STATE_S_FAILED);
                        finishSend(0, true);
                    }
                }
            });
            uploader.opType = 3015;
            uploader.bussType = 4;
            // Besides its own business type, this upload names the audio file extension.
            uploader.ext = "amr";
            uploader.start();
        } else {
            msgInfo.setState(MsgInfo.STATE_S_FAILED);
            // The failure still passes through finishSend, so the failed state is stored and the
            // sending flag cleared.
            finishSend(0, true);
        }
    }

    @Override
    protected void onSendResult(int code) {
        if (code == 0) {
            msgInfo.setState(MsgInfo.STATE_S_SUCCESS);
        } else {
            msgInfo.setState(MsgInfo.STATE_S_FAILED);
        }
        finishSend(0, true);
    }
}
