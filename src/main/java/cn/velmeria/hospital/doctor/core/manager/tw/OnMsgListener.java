/*
 * Callback pair for new messages and receipt updates. SimpleOnMsgListener gives empty bodies, so
 * MsgNotification overrides only onNewMsg.
 */
package cn.velmeria.hospital.doctor.core.manager.tw;

import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;

public interface OnMsgListener {

    /**
     * 新消息来临
     */
    void onNewMsg(MsgInfo msgInfo, boolean isOffline);

    /**
     * 消息回执
     */
    void onMsgInfoChange(MsgInfo msgInfo);

    class SimpleOnMsgListener implements OnMsgListener {

        @Override
        public void onNewMsg(MsgInfo msgInfo, boolean isOffline) {
        }

        @Override
        public void onMsgInfoChange(MsgInfo msgInfo) {
        }
    }
}
