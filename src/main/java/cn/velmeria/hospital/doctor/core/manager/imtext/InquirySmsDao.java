/*
 * Stores and reads inquiry chat messages in the SQLite table inquiry_sms, using one MsgInfo per
 * row with its payload kept as JSON text. parseMsgInfo turns the current cursor row into a
 * MsgInfo, and the queries here build on it. Each instance method sends its database work to
 * DoctorDatabaseHelper.executeAsync as a DatabaseTask. Its doInBackground reads or writes and puts
 * the outcome in an AsyncResult, and its onPostExecute passes that outcome to the caller's
 * callback. The class has no fields, so the only shared state is the database reached through the
 * helper singleton.
 */
package cn.velmeria.hospital.doctor.core.manager.imtext;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.consult.DataCallback;
import cn.velmeria.doctorlibrary.util.thread.AsyncResult;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgPayload;
import app.database.DoctorDatabaseHelper;
import app.dbtask.DatabaseTask;
import cn.velmeria.hospital.doctor.util.SortUtil;

import java.util.ArrayList;
import java.util.List;

public class InquirySmsDao {

    InquirySmsDao(MsgManager msgManager) {

    }

    /**
     * Reads each column by name from the row the cursor is on now. The caller must have moved the
     * cursor onto a row with moveToNext, and the query must return every column read here, as the
     * select * queries in this class do. The payload column holds JSON text, which is wrapped in a
     * new MsgPayload rather than kept as a string.
     */
    public static MsgInfo parseMsgInfo(Cursor cursor) {
        MsgInfo msgInfo = new MsgInfo();
        msgInfo.setLocalId(cursor.getInt(cursor.getColumnIndex("local_id")));
        msgInfo.setMsgType(cursor.getInt(cursor.getColumnIndex("msg_type")));
        msgInfo.setSenderId(cursor.getInt(cursor.getColumnIndex("sender_id")));
        msgInfo.setReceiverId(cursor.getInt(cursor.getColumnIndex("receiver_id")));
        msgInfo.setMsgId(cursor.getLong(cursor.getColumnIndex("msg_id")));
        msgInfo.setInquiryId(cursor.getString(cursor.getColumnIndex("inquiry_id")));
        msgInfo.setInsertDt(cursor.getLong(cursor.getColumnIndex("insert_dt")));
        msgInfo.setState(cursor.getInt(cursor.getColumnIndex("state")));
        String payload = cursor.getString(cursor.getColumnIndex("payload"));
        msgInfo.setMsgPayload(new MsgPayload(payload));
        return msgInfo;
    }

    /**
     * A synchronous lookup on a database the caller supplies. It returns the first row whose
     * local_id matches, or null when none does, and it closes the cursor in both cases.
     */
    public static MsgInfo queryByLocalId(SQLiteDatabase db, int localId) {
        Cursor cursor = db.rawQuery("select * from inquiry_sms where local_id = ?", new String[]{localId + ""});
        MsgInfo msgInfo = null;
        if (cursor.moveToNext()) {
            msgInfo = parseMsgInfo(cursor);
        }
        cursor.close();
        return msgInfo;
    }

    /**
     * Reads the largest msg_id across the whole table and reports it as a decimal string, such as
     * "1523", with a result code that is always 0.
     */
    public void getMaxMsgId(String inquiryId, final DataCallback<String> callback) {
        DoctorDatabaseHelper.getInstance().executeAsync(new DatabaseTask<String>() {
            @Override
            public AsyncResult<String> doInBackground(AsyncResult<String> asyncResult, DoctorDatabaseHelper helper) {
                Cursor cursor = helper.getWritableDatabase().rawQuery("select MAX(msg_id) as msgId from inquiry_sms", null);

                long msgId = 0;
                // An aggregate without GROUP BY gives a single row, so this loop reads the value
                // once. The 0 set above stays only if no row is returned.
                while (cursor.moveToNext()) {
                    msgId = cursor.getLong(cursor.getColumnIndex("msgId"));
                }
                cursor.close();

                asyncResult.setResult(0);
                asyncResult.setData("" + msgId);
                return asyncResult;
            }

            @Override
            public void onPostExecute(AsyncResult<String> asyncResult) {
                callback.onResult(asyncResult.getResult(), asyncResult.getData());
            }
        });
    }

    /**
     * The result code passed to the callback is 0 even when no row matches. In that case the data
     * is null, so callers must test the data rather than the code.
     */
    public void loadByLocalId(final int localId, final DataCallback<MsgInfo> callback) {
        DoctorDatabaseHelper.getInstance().executeAsync(new DatabaseTask<MsgInfo>() {
            @Override
            public AsyncResult<MsgInfo> doInBackground(AsyncResult<MsgInfo> asyncResult, DoctorDatabaseHelper helper) {
                MsgInfo msgInfo = queryByLocalId(helper.getWritableDatabase(), localId);
                asyncResult.setData(msgInfo);
                return asyncResult;
            }

            @Override
            public void onPostExecute(AsyncResult<MsgInfo> asyncResult) {
                callback.onResult(0, asyncResult.getData());
            }
        });
    }

    public void listByInquiryId(final String inquiryId, final DataCallback<List<MsgInfo>> callback) {
        DoctorDatabaseHelper.getInstance().executeAsync(new DatabaseTask<List<MsgInfo>>() {
            @Override
            public AsyncResult<List<MsgInfo>> doInBackground(AsyncResult<List<MsgInfo>> asyncResult, DoctorDatabaseHelper helper) {
                List<MsgInfo> msgInfos = new ArrayList<>();
                // Rows are read in ascending msg_id order before sortMsgInfo reorders or groups
                // them; no matching rows gives an empty list, not null.
                Cursor cursor = helper.getWritableDatabase().rawQuery("select * from inquiry_sms where inquiry_id = ? order by msg_id asc"
                        , new String[]{inquiryId + ""});
                while (cursor.moveToNext()) {
                    msgInfos.add(parseMsgInfo(cursor));
                }
                cursor.close();
                // The same list object that SortUtil.sortMsgInfo worked on is the one handed to
                // the callback, so the final order is whatever that helper leaves. The callback's
                // code is always 0.
                SortUtil.sortMsgInfo(msgInfos);

                asyncResult.setData(msgInfos);
                return asyncResult;
            }

            @Override
            public void onPostExecute(AsyncResult<List<MsgInfo>> asyncResult) {
                callback.onResult(0, asyncResult.getData());
            }
        });
    }

    /**
     * Inserts a message unless it duplicates a stored one. The callback's code is always 0, and
     * the data is either the new row id or -1. A -1 can come from an existing msg_id, a matching
     * type 108 message, or a failed insert, and the callback cannot tell these apart.
     */
    public void insert(final MsgInfo msgInfo, final DataCallback<Integer> callback) {
        DoctorDatabaseHelper.getInstance().executeAsync(new DatabaseTask<Integer>() {
            @Override
            public AsyncResult<Integer> doInBackground(AsyncResult<Integer> asyncResult, DoctorDatabaseHelper helper) {
                // The duplicate check runs only for a positive msg_id, so messages whose msg_id is
                // 0 or negative can be stored many times. For example, inserting msg_id 5001 when
                // a row already has 5001 counts one match, returns -1 and writes nothing.
                if (msgInfo.getMsgId() > 0) {
                    Cursor cursor = helper.getWritableDatabase()
                            .rawQuery("select count(*) from inquiry_sms where msg_id = ?", new String[]{msgInfo.getMsgId() + ""});
                    if (cursor.moveToNext() && cursor.getInt(0) > 0) {
                        cursor.close();
                        asyncResult.setData(-1);
                        return asyncResult;
                    }
                    cursor.close();
                }

                int msgType = msgInfo.getMsgType();
                // Messages of type 108 are not inserted again when a matching one of the same inquiry exists
                if (msgType == 108) {
                    List<MsgInfo> stackedMsgList = new ArrayList<>();
                    Cursor cursor = helper.getWritableDatabase().rawQuery("select * from inquiry_sms where inquiry_id = ? and msg_type = ?"
                            , new String[]{msgInfo.getInquiryId() + "", msgType + ""});
                    while (cursor.moveToNext()) {
                        MsgInfo stackMsg = parseMsgInfo(cursor);
                        stackedMsgList.add(stackMsg);
                    }
                    cursor.close();
                    // Every stored type 108 row of this inquiry is passed to
                    // SortUtil.replaceMsgInfo with the new message. Any non-null result is treated
                    // as an existing match, so the insert is skipped.
                    MsgInfo availableMsg = SortUtil.replaceMsgInfo(stackedMsgList, msgInfo);
                    if (availableMsg != null) {
                        asyncResult.setData(-1);
                        return asyncResult;
                    }
                }

                // local_id is left out of these values, so the database supplies it. Callers learn
                // it only from the returned row id.
                ContentValues contentValues = new ContentValues();
                contentValues.put("msg_type", msgInfo.getMsgType());
                contentValues.put("sender_id", msgInfo.getSenderId());
                contentValues.put("receiver_id", msgInfo.getReceiverId());
                contentValues.put("inquiry_id", msgInfo.getInquiryId());
                contentValues.put("msg_id", msgInfo.getMsgId());
                contentValues.put("insert_dt", msgInfo.getInsertDt());
                contentValues.put("state", msgInfo.getState());
                contentValues.put("payload", msgInfo.getMsgPayload().toJson());

                // SQLiteDatabase.insert returns a long row id, or -1 on error. The cast to int
                // keeps the callback type, so ids beyond the int range would not survive the cast.
                long res = helper.getWritableDatabase().insert("inquiry_sms", null, contentValues);
                asyncResult.setData((int) res);
                return asyncResult;
            }

            @Override
            public void onPostExecute(AsyncResult<Integer> asyncResult) {
                callback.onResult(0, asyncResult.getData());
            }
        });
    }

    /**
     * Overwrites every stored column except local_id on the row whose local_id equals
     * msgInfo.getLocalId(). The callback gets 0 when at least one row changed and -10000 when none
     * did, for example when that local_id has no row.
     */
    public void update(final MsgInfo msgInfo, final MsgManager.SyncCallback callback) {
        DoctorDatabaseHelper.getInstance().executeAsync(new DatabaseTask<Boolean>() {
            @Override
            public AsyncResult<Boolean> doInBackground(AsyncResult<Boolean> asyncResult, DoctorDatabaseHelper helper) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("msg_type", msgInfo.getMsgType());
                contentValues.put("sender_id", msgInfo.getSenderId());
                contentValues.put("receiver_id", msgInfo.getReceiverId());
                contentValues.put("msg_id", msgInfo.getMsgId());
                contentValues.put("inquiry_id", msgInfo.getInquiryId());
                contentValues.put("insert_dt", msgInfo.getInsertDt());
                contentValues.put("state", msgInfo.getState());
                contentValues.put("payload", msgInfo.getMsgPayload().toJson());

                long row = helper.getWritableDatabase().update("inquiry_sms", contentValues, "local_id = ?", new String[]{msgInfo.getLocalId() + ""});
                asyncResult.setData(row > 0);
                return asyncResult;
            }

            @Override
            public void onPostExecute(AsyncResult<Boolean> asyncResult) {
                callback.onResult(asyncResult.getData() ? 0 : -10000);
            }
        });
    }

    /**
     * Uses the same lookup as the type 108 check in insert, but for whatever type the message has.
     * When SortUtil.replaceMsgInfo returns a stored match, only that row's msg_id and payload are
     * rewritten. The callback always receives the passed msgInfo, so its code is 0 whenever this
     * method runs to the end. Whether a row was changed is not reported, and the caller's msgInfo
     * does not get the matched row's local_id.
     */
    public void updatePayload(final MsgInfo msgInfo, final DataCallback<MsgInfo> callback) {
        DoctorDatabaseHelper.getInstance().executeAsync(new DatabaseTask<MsgInfo>() {
            @Override
            public AsyncResult<MsgInfo> doInBackground(AsyncResult<MsgInfo> asyncResult, DoctorDatabaseHelper helper) {
                int msgType = msgInfo.getMsgType();
                List<MsgInfo> stackedMsgList = new ArrayList<>();
                Cursor cursor = helper.getWritableDatabase().rawQuery("select * from inquiry_sms where inquiry_id = ? and msg_type = ?"
                        , new String[]{msgInfo.getInquiryId() + "", msgType + ""});
                while (cursor.moveToNext()) {
                    MsgInfo stackMsg = parseMsgInfo(cursor);
                    stackedMsgList.add(stackMsg);
                }
                cursor.close();
                MsgInfo existMsg = SortUtil.replaceMsgInfo(stackedMsgList, msgInfo);
                if (existMsg != null) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("msg_id", msgInfo.getMsgId());
                    contentValues.put("payload", msgInfo.getMsgPayload().toJson());
                    // Only the matched row is rewritten, identified by its local_id.
                    helper.getWritableDatabase().update("inquiry_sms", contentValues, "local_id = ?", new String[]{existMsg.getLocalId() + ""});
                }
                asyncResult.setData(msgInfo);
                return asyncResult;
            }

            @Override
            public void onPostExecute(AsyncResult<MsgInfo> asyncResult) {
                callback.onResult(asyncResult.getData() != null ? 0 : -10000, asyncResult.getData());
            }
        });
    }

    /**
     * Sets the payload key "isr" to 1 on the message with this msg_id and returns the updated
     * MsgInfo. When no row has that msg_id, the callback gets -10000 with null. Calling it again
     * writes the same value, so repeats change nothing further.
     */
    public void markRead(final long msgId, final DataCallback<MsgInfo> callback) {
        DoctorDatabaseHelper.getInstance().executeAsync(new DatabaseTask<MsgInfo>() {
                    @Override
                    public AsyncResult<MsgInfo> doInBackground(AsyncResult<MsgInfo> asyncResult, DoctorDatabaseHelper helper) {
                        Cursor cursor = helper.getWritableDatabase().rawQuery("select * from inquiry_sms where msg_id = ?", new String[]{msgId + ""});
                        MsgInfo msgInfo = null;
                        if (cursor.moveToNext()) {
                            msgInfo = parseMsgInfo(cursor);
                        }
                        cursor.close();
                        if (msgInfo != null) {
                            ContentValues contentValues = new ContentValues();
                            // The payload is changed on the parsed copy and then written back
                            // whole, so every other payload key keeps its stored value.
                            msgInfo.getMsgPayload().put("isr", 1);
                            contentValues.put("payload", msgInfo.getMsgPayload().toJson());

                            // The read above keeps only the first matching row, but this update
                            // matches on msg_id. Every row sharing that msg_id therefore receives
                            // the first row's payload.
                            helper.getWritableDatabase().update("inquiry_sms", contentValues, "msg_id = ?", new String[]{msgId + ""});
                        }
                        asyncResult.setData(msgInfo);
                        return asyncResult;
                    }

                    @Override
                    public void onPostExecute(AsyncResult<MsgInfo> asyncResult) {
                        callback.onResult(asyncResult.getData() != null ? 0 : -10000, asyncResult.getData());
                    }
                }
        );
    }

    /**
     * The incoming payload names the target message by its msg_id under "tmid" and carries the new
     * value under "ts". Only "ts" is copied into the stored payload. For example, tmid 9001 with
     * ts 120 sets "ts" to 120 in the payload of the row whose msg_id is 9001.
     */
    public void updateTimestamp(final MsgPayload msgPayload, final DataCallback<MsgInfo> callback) {
        DoctorDatabaseHelper.getInstance().executeAsync(new DatabaseTask<MsgInfo>() {
                    @Override
                    public AsyncResult<MsgInfo> doInBackground(AsyncResult<MsgInfo> asyncResult, DoctorDatabaseHelper helper) {
                        long msgId = msgPayload.getLong("tmid");
                        Cursor cursor = helper.getWritableDatabase().rawQuery("select * from inquiry_sms where msg_id = ?", new String[]{msgId + ""});
                        MsgInfo msgInfo = null;
                        if (cursor.moveToNext()) {
                            msgInfo = parseMsgInfo(cursor);
                        }
                        cursor.close();
                        // When no stored row has the "tmid" msg_id, nothing is written and the
                        // callback gets -10000 with null data.
                        if (msgInfo != null) {
                            int timestamp = msgPayload.getInt("ts");
                            ContentValues contentValues = new ContentValues();
                            msgInfo.getMsgPayload().put("ts", timestamp);
                            contentValues.put("payload", msgInfo.getMsgPayload().toJson());

                            helper.getWritableDatabase().update("inquiry_sms", contentValues, "msg_id = ?", new String[]{msgId + ""});
                        }
                        asyncResult.setData(msgInfo);
                        return asyncResult;
                    }

                    @Override
                    public void onPostExecute(AsyncResult<MsgInfo> asyncResult) {
                        callback.onResult(asyncResult.getData() != null ? 0 : -10000, asyncResult.getData());
                    }
                }
        );
    }
}
