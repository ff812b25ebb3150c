/*
 * Serves home-screen banner and quick-entry data from the local SQLite database, and fails every
 * other home request at once with onError(null). saveBanners caches a list by turning it into a
 * JSON array string and replacing the t_base_config row with the same type and date_id.
 * listBanners loads the row for a type, parses its content column and reports the list through the
 * callback. Both run as DatabaseTask jobs on the shared DoctorDatabaseHelper instance, doing their
 * SQL in doInBackground inside a transaction; listBanners answers from onPostExecute.
 */
package cn.velmeria.hospital.doctor.data.local;

import app.api.HomeApi;
import app.api.LoadingStates;
import app.database.DoctorDatabaseHelper;
import app.http.RequestCallback;
import app.http.ResponseStatus;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.util.thread.AsyncResult;
import cn.velmeria.hospital.doctor.core.entity.common.AgentServiceInfo;
import cn.velmeria.hospital.doctor.core.entity.common.BannerAndQuickEnterInfo;
import cn.velmeria.hospital.doctor.core.entity.common.BaseConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.RepresentFunctionList;
import cn.velmeria.hospital.doctor.core.entity.doctor.ProvinceInfo;
import cn.velmeria.hospital.doctor.core.entity.user.MessageListInfo;
import cn.velmeria.hospital.doctor.core.entity.user.RelationMedicalInfo;
import cn.velmeria.hospital.doctor.core.entity.user.VersionInfo;
import cn.velmeria.utils.StringUtils;

import app.dbtask.DatabaseTask;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CommonLocalDataSource implements HomeApi {
    /**
     * Simple class name, used as the prefix of the log lines the database tasks write.
     */
    private final String tag = getClass().getSimpleName();

    /**
     * Requests other than the banner pair have no local copy and answer with a null-status error
     * before returning.
     */
    @Override
    public void listMessages(int lastId, RequestCallback<List<MessageListInfo>> callback) {
        callback.onError(null);
    }

    @Override
    public void listRelationMedical(int doctorId, int consultId, int classifyId, RequestCallback<List<RelationMedicalInfo>> callback) {
        callback.onError(null);
    }

    @Override
    public void cancelAgentService(int userId, RequestCallback<Void> callback) {
        callback.onError(null);
    }

    @Override
    public void getRepresentFunctions(RequestCallback<RepresentFunctionList> callback) {
        callback.onError(null);
    }

    @Override
    public void updateProfile(int userId, String filePath, int classifyId, int duration, RequestCallback<Void> callback) {
        callback.onError(null);
    }

    @Override
    public void updateDoctorInfo(int messageId, int isRead, int userType, RequestCallback<Void> callback) {
        callback.onError(null);
    }

    /**
     * The size argument is the value compared with the type column, so callers must pass the
     * banner type there. The list arrives through onSuccess with code 0, or through onError with
     * code -1 when nothing usable was read.
     */
    @Override
    public void listBanners(String counter, int size, final RequestCallback<List<BannerAndQuickEnterInfo>> callback) {
        DatabaseTask<BaseConfigInfo<List<BannerAndQuickEnterInfo>>> databaseTask = new DatabaseTask<BaseConfigInfo<List<BannerAndQuickEnterInfo>>>() {
            @Override
            public AsyncResult<BaseConfigInfo<List<BannerAndQuickEnterInfo>>> doInBackground(AsyncResult<BaseConfigInfo<List<BannerAndQuickEnterInfo>>> asyncResult, DoctorDatabaseHelper dbHelper) {
                // The read runs on the writable handle inside a transaction. endTransaction in
                // finally always runs, and since nothing is changed, whether it commits has no
                // effect on stored data.
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                Cursor cursor = null;
                try {
                    cursor = db.rawQuery("SELECT * FROM t_base_config WHERE type = ?", new String[]{String.valueOf(size)});
                    BaseConfigInfo<List<BannerAndQuickEnterInfo>> dataInfo = new BaseConfigInfo<>();
                    String dataString = "";
                    // Each matching row overwrites the fields of the same object. With several
                    // rows for one type, such as different date_id values, the last row the cursor
                    // returns wins, and with no ORDER BY, SQLite decides which row that is.
                    while (cursor.moveToNext()) {
                        dataInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        dataInfo.setDataId(cursor.getInt(cursor.getColumnIndex("date_id")));
                        dataInfo.setToken(cursor.getString(cursor.getColumnIndex("token")));
                        dataString = cursor.getString(cursor.getColumnIndex("content"));
                    }
                    // A parse failure is caught here, so the type, date_id and token already read
                    // are still returned, but the inner list stays null and onPostExecute reports
                    // an error.
                    try {
                        JSONArray jsonArray = new JSONArray(dataString);
                        List<BannerAndQuickEnterInfo> banners = JsonHelper.toList(jsonArray, BannerAndQuickEnterInfo.class);
                        dataInfo.setData(banners);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Logger.logI("tag_common", tag + "#getBannerQuickEnterInfo:查询到的数据:" + dataInfo.toString());
                    asyncResult.setData(dataInfo);
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                    // The cursor is closed after the transaction ends; the null check covers
                    // rawQuery throwing before the cursor was assigned.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
                return asyncResult;
            }

            @Override
            public void onPostExecute(AsyncResult<BaseConfigInfo<List<BannerAndQuickEnterInfo>>> asyncResult) {
                ResponseStatus status = new ResponseStatus();
                // Both the wrapper and its parsed list must be non-null. A row whose content is a
                // valid but empty JSON array still counts as success, with an empty list.
                if (asyncResult.getData() != null && asyncResult.getData().getData() != null) {
                    status.setCode(0);
                    callback.onSuccess(asyncResult.getData().getData(), status);
                } else {
                    status.setCode(-1);
                    callback.onError(status);
                }
            }
        };
        DoctorDatabaseHelper.getInstance().executeAsync(databaseTask);
    }

    @Override
    public void getAgentService(RequestCallback<AgentServiceInfo> callback) {
        callback.onError(null);
    }

    @Override
    public void submitFeedback(String pert, int opType, RequestCallback<Void> callback) {
        callback.onError(null);
    }

    @Override
    public void listProvinces(RequestCallback<List<ProvinceInfo>> callback) {
        callback.onError(null);
    }

    @Override
    public void checkVersion(RequestCallback<VersionInfo> callback) {
        callback.onError(null);
    }

    /**
     * Provinces are not cached locally; this call does nothing.
     */
    @Override
    public void setProvinces(List<ProvinceInfo> provinces) {

    }

    /**
     * Replaces the cached banner row for this type and dateId; listBanners later reads it back by
     * type alone.
     */
    @Override
    public void saveBanners(final int type, final String token, final int dateId, final List<BannerAndQuickEnterInfo> bannerAndQuickEnterInfo) {
        // The list is serialised before the task is queued, so the background step writes a fixed
        // string. When StringUtils.isEmpty reports that string empty, no task runs and the
        // existing row is kept.
        final String content = JsonHelper.toJSONArray(bannerAndQuickEnterInfo).toString();
        if (StringUtils.isEmpty(content)) {
            return;
        }
        DatabaseTask<Void> databaseTask = new DatabaseTask<Void>() {
            @Override
            public AsyncResult<Void> doInBackground(AsyncResult<Void> asyncResult, DoctorDatabaseHelper dbHelper) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    ContentValues values = new ContentValues();
                    values.put("type", type);
                    values.put("date_id", dateId);
                    values.put("token", token);
                    values.put("content", content);
                    // Deleting the matching (type, date_id) row first, in the same transaction,
                    // keeps one row per pair written here. If anything throws, the transaction is
                    // not marked successful, and endTransaction rolls the delete back too.
                    db.delete("t_base_config", "type =? AND date_id =?", new String[]{String.valueOf(type), String.valueOf(dateId)});
                    Logger.I("tag_common", tag + "#saveBannerQuickEnterInfo:存入数据->库基本配置信息:" + values.toString());
                    db.insert("t_base_config", null, values);
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
                return asyncResult;
            }

            // Nothing is reported back: saveBanners takes no callback, so callers cannot learn
            // whether the write succeeded.
            @Override
            public void onPostExecute(AsyncResult<Void> asyncResult) {

            }
        };
        DoctorDatabaseHelper.getInstance().executeAsync(databaseTask);
    }

    @Override
    public ResponseStatus getDataState(){
        return LoadingStates.loadingStateIdle(this);
    }

    @Override
    public ResponseStatus getRefreshState(){
        return LoadingStates.loadingStateCancelled(this);
    }
}
