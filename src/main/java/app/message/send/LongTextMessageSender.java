/*
 * Sends a long text as an uploaded text file: the file is uploaded first, and only its returned
 * URL, with the content type, is posted as the message. fillPayload records an empty p, the local
 * file name under lp and the content type under dct. After the base task saves it, onSaved
 * resolves the file from lp in the long-text directory, which also works for resends by local id.
 * Upload success puts the URL into p and calls sendToServer. A missing file or failed upload marks
 * the message failed and ends through finishSend.
 */
package app.message.send;

import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgPayload;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import storage.StorageManager;
import app.transfer.FileUploader;

public class LongTextMessageSender extends MessageSendTask {

    private String fileName;
    /**
     * Copied unchanged into dct. It is null on resend, but the saved payload already holds the
     * value then.
     */
    private String contentType;

    /**
     * 发送的是新消息
     * @param textName 当前聊天缓存目录下的长文本文件
     */
    public LongTextMessageSender(int toDocId, String inquiryId, String textName, String contentType) {
        super(MsgInfo.MSG_TYPE_LONG_TEXT, toDocId, inquiryId);

        fileName = textName;
        this.contentType = contentType;
        // Checked in the constructor, so a missing file throws a RuntimeException before send can
        // save anything.
        File file = new File(StorageManager.getInstance().getLongTextDir(), textName);
        if (!file.exists() || !file.isFile()) {
            throw new RuntimeException("发送的长文本文件，只能存在与：本地长文本文件夹");
        }
    }

    /**
     * 以前已经发送失败过，现在需要重发
     * @param localId 本地消息id
     */
    public LongTextMessageSender(int localId) {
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
            // dct is read from the saved payload, so a resend keeps the content type of the first
            // attempt.
            object.put("dct", payload.getString("dct"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    protected void fillPayload(MsgInfo msgInfo) {
        msgInfo.getMsgPayload().put("p", "");
        msgInfo.getMsgPayload().put("lp", fileName);
        msgInfo.getMsgPayload().put("dct", contentType);
    }

    @Override
    protected void onSaved() {
        // Uses the stored lp rather than fileName, because the resend constructor never sets
        // fileName.
        File file = new File(StorageManager.getInstance().getLongTextDir(), msgInfo.getMsgPayload().getString("lp"));
        if (file.exists() && file.isFile()) {
            FileUploader uploader = new FileUploader(file, new FileUploader.UploadListener() {
                @Override
                public void onUploaded(boolean success, String url) {
                    if (success) {
                        // The URL must be written before sendToServer, because toJson reads p from
                        // the payload.
                        msgInfo.getMsgPayload().put("p", url);
                        sendToServer();
                    } else {
                        msgInfo.setState(MsgInfo.STATE_S_FAILED);
                        finishSend(0, true);
                    }
                }
            });
            uploader.opType = 3015;
            uploader.bussType = 3;
            // Unlike the image sender, this upload also names a file extension.
            uploader.ext = "txt";
            uploader.start();
        } else {
            msgInfo.setState(MsgInfo.STATE_S_FAILED);
            // A missing file still ends through finishSend, so the failed state is persisted and
            // the sending flag cleared.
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
