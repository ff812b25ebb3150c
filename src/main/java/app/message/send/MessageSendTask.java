/*
 * Drives one outgoing chat message through save, optional server post and final state update, with
 * subclasses supplying the message-specific parts. send either builds and inserts a new message or
 * loads an earlier one by local id, marks it sending, dispatches it and calls onSaved. Subclasses
 * then call sendToServer or finishSend. sendToServer serializes through toJson, posts via the
 * registry, stores the returned id on success and calls onSendResult. finishSend updates the
 * database, optionally dispatches, and calls onDelivered, where subclasses clear the sending flag
 * so the task can be reused.
 */
package app.message.send;

import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.doctor.core.manager.imtext.MsgManager;

import app.consult.DataCallback;

/**
 * 该抽象消息发送器，主要功能：1、发送一条消息到服务器，并更新消息状态。2、根据消息类型，
 * 保存对应格式的消息到本地(即，组装payload字段)。
 */
public abstract class MessageSendTask {

    /**
     * Resolved at field initialization, before either constructor body runs, so both constructors
     * can use it.
     */
    protected MsgManager chatManager = AppApplication.getInstance().getManager(MsgManager.class);

    /**
     * For a resend this stays null until loadByLocalId returns, so subclass hooks must not touch
     * it before onSaved.
     */
    protected MsgInfo msgInfo;

    /**
     * 发送的是新消息
     */
    public MessageSendTask(@MsgInfo.MsgTypeMode int type, int toDocId, String inquiryId) {
        msgInfo = new MsgInfo();
        msgInfo.setState(MsgInfo.STATE_S_CREATED);
        msgInfo.setMsgType(type);
        // Insert time is stored in whole seconds.
        msgInfo.setInsertDt(System.currentTimeMillis() / 1000);
        msgInfo.setInquiryId(inquiryId);
        msgInfo.setReceiverId(toDocId);
        msgInfo.setSenderId(chatManager.getUserId());

        localId = -1;

        MsgPayload payload = new MsgPayload();
        // Every new payload starts with sender, inquiry and receiver ids; each subclass's
        // fillPayload adds its type-specific keys on top.
        payload.put("did", chatManager.getUserId());
        payload.put("iid", inquiryId);
        payload.put("aid", toDocId);
        msgInfo.setMsgPayload(payload);
    }

    /**
     * 以前已经发送失败过，现在需要重发
     */
    public MessageSendTask(int localId) {
        this.localId = localId;
    }

    /**
     * Blocks a second send before the current attempt ends; only clearSending resets it.
     */
    private boolean sending = false;
    /**
     * 构造函数中给定，可由：msgInfo.getLocalId()获取，
     * 只有id == -1，不是一个old消息，需要先保存本地
     */
    private final int localId;

    /**
     * state is passed to onDelivered unchanged. notify decides whether the updated message is
     * dispatched after it is stored.
     */
    protected void finishSend(int state, boolean notify) {
        chatManager.getSmsDao().update(msgInfo, new MsgManager.SyncCallback() {
            @Override
            public void onResult(int result) {
                if (notify) {
                    chatManager.dispatchMsg(msgInfo);
                }
                onDelivered(state);
            }
        });
    }

    protected abstract void onDelivered(int state);

    protected void clearSending() {
        sending = false;
    }

    protected void sendToServer() {
        int myUserId = chatManager.getUserId();
        MessageSendRegistry registry = chatManager.getTaskRunner();
        String json = toJson();
        // The local id keys the registry's in-flight table, so it must already be set. send
        // ensures this for new messages by storing the insert result before onSaved.
        registry.sendMessage(msgInfo.getLocalId(), msgInfo.getMsgType(), "" + msgInfo.getInquiryId(),
                "" + myUserId, json, new DataCallback<Long>() {
                    @Override
                    public void onResult(int code, Long result) {
                        if (code == 0) {
                            // The server id is stored only on success; on failure the message
                            // keeps whatever id it had.
                            msgInfo.setMsgId(result);
                        }
                        onSendResult(code);
                    }
                });
    }

    protected abstract String toJson();

    public void send() {
        // Calling send again while the flag is set throws rather than starting a second attempt.
        if (sending) {
            throw new RuntimeException("消息正在发送中。。。。。");
        }
        sending = true;
        if (localId == -1) {
            fillPayload(msgInfo);
            chatManager.getSmsDao().insert(msgInfo, new DataCallback<Integer>() {
                @Override
                public void onResult(int code, Integer result) {
                    // A failed save marks the message failed and clears sending, so the task can be sent again.
                    if (result == -1) {
                        msgInfo.setState(MsgInfo.STATE_S_FAILED);
                        clearSending();
                        return;
                    }
                    // notifyListeners sees the message in its created state, before it is switched
                    // to sending and dispatched.
                    msgInfo.setLocalId(result);
                    chatManager.notifyListeners(msgInfo, false);
                    msgInfo.setState(MsgInfo.STATE_S_SENDING);
                    chatManager.dispatchMsg(msgInfo);
                    onSaved();
                }
            });
        } else {
            chatManager.getSmsDao().loadByLocalId(localId, new DataCallback<MsgInfo>() {
                @Override
                public void onResult(int code, MsgInfo result) {
                    if (result == null) {
                        // A missing local row throws inside the load callback, after the sending
                        // flag was already set.
                        throw new RuntimeException("消息不存在，无法发送");
                    }
                    // The loaded message replaces the field, so every later hook works on the
                    // stored payload rather than on subclass fields.
                    msgInfo = result;
                    result.setState(MsgInfo.STATE_S_SENDING);
                    chatManager.dispatchMsg(result);
                    onSaved();
                }
            });
        }
    }

    protected abstract void fillPayload(MsgInfo msgInfo);

    protected abstract void onSaved();

    protected abstract void onSendResult(int code);
}
