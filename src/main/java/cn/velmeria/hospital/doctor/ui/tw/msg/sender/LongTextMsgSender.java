/*
 * Sends a long-text message as type 7. The text lives in a file in the local text folder and is
 * uploaded, while a short display string travels with the message. The upload URL goes into "p"
 * before the send, each failure sets state 2, and every path ends through changeMsgInfo request 0
 * and finish.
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
 * 长文本消息发送实现
 * */
public class LongTextMsgSender extends MsgSendTask {
    private String fileName;
    /**
     * Stored under "dct" and sent next to the file URL.
     */
    private String displayContent;

    /**
     * Throws unless fileName is a regular file in the local text folder.
     */
    public LongTextMsgSender(int receiverId, String inquiryId, String fileName, String displayContent) {
        super(7, receiverId, inquiryId);

        this.fileName = fileName;
        this.displayContent = displayContent;

        File file = new File(SdManager.getInstance().getSmsTextPath(), fileName);
        if (!file.exists() || !file.isFile())
            throw new RuntimeException("发送的长文本文件，只能存在与：本地长文本文件夹");
    }

    /**
     * fileName and displayContent stay null on this path; the stored payload supplies both.
     */
    public LongTextMsgSender(int localId) {
        super(localId);
    }

    @Override
    protected void onFirstCreateMsgInfo(MsgInfo msgInfo) {
        msgInfo.getMsgPayload().put("p", "");
        msgInfo.getMsgPayload().put("lp", fileName);
        // Keeping the display text in the payload lets it reach a resumed send.
        msgInfo.getMsgPayload().put("dct", displayContent);
    }

    @Override
    protected void onMsgCreateSuccess() {
        // The name is read from the payload so that new and resumed tasks find the same file.
        File file = new File(SdManager.getInstance().getSmsTextPath(),
                msgInfo.getMsgPayload().getString("lp"));
        // A missing file gives state 2 and is saved, which ends the task with no upload.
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
        fileUploader.bussType = 3;
        // The file is uploaded with the txt extension.
        fileUploader.ext = "txt";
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
            jsonObject.put("dct", payload.getString("dct"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    protected void onSendToPesResult(int result) {
        // Result 0 gives state 3 and any other code gives state 2; the save then ends the task.
        if (result == 0) {//发送成功
            msgInfo.setState(3);
        } else {//发送失败
            msgInfo.setState(2);
        }
        changeMsgInfo(0, true);
    }
}
