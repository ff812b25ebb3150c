/*
 * Declares the two callbacks through which message events reach a listener, plus an adapter whose
 * empty methods let a listener implement just one of them.
 */
package cn.velmeria.hospital.doctor.core.manager.imtext;

import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;

/**
 * 消息监听器：MsgManager 把消息事件分发给注册的监听器。
 */
public interface MsgListener {

    /**
     * 消息状态改变（发送中、发送成功或失败、撤回、更新）。每个监听器收到各自的副本。
     */
    void onMsgDispatched(MsgInfo msgInfo);

    /**
     * 新消息来临。isMsgLiveSync 为 true 表示消息来自离线同步。
     */
    void onMsgNotified(MsgInfo msgInfo, boolean isMsgLiveSync);

    /**
     * 空实现，监听器只需重写用到的回调。
     */
    class MsgListenerAdapter implements MsgListener {

        @Override
        public void onMsgDispatched(MsgInfo msgInfo) {
        }

        @Override
        public void onMsgNotified(MsgInfo msgInfo, boolean isMsgLiveSync) {
        }
    }
}
