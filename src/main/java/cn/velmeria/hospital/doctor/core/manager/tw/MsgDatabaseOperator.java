/*
 * Maps rows of the inquiry_sms table to MsgInfo objects and writes them back. createMsgInfo turns
 * one cursor row into a MsgInfo, rebuilding the payload from its stored JSON, and every query here
 * goes through it. Each instance method submits a DatabaseTask to the DBHelper singleton:
 * runOnDBThread runs the SQL and stores the outcome in the AsyncResult, and runOnUIThread hands a
 * status code and that data to the caller's listener. The payload updates read a row, change one
 * payload key, and write the whole payload JSON back.
 */
package cn.velmeria.hospital.doctor.core.manager.tw;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.velmeria.doctorlibrary.util.thread.AsyncResult;
import cn.velmeria.hospital.doctor.core.db.DBHelper;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgPayload;
import app.dbtask.DatabaseTask;
import cn.velmeria.hospital.doctor.util.SortUtil;

import java.util.ArrayList;
import java.util.List;

public class MsgDatabaseOperator {
    /**
     * Static, so the manager passed to the most recently constructed instance is the one every
     * instance sees.
     */
    private static MsgManager msgManager;

    MsgDatabaseOperator(MsgManager msgManager) {
        MsgDatabaseOperator.msgManager = msgManager;
    }

    /**
     * Runs synchronously on the database it is given, so it can be called from inside a
     * DatabaseTask as getMsgByLocalId does; returns null when no row has this local_id.
     */
    public static MsgInfo getMsgInfo(SQLiteDatabase database, int localId) {
        MsgInfo msgInfo = null;
        Cursor cursor = database.rawQuery("select * from inquiry_sms where local_id = ?", new String[]{localId + ""});
        // local_id is used as a unique key, so only the first row is read.
        if (cursor.moveToNext()) {
            msgInfo = createMsgInfo(cursor);
        }
        cursor.close();
        return msgInfo;
    }

    /**
     * Columns are looked up by name, so this works for any "select *" on inquiry_sms whatever the
     * column order; the cursor must already be on a row.
     */
    public static MsgInfo createMsgInfo(Cursor cursor) {
        MsgInfo msgInfo = new MsgInfo();
        msgInfo.setLocalId(cursor.getInt(cursor.getColumnIndex("local_id")));
        msgInfo.setMsgType(cursor.getInt(cursor.getColumnIndex("msg_type")));
        msgInfo.setSenderId(cursor.getInt(cursor.getColumnIndex("sender_id")));
        msgInfo.setReceiverId(cursor.getInt(cursor.getColumnIndex("receiver_id")));
        msgInfo.setMsgId(cursor.getLong(cursor.getColumnIndex("msg_id")));
        msgInfo.setInquiryId(cursor.getString(cursor.getColumnIndex("inquiry_id")));
        msgInfo.setInsertDt(cursor.getLong(cursor.getColumnIndex("insert_dt")));
        msgInfo.setState(cursor.getInt(cursor.getColumnIndex("state")));
        // The payload is kept as JSON text; insertMsg and the update methods store it again
        // through MsgPayload.toJson.
        String payloadJson = cursor.getString(cursor.getColumnIndex("payload"));
        msgInfo.setMsgPayload(new MsgPayload(payloadJson));
        return msgInfo;
    }

    public void getMaxMsgId(String userId, final OnDataResultListener<String> onResultListener) {
        DBHelper.getInstance().submitDatabaseTask(new DatabaseTask<String>() {
            @Override
            public AsyncResult<String> runOnDBThread(AsyncResult<String> result, DBHelper dbHelper) {
                Cursor cursor;
                // MAX over the whole table; the aggregate yields one row, so the loop body runs
                // once and the last value read wins.
                cursor = dbHelper.getWritableDatabase().rawQuery("select MAX(msg_id) as msgId from inquiry_sms", null);
                long maxMsgId = 0L;
                while (cursor.moveToNext()) {
                    maxMsgId = cursor.getLong(cursor.getColumnIndex("msgId"));
                }
                cursor.close();
                result.setResult(0);
                // The id is passed on as a decimal string, e.g. a stored maximum of 1234 reaches
                // the listener as "1234" with code 0.
                result.setData(maxMsgId + "");
                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<String> result) {
                onResultListener.onDataResult(result.getResult(), result.getData());
            }
        });
    }

    public void updateMsgPrescriptionState(final MsgInfo tempMsgInfo, final OnDataResultListener<MsgInfo> onResultListener) {
        DBHelper.getInstance().submitDatabaseTask(new DatabaseTask<MsgInfo>() {
            @Override
            public AsyncResult<MsgInfo> runOnDBThread(AsyncResult<MsgInfo> result, DBHelper dbHelper) {
                int msgType = tempMsgInfo.getMsgType();
                List<MsgInfo> msgInfoList = new ArrayList<>();
                // Collects every stored message of the same inquiry and type as candidates for
                // SortUtil.replaceMsgInfo to match against.
                Cursor cursor = dbHelper.getWritableDatabase().rawQuery("select * from inquiry_sms where inquiry_id = ? and msg_type = ?", new String[]{tempMsgInfo.getInquiryId() + "", msgType + ""});
                while (cursor.moveToNext()) {
                    msgInfoList.add(createMsgInfo(cursor));
                }
                cursor.close();
                MsgInfo oldMsgInfo = SortUtil.replaceMsgInfo(msgInfoList, tempMsgInfo);
                // With no match nothing is written, yet the data is still tempMsgInfo, so the
                // listener sees code 0 either way.
                if (oldMsgInfo != null) {
                    ContentValues values = new ContentValues();
                    // Only msg_id and payload are overwritten; the matched row keeps its other
                    // columns.
                    values.put("msg_id", tempMsgInfo.getMsgId());
                    values.put("payload", tempMsgInfo.getMsgPayload().toJson());
                    // Only the matched row is rewritten, identified by its local_id.
                    String where = "local_id = ?";
                    String[] whereArgs = new String[]{oldMsgInfo.getLocalId() + ""};
                    dbHelper.getWritableDatabase().update("inquiry_sms", values, where, whereArgs);
                }
                result.setData(tempMsgInfo);
                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<MsgInfo> result) {
                // Code 0 whenever data is present and -10000 when it is null; the same rule is
                // used by the two methods below.
                onResultListener.onDataResult((result.getData() != null ? 0 : -10000), result.getData());
            }
        });
    }

    public void updateMsgReferralState(final MsgPayload tempMsgPayload, final OnDataResultListener<MsgInfo> onResultListener) {
        DBHelper.getInstance().submitDatabaseTask(new DatabaseTask<MsgInfo>() {
            @Override
            public AsyncResult<MsgInfo> runOnDBThread(AsyncResult<MsgInfo> result, DBHelper dbHelper) {
                // The incoming payload names the target message under "tmid" and carries the new
                // value under "ts".
                long referralMsgId = tempMsgPayload.getLong("tmid");
                MsgInfo oldMsgInfo = null;
                Cursor cursor = dbHelper.getWritableDatabase().rawQuery("select * from inquiry_sms where msg_id = ?", new String[]{referralMsgId + ""});
                if (cursor.moveToNext()) {
                    oldMsgInfo = createMsgInfo(cursor);
                }
                cursor.close();
                if (oldMsgInfo != null) {
                    int referralState = tempMsgPayload.getInt("ts");
                    ContentValues values = new ContentValues();
                    // Only the "ts" key of the stored payload is replaced; its other keys are
                    // written back unchanged.
                    oldMsgInfo.getMsgPayload().put("ts", referralState);
                    values.put("payload", oldMsgInfo.getMsgPayload().toJson());
                    String where = "msg_id = ?";
                    String[] whereArgs = new String[]{referralMsgId + ""};
                    dbHelper.getWritableDatabase().update("inquiry_sms", values, where, whereArgs);
                }
                // Null when no row has that msg_id, which the UI step reports as -10000.
                result.setData(oldMsgInfo);
                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<MsgInfo> result) {
                onResultListener.onDataResult((result.getData() != null ? 0 : -10000), result.getData());
            }
        });
    }

    public void updateMsgRecalllState(final long recallMsgId, final OnDataResultListener<MsgInfo> onResultListener) {
        DBHelper.getInstance().submitDatabaseTask(new DatabaseTask<MsgInfo>() {
            @Override
            public AsyncResult<MsgInfo> runOnDBThread(AsyncResult<MsgInfo> result, DBHelper dbHelper) {
                Cursor cursor = dbHelper.getWritableDatabase().rawQuery("select * from inquiry_sms where msg_id = ?", new String[]{recallMsgId + ""});
                MsgInfo tempMsgInfo = null;
                if (cursor.moveToNext()) {
                    tempMsgInfo = createMsgInfo(cursor);
                }
                cursor.close();
                if (tempMsgInfo != null) {
                    ContentValues values = new ContentValues();
                    // Sets "isr" to 1 in the stored payload and keeps its other keys; an unknown
                    // msg_id leaves data null.
                    tempMsgInfo.getMsgPayload().put("isr", 1);
                    values.put("payload", tempMsgInfo.getMsgPayload().toJson());
                    String where = "msg_id = ?";
                    String[] whereArgs = new String[]{recallMsgId + ""};
                    dbHelper.getWritableDatabase().update("inquiry_sms", values, where, whereArgs);
                }
                result.setData(tempMsgInfo);
                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<MsgInfo> result) {
                onResultListener.onDataResult((result.getData() != null ? 0 : -10000), result.getData());
            }
        });
    }

    public void insertMsg(final MsgInfo msgInfo, final OnDataResultListener<Integer> onResultListener) {
        DBHelper.getInstance().submitDatabaseTask(new DatabaseTask<Integer>() {
            @Override
            public AsyncResult<Integer> runOnDBThread(AsyncResult<Integer> result, DBHelper dbHelper) {
                // The duplicate check applies only to positive msg_id values; messages with msg_id
                // 0 or below are always inserted unless the type-108 check below stops them.
                if (msgInfo.getMsgId() > 0) {
                    Cursor cursor = dbHelper.getWritableDatabase().rawQuery("select count(*) from inquiry_sms where msg_id = ?", new String[]{msgInfo.getMsgId() + ""});
                    if (cursor.moveToNext() && cursor.getInt(0) > 0) {
                        cursor.close();
                        // A duplicate is signalled only by data -1; the UI step still reports code
                        // 0, so callers must check the data.
                        result.setData(-1);
                        return result;
                    }
                    cursor.close();
                }

                int msgType = msgInfo.getMsgType();
                // For type 108, an existing message of the same inquiry that
                // SortUtil.replaceMsgInfo matches blocks the insert, again returning -1.
                if (msgType == 108) {
                    List<MsgInfo> msgInfoList = new ArrayList<>();
                    Cursor cursor = dbHelper.getWritableDatabase().rawQuery("select * from inquiry_sms where inquiry_id = ? and msg_type = ?", new String[]{msgInfo.getInquiryId() + "", msgType + ""});
                    while (cursor.moveToNext()) {
                        msgInfoList.add(createMsgInfo(cursor));
                    }
                    cursor.close();
                    MsgInfo oldMsgInfo = SortUtil.replaceMsgInfo(msgInfoList, msgInfo);
                    if (oldMsgInfo != null) {
                        result.setData(-1);
                        return result;
                    }
                }

                // local_id is not supplied here; the row id returned by insert is what the caller
                // gets back.
                ContentValues values = new ContentValues();
                values.put("msg_type", msgInfo.getMsgType());
                values.put("sender_id", msgInfo.getSenderId());
                values.put("receiver_id", msgInfo.getReceiverId());
                values.put("inquiry_id", msgInfo.getInquiryId());
                values.put("msg_id", msgInfo.getMsgId());
                values.put("insert_dt", msgInfo.getInsertDt());
                values.put("state", msgInfo.getState());
                values.put("payload", msgInfo.getMsgPayload().toJson());
                // SQLiteDatabase.insert returns -1 on failure, the same value used for the skipped
                // cases above, and the long row id is narrowed to int.
                int localId = (int) dbHelper.getWritableDatabase().insert("inquiry_sms", null, values);
                result.setData(localId);
                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<Integer> result) {
                onResultListener.onDataResult(0, result.getData());
            }
        });
    }

    public void getMsgByTargetId(final String inquiryId, final OnDataResultListener<List<MsgInfo>> onResultListener) {
        DBHelper.getInstance().submitDatabaseTask(new DatabaseTask<List<MsgInfo>>() {
            @Override
            public AsyncResult<List<MsgInfo>> runOnDBThread(AsyncResult<List<MsgInfo>> result, DBHelper dbHelper) {
                List<MsgInfo> msgInfoList = new ArrayList<>();
                // The SQL orders by msg_id, and SortUtil.sortMsgInfo then sorts the list again; an
                // inquiry with no messages yields an empty list.
                Cursor cursor = dbHelper.getWritableDatabase().rawQuery("select * from inquiry_sms where inquiry_id = ? order by msg_id asc", new String[]{inquiryId + ""});
                while (cursor.moveToNext()) {
                    msgInfoList.add(createMsgInfo(cursor));
                }
                cursor.close();
                SortUtil.sortMsgInfo(msgInfoList);

                result.setData(msgInfoList);
                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<List<MsgInfo>> result) {
                onResultListener.onDataResult(0, result.getData());
            }
        });
    }

    public void getMsgByLocalId(final int localId, final OnDataResultListener<MsgInfo> onResultListener) {
        DBHelper.getInstance().submitDatabaseTask(new DatabaseTask<MsgInfo>() {
            @Override
            public AsyncResult<MsgInfo> runOnDBThread(AsyncResult<MsgInfo> result, DBHelper dbHelper) {
                // The listener gets code 0 even when no row matches and the data is null.
                MsgInfo msgInfo = getMsgInfo(dbHelper.getWritableDatabase(), localId);
                result.setData(msgInfo);
                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<MsgInfo> result) {
                onResultListener.onDataResult(0, result.getData());
            }
        });
    }

    public void updateMsg(final MsgInfo msgInfo, final MsgManager.OnResultListener onResultListener) {
        DBHelper.getInstance().submitDatabaseTask(new DatabaseTask<Boolean>() {
            @Override
            public AsyncResult<Boolean> runOnDBThread(AsyncResult<Boolean> result, DBHelper dbHelper) {
                boolean isSuather = false;
                ContentValues values = new ContentValues();
                values.put("msg_type", msgInfo.getMsgType());
                values.put("sender_id", msgInfo.getSenderId());
                values.put("receiver_id", msgInfo.getReceiverId());
                values.put("msg_id", msgInfo.getMsgId());
                values.put("inquiry_id", msgInfo.getInquiryId());
                values.put("insert_dt", msgInfo.getInsertDt());
                values.put("state", msgInfo.getState());
                values.put("payload", msgInfo.getMsgPayload().toJson());
                // Every column except local_id is overwritten on the row whose local_id matches
                // msgInfo.
                String where = "local_id = ?";
                String[] whereArgs = new String[]{msgInfo.getLocalId() + ""};
                int number = dbHelper.getWritableDatabase().update("inquiry_sms", values, where, whereArgs);
                // Success means at least one row changed; an unknown local_id updates nothing and
                // is reported as -10000.
                if (number > 0) {
                    isSuather = true;
                }
                result.setData(isSuather);
                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<Boolean> result) {
                onResultListener.onResult(result.getData() ? 0 : -10000);
            }
        });
    }

}
