/*
 * Base class that sends one chat message through its local database record. A new message is built
 * in memory with state 0 and local id -1; a resumed task has only its local id. start inserts or
 * loads the record, sets state 1, notifies MsgManager and calls onMsgCreateSuccess. Subclasses
 * then prepare data, call send, react in onSendToPesResult and save with changeMsgInfo. finish
 * allows another start, and the database and network steps report back through listeners.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.sender;

import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.doctor.core.manager.tw.MsgManager;
import cn.velmeria.hospital.doctor.core.manager.tw.OnDataResultListener;

/**
 * 消息发送任务
 * */
public abstract class MsgSendTask {
    /**
     * Null for a resumed task until start loads the stored record.
     */
    protected MsgInfo msgInfo;
    protected MsgManager msgManager = AppApplication.getInstance().getManager(MsgManager.class);
    /**
     * -1 marks a task that must create a new record; any other value names an existing record.
     */
    private final int localId;

    /**
     * Set by start and cleared only by finish.
     */
    private boolean isRunning = false;

    public MsgSendTask(int localId) {
        this.localId = localId;
    }

    /**
     * Receiver, inquiry and current user id go both into MsgInfo fields and into payload keys
     * "did", "iid" and "aid"; subclasses read "aid" and "iid" back when they build content.
     */
    public MsgSendTask(int msgType, int receiverId, String inquiryId) {
        msgInfo = new MsgInfo();
        msgInfo.setState(0);
        msgInfo.setMsgType(msgType);
        // Insert time is stored in seconds.
        msgInfo.setInsertDt(System.currentTimeMillis() / 1000);
        msgInfo.setInquiryId(inquiryId);
        msgInfo.setReceiverId(receiverId);
        msgInfo.setSenderId(msgManager.getUid());

        MsgPayload msgPayload = new MsgPayload();
        msgPayload.put("did", msgManager.getUid());
        msgPayload.put("iid", inquiryId);
        msgPayload.put("aid", receiverId);
        msgInfo.setMsgPayload(msgPayload);
        localId = -1;
    }

    public void start() {
        // A second call before finish throws instead of starting another run.
        if (isRunning)
            throw new RuntimeException("消息正在发送中。。。。。。");

        isRunning = true;

        if (localId == -1) {
            onFirstCreateMsgInfo(msgInfo);
            msgManager.getMsgDatabaseOperator().insertMsg(msgInfo, new OnDataResultListener<Integer>() {
                @Override
                public void onDataResult(int result, Integer data) {
                    // An insert result of -1 ends the task with no further steps.
                    if (data == -1) {
                        finish();
                        return;
                    }

                    // The new local id must be set before send, which keys the request by it.
                    msgInfo.setLocalId(data);
                    msgManager.notifyOnNewMsg(msgInfo, false);
                    msgInfo.setState(1);
                    msgManager.notifyOnMsgInfoChange(msgInfo);
                    onMsgCreateSuccess();
                }
            });
        } else { //消息已经存在
            msgManager.getMsgDatabaseOperator().getMsgByLocalId(localId, new OnDataResultListener<MsgInfo>() {
                @Override
                public void onDataResult(int result, MsgInfo msgInfo) {
                    if (msgInfo == null)
                        throw new RuntimeException("消息不存在，无法发送");
                    // Replaces the field so that the subclass hooks work on the loaded record.
                    MsgSendTask.this.msgInfo = msgInfo;
                    msgInfo.setState(1);
                    msgManager.notifyOnMsgInfoChange(msgInfo);
                    onMsgCreateSuccess();
                }
            });
        }
    }

    protected void changeMsgInfo(final int requestId, final boolean notify) {
        // onChangeMsgInfoSuccess runs whatever result the update reports; notify only controls
        // whether MsgManager hears of the change.
        msgManager.getMsgDatabaseOperator().updateMsg(msgInfo, new MsgManager.OnResultListener() {
            @Override
            public void onResult(int result) {
                if (notify)
                    msgManager.notifyOnMsgInfoChange(msgInfo);
                onChangeMsgInfoSuccess(requestId);
            }
        });
    }

    /**
     * Content comes from the subclass; the request is keyed by the local id, so a second send for
     * the same record while one is pending gets -1.
     */
    protected void send() {
        int senderId =  msgManager.getUid();
        MsgSenderHelper senderHelper = msgManager.getMsgSender();

        String content = onCreateMsgContent();
        senderHelper.sendMsg(msgInfo.getLocalId(), msgInfo.getMsgType(), msgInfo.getInquiryId() + "",
                senderId + "", content, new OnDataResultListener<Long>() {
                    @Override
                    public void onDataResult(int result, Long msgId) {
                        if (result == 0) {
                            // The server message id is kept only when the result is 0.
                            msgInfo.setMsgId(msgId);
                        }
                        onSendToPesResult(result);
                    }
                });
    }

    /**
     * 发送结束
     * */
    protected void finish() {
        // Lets start be called again on this task.
        isRunning = false;
    }

    protected abstract void onFirstCreateMsgInfo(MsgInfo msgInfo);

    /**
     * 消息创建成功
     * */
    protected abstract void onMsgCreateSuccess();

    /**
     * 消息信息更新完成
     * */
    protected abstract void onChangeMsgInfoSuccess(int requestId);

    protected abstract String onCreateMsgContent();

    protected abstract void onSendToPesResult(int result);
}
