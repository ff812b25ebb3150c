/*
 * Routes login, session and account push events by name to the app's managers: most go to the
 * UserSession manager, authentication info goes to AuthenticationManager, and online-state queries
 * go to the OnlineStateManager singleton. Each call passes the request id and the raw data string
 * on unchanged, except where noted below. Names not listed are ignored.
 */
package app.event.dispatch;

import app.manager.AuthenticationManager;
import user.UserSession;

import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.manager.common.OnlineStateManager;

/**
 * 用户事件处理器.
 *
 */
public class UserEventHandler implements EventHandler {

    @Override
    public void handleEvent(int requestId, String event, String data) {
        switch (event) {
            case "onLogin":
                // Login reports state code 6 to onLoginStateChanged, while a connected session in
                // the next case reports 1.
                AppApplication.getInstance().getManager(UserSession.class).onLoginStateChanged(requestId, 6, data);
                break;
            case "onPesSessionConnected":
                AppApplication.getInstance().getManager(UserSession.class).onLoginStateChanged(requestId, 1, data);
                break;
            case "onOffline":
                AppApplication.getInstance().getManager(UserSession.class).onOffline(requestId, data);
                break;
            case "onKickOff":
                AppApplication.getInstance().getManager(UserSession.class).onKickOff(requestId, data);
                break;
            case "onGetAuthenticationInfo":
                AppApplication.getInstance().getManager(AuthenticationManager.class).onGetAuthenticationInfo(requestId, data);
                break;
            case "onKeepAlive":
                // Only the request id is forwarded; the keep-alive data is dropped.
                AppApplication.getInstance().getManager(UserSession.class).onKeepAlive(requestId);
                break;
            case "onCheckPwdInfo":
                AppApplication.getInstance().getManager(UserSession.class).onCheckPwdInfo(requestId, data);
                break;
            case "onCheckAdminInfo":
                AppApplication.getInstance().getManager(UserSession.class).onCheckAdminInfo(requestId, data);
                break;
            case "onSendAction":
                AppApplication.getInstance().getManager(UserSession.class).onSendAction(requestId, data);
                break;
            case "onGetRoomListInfo":
                AppApplication.getInstance().getManager(UserSession.class).onGetRoomListInfo(requestId, data);
                break;
            case "onQueryUserOnline":
                // Neither the request id nor the application's manager registry is used; only the
                // data string reaches the singleton.
                OnlineStateManager.getInstance().onQueryUserOnline(data);
                break;
        }
    }

}
