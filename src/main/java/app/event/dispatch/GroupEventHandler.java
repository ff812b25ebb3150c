/*
 * Routes group chat events by name to the matching handler of the application's
 * GroupMessageManager, passing the request id and raw data through unchanged. Each case fetches
 * the manager from the application singleton at the time of the call.
 */
package app.event.dispatch;

import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.manager.im.GroupMessageManager;

/**
 * 群聊事件处理器
 */
public class GroupEventHandler implements EventHandler {

    @Override
    public void handleEvent(int requestId, String event, String data) {
        // A switch on a String compares with equals, so a null event name throws
        // NullPointerException here.
        switch (event) {
            case "onRecvGroupMsg":
                AppApplication.getInstance().getManager(GroupMessageManager.class).onReceiveGroupMessage(requestId, data);
                break;
            case "onUpdateGroupStatus":
                AppApplication.getInstance().getManager(GroupMessageManager.class).onUpdateGroupStatus(requestId, data);
                break;
            case "onGetGroupStatus":
                AppApplication.getInstance().getManager(GroupMessageManager.class).onGetGroupStatus(requestId, data);
                break;
            case "onGetGroupList":
                AppApplication.getInstance().getManager(GroupMessageManager.class).onGetGroupList(requestId, data);
                break;
            // Any other event name is dropped without logging or error.
            default:
                break;
        }
    }
}
