package cn.velmeria.hospital.doctor.core.manager.im;

import android.util.SparseArray;
import android.util.SparseIntArray;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.core.entity.im.BaseGroupMessageInfo;
import cn.velmeria.hospital.doctor.core.manager.BaseManager;
import cn.velmeria.hospital.doctor.core.manager.common.MessageNotifier;

import download.MessageConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群消息管理
 * <p>
 * Receives the group chat events of the signalling server (new group messages, group status
 * changes, new groups), keeps the messages received since the login and each group's unread
 * count, shows a notice for a message of a group whose chat is not open, and tells the listeners.
 */
public class GroupMessageManager extends BaseManager {

    private static final String TAG = "GroupMessageManager";

    private final List<GroupMessageStateChangeListener> messageListeners = new CopyOnWriteArrayList<>();
    private final List<GroupMessageUnreadCountStateChangeListener> unreadListeners = new CopyOnWriteArrayList<>();
    private final List<GroupStateChangeListener> groupListeners = new CopyOnWriteArrayList<>();

    private final SparseArray<List<BaseGroupMessageInfo>> receivedMessages = new SparseArray<>();
    private final SparseIntArray unreadCounts = new SparseIntArray();
    private final MessageConverter messageConverter = new MessageConverter();

    /**
     * Id of the group whose chat is open, 0 when none is.
     */
    private int currentImId;

    /**
     * 群消息收发回调
     */
    public interface GroupMessageStateChangeListener {
        void onSendGroupMsgStateChanged(int errId, BaseGroupMessageInfo baseGroupMessageInfo);

        void onReceiveNewGroupMessageStateChanged(BaseGroupMessageInfo baseGroupMessageInfo);
    }

    /**
     * 群未读数回调
     */
    public interface GroupMessageUnreadCountStateChangeListener {
        void onGroupMessageUnreadCountStateChanged(int groupId, int unreadCount);
    }

    /**
     * 群状态回调
     */
    public interface GroupStateChangeListener {
        void onGetGroupStatusStateChanged(int errId, int groupId, int status);

        void onUpdGroupStatusStateChanged(int errId, int groupId, int status);

        void onGetGroupListStateChanged(int errId, int opType, int newGroupCount, List<Integer> groupList);
    }

    // ---------------------------------------------------------------- listeners

    /**
     * @param register true to add the listener, false to remove it
     */
    public void registerGroupMessageStateChangeListener(GroupMessageStateChangeListener listener, boolean register) {
        update(messageListeners, listener, register);
    }

    public void registerUnreadCountStateChangeListener(GroupMessageUnreadCountStateChangeListener listener, boolean register) {
        update(unreadListeners, listener, register);
    }

    public void registerGroupStateChangeListener(GroupStateChangeListener listener, boolean register) {
        update(groupListeners, listener, register);
    }

    private static <L> void update(List<L> listeners, L listener, boolean register) {
        if (register) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        } else {
            listeners.remove(listener);
        }
    }

    // ---------------------------------------------------------------- open chat

    public int getCurentImId() {
        return currentImId;
    }

    /**
     * 设置当前打开的群聊，0为没有
     */
    public void setCurentImId(int imId) {
        currentImId = imId;
    }

    /**
     * The messages of the group received since the login, oldest first.
     */
    public synchronized List<BaseGroupMessageInfo> getReceivedMessages(int groupId) {
        List<BaseGroupMessageInfo> messages = receivedMessages.get(groupId);
        return messages == null ? new ArrayList<>() : new ArrayList<>(messages);
    }

    /**
     * The group's messages count as read: its unread count becomes 0.
     */
    public void clearUnreadCount(int groupId) {
        synchronized (this) {
            unreadCounts.delete(groupId);
        }
        for (GroupMessageUnreadCountStateChangeListener listener : unreadListeners) {
            listener.onGroupMessageUnreadCountStateChanged(groupId, 0);
        }
    }

    /**
     * 清除收到的群消息与未读数
     */
    public synchronized void clearMessages() {
        receivedMessages.clear();
        unreadCounts.clear();
    }

    // ---------------------------------------------------------------- signalling events

    /**
     * A message sent to one of the user's groups.
     */
    public void onReceiveGroupMessage(int errId, String data) {
        if (errId != 0 || data == null) {
            return;
        }
        BaseGroupMessageInfo message = messageConverter.toGroupMessageInfo(data);
        if (message == null) {
            Logger.I(TAG, "group message not shown:" + data);
            return;
        }
        int groupId = message.getGroupId();
        int unreadCount = -1;
        synchronized (this) {
            List<BaseGroupMessageInfo> messages = receivedMessages.get(groupId);
            if (messages == null) {
                messages = new ArrayList<>();
                receivedMessages.put(groupId, messages);
            }
            messages.add(message);
            if (groupId != currentImId) {
                unreadCount = unreadCounts.get(groupId) + 1;
                unreadCounts.put(groupId, unreadCount);
            }
        }
        for (GroupMessageStateChangeListener listener : messageListeners) {
            listener.onReceiveNewGroupMessageStateChanged(message);
        }
        // 未读数的监听只在已读（清零）时通知：列表以此去掉红点
        if (unreadCount > 0) {
            getManager(MessageNotifier.class).showGroupMessageNotice(message);
        }
    }

    /**
     * A group's status changed (data: {@code _groupID}, {@code _status}).
     */
    public void onUpdateGroupStatus(int errId, String data) {
        JSONObject json = parse(data);
        for (GroupStateChangeListener listener : groupListeners) {
            listener.onUpdGroupStatusStateChanged(errId, json.optInt("_groupID"), json.optInt("_status"));
        }
    }

    /**
     * The answer to a status query of one group (data: {@code _groupID}, {@code _status}).
     */
    public void onGetGroupStatus(int errId, String data) {
        JSONObject json = parse(data);
        for (GroupStateChangeListener listener : groupListeners) {
            listener.onGetGroupStatusStateChanged(errId, json.optInt("_groupID"), json.optInt("_status"));
        }
    }

    /**
     * The user's groups changed (data: {@code _opType}, {@code _newGroupCount}, {@code _groupList}).
     */
    public void onGetGroupList(int errId, String data) {
        JSONObject json = parse(data);
        List<Integer> groups = new ArrayList<>();
        JSONArray array = json.optJSONArray("_groupList");
        for (int i = 0; array != null && i < array.length(); i++) {
            groups.add(array.optInt(i));
        }
        for (GroupStateChangeListener listener : groupListeners) {
            listener.onGetGroupListStateChanged(errId, json.optInt("_opType"), json.optInt("_newGroupCount"), groups);
        }
    }

    private static JSONObject parse(String data) {
        try {
            return new JSONObject(data == null ? "{}" : data);
        } catch (JSONException e) {
            Logger.logE(TAG, "group event: " + e.getMessage());
            return new JSONObject();
        }
    }
}
