package material.model;

import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.manager.im.GroupMessageManager;

/**
 * 聊天记录
 * <p>
 * A new login starts without the chat messages received in the last session.
 */
public class ChatManager {

    /**
     * 清除本地聊天记录：收到的群消息和未读数
     */
    public void clearChatHistory() {
        AppApplication.getInstance().getManager(GroupMessageManager.class).clearMessages();
    }
}
