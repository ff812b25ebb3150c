/*
 * Sends a voice message. It creates the record as message type 10, uploads the local audio file
 * and puts the returned URL in the payload. It then sends the message content and saves the final
 * state. Every path ends with changeMsgInfo request 0, which calls finish.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.sender;

import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.doctor.core.manager.storage.SdManager;
import app.transfer.FileUploader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音消息发送实现
 * */
public class AudioMsgSender extends MsgSendTask {
    private int audioTime;
    private String fileName;

    /**
     * Starts a new message; throws unless fileName is a regular file in the local audio folder.
     */
    public AudioMsgSender(int receiverId, String inquiryId, String fileName, int audioTime) {
        super(10, receiverId, inquiryId);

        this.fileName = fileName;
        this.audioTime = audioTime;

        File file = new File(SdManager.getInstance().getImgTxAudioPath(), fileName);
        if (!file.exists() || !file.isFile())
            throw new RuntimeException("发送的语音文件，只能存在与：本地语音文件夹");
    }

    /**
     * Resumes a stored record by local id; fileName and audioTime stay unset, so later steps read
     * the file name from the payload.
     */
    public AudioMsgSender(int localId) {
        super(localId);
    }

    @Override
    protected void onFirstCreateMsgInfo(MsgInfo msgInfo) {
        // "p" stays empty until the upload fills it with the URL; "lp" keeps the local name so a
        // resumed send can find the file.
        msgInfo.getMsgPayload().put("p", "");
        msgInfo.getMsgPayload().put("lp", fileName);

        // Divides by 1000 and keeps two decimals: 12345 gives Math.round(1234.5f) = 1235, then
        // 12.35.
        float time = Math.round(audioTime / 10f) / 100f;
        msgInfo.getMsgPayload().put("vt", String.valueOf(time));
    }

    @Override
    protected void onMsgCreateSuccess() {
        File file = new File(SdManager.getInstance().getImgTxAudioPath(),
                msgInfo.getMsgPayload().getString("lp"));
        // If the file is gone, the message is marked failed (state 2) and saved, which ends the
        // task without an upload.
        if (!file.exists() || !file.isFile()) {
            msgInfo.setState(2);
            changeMsgInfo(0, true);
            return;
        }

        FileUploader fileUploader = new FileUploader(file, new FileUploader.UploadListener() {
            @Override
            public void onUploaded(boolean isSuccess, String firstFileUrl) {
                if (isSuccess) { //文件上传成功
                    msgInfo.getMsgPayload().put("p", firstFileUrl);
                    // The message is sent only after a successful upload, with the URL already in
                    // the payload.
                    send();
                } else {//文件上传失败
                    msgInfo.setState(2);
                    changeMsgInfo(0, true);
                }
            }
        });
        fileUploader.opType = 3015;
        fileUploader.bussType = 4;
        // Upload parameters are passed to the uploader as they stand, with the extension set to
        // amr.
        fileUploader.ext = "amr";
        fileUploader.start();
    }

    @Override
    protected void onChangeMsgInfoSuccess(int requestId) {
        // Every update in this class uses request 0, so each one ends the task.
        if (requestId == 0) {
            finish();
        }
    }

    @Override
    protected String onCreateMsgContent() {
        JSONObject jsonObject = new JSONObject();
        MsgPayload payload = msgInfo.getMsgPayload();

        try {
            jsonObject.put("aid", payload.getInt("aid"));
            jsonObject.put("iid", payload.getLong("iid"));
            jsonObject.put("p", payload.getString("p"));
            jsonObject.put("vt", payload.getString("vt"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    protected void onSendToPesResult(int result) {
        // Result 0 from the send request gives state 3 and any other value gives state 2; the
        // state is then saved and listeners are notified.
        if (result == 0) {//发送成功
            msgInfo.setState(3);
        } else {//发送失败
            msgInfo.setState(2);
        }
        changeMsgInfo(0, true);
    }
}
