package roomevent;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.common.BaseMessageInfo;
import cn.velmeria.hospital.doctor.core.manager.message.MessageManager;
import cn.velmeria.hospital.doctor.core.manager.message.MessageStateChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import login.LoginListener;

import user.UserSession;

/**
 * 房间事件分发
 * <p>
 * The open room screens register here. While at least one is registered, the helper listens to
 * the user's messages and to the login session, and passes them on: each message to
 * {@link RoomViewCallback#onNewMessage}, a new login to {@link RoomViewCallback#onReconnect}, the
 * end of the session to {@link RoomViewCallback#onStopRoom}.
 */
public class VideoEventHelper implements MessageStateChangeListener, LoginListener {

    private static final String TAG = "VideoEventHelper";

    private final List<RoomViewCallback> rooms = new CopyOnWriteArrayList<>();

    public synchronized void register(RoomViewCallback room) {
        if (rooms.contains(room)) {
            return;
        }
        rooms.add(room);
        if (rooms.size() == 1) {
            AppApplication.getInstance().getManager(MessageManager.class).registerListener(this);
            AppApplication.getInstance().getManager(UserSession.class).addListener(this);
        }
    }

    public synchronized void unregister(RoomViewCallback room) {
        if (!rooms.remove(room)) {
            return;
        }
        if (rooms.isEmpty()) {
            AppApplication.getInstance().getManager(MessageManager.class).unregisterListener(this);
            AppApplication.getInstance().getManager(UserSession.class).removeListener(this);
        }
    }

    @Override
    public void onNewMessage(BaseMessageInfo baseMessageInfo) {
        for (RoomViewCallback room : rooms) {
            room.onNewMessage(baseMessageInfo);
        }
    }

    @Override
    public void onSessionOpened() {
        Logger.I(TAG, "session opened, rooms:" + rooms.size());
        for (RoomViewCallback room : rooms) {
            room.onReconnect();
        }
    }

    @Override
    public void onSessionClosed() {
        Logger.I(TAG, "session closed, rooms:" + rooms.size());
        for (RoomViewCallback room : rooms) {
            room.onStopRoom();
        }
    }
}
