/*
 * Sends an image message. It creates the record as message type 2, uploads the file from the local
 * picture folder and stores the returned URL as "p", then sends the message content and saves the
 * state. Each failure sets state 2, and every path ends through changeMsgInfo request 0 and
 * finish.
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
 * 图片消息发送
 * */
public class ImageMsgSender extends MsgSendTask {
    private String fileName;

    /**
     * Throws unless fileName is a regular file in the local picture folder.
     */
    public ImageMsgSender(int receiverId, String inquiryId, String fileName) {
        super(2, receiverId, inquiryId);

        this.fileName = fileName;

        File file = new File(SdManager.getInstance().getImgTxPicPath(), fileName);
        if (!file.exists() || !file.isFile())
            throw new RuntimeException("发送的图片文件，只能存在与：本地图片文件夹");
    }

    /**
     * 消息继续发送重载
     * */
    public ImageMsgSender(int localId) {
        // fileName stays unset here; the file name is taken from the payload's "lp" when the
        // upload runs.
        super(localId);
    }

    @Override
    protected void onFirstCreateMsgInfo(MsgInfo msgInfo) {
        // "p" is empty until the upload succeeds; "lp" stores the local name for resumed sends.
        msgInfo.getMsgPayload().put("p", "");
        msgInfo.getMsgPayload().put("lp", fileName);
    }

    @Override
    protected void onMsgCreateSuccess() {
        File file = new File(SdManager.getInstance().getImgTxPicPath(), msgInfo.getMsgPayload().getString("lp"));
        // A missing file marks the message failed and saves it without uploading.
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
                    send();
                } else {//文件上传失败
                    msgInfo.setState(2);
                    changeMsgInfo(0, true);
                }
            }
        });
        fileUploader.opType = 3015;
        // Unlike the audio and long-text senders, no extension is set on the uploader.
        fileUploader.bussType = 2;
        fileUploader.start();
    }

    @Override
    protected void onChangeMsgInfoSuccess(int requestId) {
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
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    protected void onSendToPesResult(int result) {
        // Result 0 gives state 3 and any other code gives state 2; the update then ends the task
        // through request 0.
        if (result == 0) {//发送成功
            msgInfo.setState(3);
        } else {//发送失败
            msgInfo.setState(2);
        }
        changeMsgInfo(0, true);
    }
}
