/*
 * Callbacks for message sessions being added, changed, or deleted by target id.
 * SimpleOnMsgSessionListener implements all three as no-ops, so a subclass overrides only the
 * events it needs.
 */
package cn.velmeria.hospital.doctor.core.manager.tw;

import cn.velmeria.hospital.doctor.core.entity.tw.MsgSessionInfo;

public interface OnMsgSessionListener {

    /**
     * 新增sessionInfo
     */
    void onNewSessionInfo(MsgSessionInfo msgSessionInfo);

    /**
     * msgSessionList改变
     */
    void onMsgSessionInfoChange(MsgSessionInfo msgSessionInfo);

    /**
     * 删除会话信息
     */
    void onDeleteSessionInfo(String targetId);

    class SimpleOnMsgSessionListener implements OnMsgSessionListener {

        @Override
        public void onNewSessionInfo(MsgSessionInfo msgSessionInfo) {
        }

        @Override
        public void onMsgSessionInfoChange(MsgSessionInfo msgSessionInfo) {
        }

        @Override
        public void onDeleteSessionInfo(String targetId) {
        }
    }
}
