/*
 * Sends a picture message in two stages: the file is uploaded first, and only its returned URL is
 * posted to the server as the message. A new message keeps the local file name under lp and an
 * empty p. onSaved looks the file up again from lp in the image directory, so a resend by local id
 * finds it too. Upload success puts the URL into p and calls sendToServer, whose toJson then sends
 * it. A missing file or failed upload marks the message failed without contacting the message
 * server.
 */
package app.message.send;

import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgPayload;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import storage.StorageManager;
import app.transfer.FileUploader;

public class ImageMessageSender extends MessageSendTask {

    /**
     * Name relative to the storage image directory, not a full path.
     */
    private String fileName;

    /**
     * 发送的是新消息
     * @param picName 当前聊天缓存目录下的图片
     */
    public ImageMessageSender(int toDocId, String inquiryId, String picName) {
        super(MsgInfo.MSG_TYPE_IMG, toDocId, inquiryId);

        fileName = picName;
        // Checked at construction, so a missing file throws a RuntimeException before send can
        // save anything.
        File file = new File(StorageManager.getInstance().getImageDir(), picName);
        if (!file.exists() || !file.isFile()) {
            throw new RuntimeException("发送的图片文件，只能存在与：本地图片文件夹");
        }
    }

    /**
     * 以前已经发送失败过，现在需要重发
     * @param localId 本地消息id
     */
    public ImageMessageSender(int localId) {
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
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    protected void fillPayload(MsgInfo msgInfo) {
        // p starts empty and gets the uploaded URL only in the upload callback, before toJson
        // reads it.
        msgInfo.getMsgPayload().put("p", "");
        msgInfo.getMsgPayload().put("lp", fileName);
    }

    @Override
    protected void onSaved() {
        // The path is rebuilt from the saved lp rather than fileName, because fileName is null
        // when the task was created from a local id.
        File file = new File(StorageManager.getInstance().getImageDir(), msgInfo.getMsgPayload().getString("lp"));
        if (file.exists() && file.isFile()) {
            FileUploader uploader = new FileUploader(file, new FileUploader.UploadListener() {
                @Override
                public void onUploaded(boolean success, String url) {
                    if (success) {
                        // The URL must be in the payload before sendToServer, since toJson reads p
                        // from there.
                        msgInfo.getMsgPayload().put("p", url);
                        sendToServer();
                    } else {
                        msgInfo.setState(MsgInfo.STATE_S_FAILED);
                        finishSend(0, true);
                    }
                }
            });
            // These values are set on the uploader before start so the upload carries them.
            uploader.opType = 3015;
            uploader.bussType = 2;
            uploader.start();
        } else {
            msgInfo.setState(MsgInfo.STATE_S_FAILED);
            // The failure path still goes through finishSend, so the failed state is stored and
            // dispatched and the sending flag is cleared.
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
