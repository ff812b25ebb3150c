package cn.velmeria.hospital.doctor.core.manager.common;

import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.manager.message.MessageManager;

/**
 * 未读消息
 * <p>
 * The messages that arrived while the user was busy (in a room, on a phone call) count as seen
 * once the user is back: clearing marks all of the user's stored messages read.
 */
public class UnreadManager {

    private static volatile UnreadManager instance;

    private UnreadManager() {
    }

    public static UnreadManager getInstance() {
        if (instance == null) {
            synchronized (UnreadManager.class) {
                if (instance == null) {
                    instance = new UnreadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 清除用户的未读消息
     */
    public void clearUnread(int userId) {
        AppApplication.getInstance().getManager(MessageManager.class).updateAllMessageToRead(userId);
    }
}
