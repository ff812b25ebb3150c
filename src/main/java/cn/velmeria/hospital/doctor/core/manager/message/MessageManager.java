/*
 * Stores the signed-in user's incoming messages in the t_message_info table and passes them on to
 * listeners. dispatch parses the JSON and inserts an unread row through executeAsync. Its onResult
 * then notifies every registered listener and asks MessageNotifier for a notice. getAllMessage and
 * the two mark-read methods read or update the same table through the same executor. The listener
 * list is the state these methods share. Outgoing messages never touch the database and go to the
 * signalling client on the network executor.
 */
package cn.velmeria.hospital.doctor.core.manager.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.DoctorDatabaseHelper;
import app.dbtask.DatabaseTask;
import app.executor.AppExecutors;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.util.thread.AsyncResult;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.common.BaseMessageInfo;
import cn.velmeria.hospital.doctor.core.manager.BaseManager;
import cn.velmeria.hospital.doctor.core.manager.common.MessageNotifier;
import cn.velmeria.hospital.doctor.ui.main.MessageAllActivity;

import com.blankj.utilcode.util.ActivityUtils;

import dcp.SendMessageRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import ppcp.client.PpcpManager;

import user.UserSession;

/**
 * The user's messages: those the server sends are stored in t_message_info (state 3 = unread,
 * 4 = read) and handed to the listeners; messages to other users go out through the
 * signalling client.
 */
public class MessageManager extends BaseManager {

    private static final String TAG = "MessageManager";

    /**
     * 消息状态：未读
     */
    public static final int MSG_STATE_UNREAD = 3;
    /**
     * 消息状态：已读
     */
    public static final int MSG_STATE_READ = 4;

    /**
     * Copy-on-write, so dispatch's onResult can loop over it while other code adds or removes
     * listeners. All three add/remove pairs below end up here.
     */
    private final List<MessageStateChangeListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * 获取全部消息回调
     */
    public interface GetMessageStateChangeListener {
        /**
         * The list may be empty. Rows whose stored JSON fails to parse are left out of it.
         */
        void getMessageStateChanged(List<BaseMessageInfo> baseMessageInfos);
    }

    // ---------------------------------------------------------------- listeners

    public void regMsgStateChangeListener(MessageStateChangeListener listener) {
        // The contains check keeps duplicates out. A listener registered twice through any of the
        // alias methods still gets each message once, and one remove detaches it.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegMsgStateChangeListener(MessageStateChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Alias of regMsgStateChangeListener. The methods down to unregisterListener are alternate
     * names for the same two operations.
     */
    public void addMessageListener(MessageStateChangeListener listener) {
        regMsgStateChangeListener(listener);
    }

    public void removeMessageListener(MessageStateChangeListener listener) {
        unRegMsgStateChangeListener(listener);
    }

    public void registerListener(MessageStateChangeListener listener) {
        regMsgStateChangeListener(listener);
    }

    public void unregisterListener(MessageStateChangeListener listener) {
        unRegMsgStateChangeListener(listener);
    }

    /**
     * 消息中心页面是否在前台
     */
    public boolean isInMessageCenter() {
        // False when any other screen is on top, including when ActivityUtils reports no top
        // activity, since instanceof is false for null.
        return ActivityUtils.getTopActivity() instanceof MessageAllActivity;
    }

    // ---------------------------------------------------------------- receive

    /**
     * A message the server sent to this user (its JSON): stored as unread, then handed to every
     * listener on the UI thread and shown as a notice.
     */
    public void dispatch(final String messageJson) {
        final BaseMessageInfo message;
        try {
            message = JsonHelper.toObject(new JSONObject(messageJson), BaseMessageInfo.class);
        } catch (JSONException e) {
            // A message that is not valid JSON is logged and dropped here: no row is stored and no
            // listener or notice fires.
            Logger.logE(TAG, "dispatch: " + e.getMessage());
            return;
        }
        // Set before storing and notifying, so the object the listeners receive already carries
        // the unread state of its row.
        message.setMsgState(MSG_STATE_UNREAD);
        // Read on the calling thread before the task is queued, so the row belongs to whoever is
        // logged in at dispatch time.
        final int userId = AppApplication.getInstance().getManager(UserSession.class).getUserId();
        DoctorDatabaseHelper.getInstance().executeAsync(new DatabaseTask<Void>() {
            @Override
            public AsyncResult<Void> runOnDatabase(AsyncResult<Void> result, DoctorDatabaseHelper helper) {
                ContentValues values = new ContentValues();
                values.put("sender_id", message.getSenderID());
                values.put("recver_id", userId);
                // The receive time on this device in yyyy-MM-dd HH:mm:ss form, not a time taken
                // from the message.
                values.put("send_dt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                values.put("msg_type", message.getMsgType());
                // The raw JSON is kept whole, so getAllMessage can rebuild the full object from
                // msg_content later.
                values.put("msg_content", messageJson);
                values.put("appointment_id", String.valueOf(message.getAppointmentId()));
                values.put("msg_state", MSG_STATE_UNREAD);
                // The insert's return value is not checked, so onResult runs whether or not the
                // row was written.
                helper.getWritableDatabase().insert("t_message_info", null, values);
                return result;
            }

            @Override
            public void onResult(AsyncResult<Void> result) {
                for (MessageStateChangeListener listener : listeners) {
                    listener.onNewMessage(message);
                }
                // The notice is requested once per dispatched message, after all listeners have
                // run.
                getManager(MessageNotifier.class).showNewMessageNotice(false);
            }
        });
    }

    /**
     * All stored messages of the user, newest first, answered on the UI thread.
     */
    public void getAllMessage(final int userId, final GetMessageStateChangeListener listener) {
        DoctorDatabaseHelper.getInstance().executeAsync(new DatabaseTask<List<BaseMessageInfo>>() {
            @Override
            public AsyncResult<List<BaseMessageInfo>> runOnDatabase(AsyncResult<List<BaseMessageInfo>> result, DoctorDatabaseHelper helper) {
                List<BaseMessageInfo> messages = new ArrayList<>();
                // Newest first relies on _id growing with each insert.
                Cursor cursor = helper.getWritableDatabase().rawQuery(
                        "SELECT msg_content, msg_state FROM t_message_info WHERE recver_id = ? ORDER BY _id DESC",
                        new String[]{String.valueOf(userId)});
                try {
                    while (cursor.moveToNext()) {
                        try {
                            BaseMessageInfo message = JsonHelper.toObject(new JSONObject(cursor.getString(0)), BaseMessageInfo.class);
                            // The state column overrides whatever the stored JSON holds. dispatch
                            // set the unread state on the parsed object, not in the JSON string it
                            // stored.
                            message.setMsgState(cursor.getInt(1));
                            messages.add(message);
                        } catch (JSONException e) {
                            // One bad row is skipped, and the remaining rows are still returned.
                            Logger.logE(TAG, "getAllMessage: " + e.getMessage());
                        }
                    }
                } finally {
                    // Closed in finally, so the cursor is released even if an unchecked exception
                    // escapes the loop.
                    cursor.close();
                }
                result.setData(messages);
                return result;
            }

            @Override
            public void onResult(AsyncResult<List<BaseMessageInfo>> result) {
                listener.getMessageStateChanged(result.getData());
            }
        });
    }

    /**
     * 标记用户的全部消息为已读
     */
    public void updateAllMessageToRead(final int userId) {
        // Rows that are already read are updated again to the same value. Nothing reports when the
        // update has finished.
        updateState("recver_id = ?", String.valueOf(userId));
    }

    /**
     * Marks one message read by its number among the user's messages, oldest first (the first
     * message is 1).
     */
    public void updateMessageToRead(int messageId) {
        int userId = AppApplication.getInstance().getManager(UserSession.class).getUserId();
        // For example, messageId 3 gives OFFSET 2, which selects the user's third-oldest row. When
        // messageId is larger than the user's message count, the subquery yields NULL and no row
        // matches.
        updateState("_id = (SELECT _id FROM t_message_info WHERE recver_id = ? ORDER BY _id LIMIT 1 OFFSET ?)",
                String.valueOf(userId), String.valueOf(messageId - 1));
    }

    /**
     * Shared by both mark-read methods. args are bound in order to the ? placeholders in where.
     * There is no onResult, so callers get no completion signal.
     */
    private void updateState(final String where, final String... args) {
        DoctorDatabaseHelper.getInstance().executeAsync(new DatabaseTask<Void>() {
            @Override
            public AsyncResult<Void> runOnDatabase(AsyncResult<Void> result, DoctorDatabaseHelper helper) {
                SQLiteDatabase db = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("msg_state", MSG_STATE_READ);
                db.update("t_message_info", values, where, args);
                return result;
            }
        });
    }

    // ---------------------------------------------------------------- send

    /**
     * 通过信令发送消息给其他用户
     */
    public void sendMessage(final int senderId, final int recverId, final byte msgType, final String content) {
        // Runs on the network executor, so a caller on the UI thread does not block. Nothing is
        // stored locally, and no outcome is reported back.
        AppExecutors.getInstance().getNetworkExecutor().execute(
                () -> PpcpManager.getInstance().request(new SendMessageRequest(senderId, recverId, msgType, content)));
    }
}
