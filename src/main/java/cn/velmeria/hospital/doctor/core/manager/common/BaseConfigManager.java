/*
 * Keeps token-versioned configuration in a local table and refreshes it from the server. The read
 * path loads one row keyed by type and data id on the database thread and parses its JSON content
 * back into entities. The network path picks a request class by type, and its success callback
 * hands the answer to save, which rewrites the row. getDataId, parse and save must agree on the
 * key, and on whether each type is stored as a JSON object or a JSON array.
 */
package cn.velmeria.hospital.doctor.core.manager.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.DoctorDatabaseHelper;
import app.dbtask.DatabaseTask;
import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.net.doctor.DoctorBaseInfoByTokenRequest;
import app.request2.BannerListRequest;
import app.request2.DepartmentRequest;
import app.request2.GradePriceListRequest;
import app.request2.HospitalRequest;
import app.request2.PackageListRequest;
import app.request2.TitleGradeListRequest;

import cn.velmeria.doctorlibrary.util.json.JsonHelper;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.util.thread.AsyncResult;
import cn.velmeria.hospital.doctor.core.db.contract.BaseConfigContract.BaseConfigEntry;
import cn.velmeria.hospital.doctor.core.entity.common.BannerAndQuickEnterInfo;
import cn.velmeria.hospital.doctor.core.entity.common.BaseConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.department.DepartmentInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.GradePriceInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.PackageInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.TitleGradeInfo;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.config.RequestParams;
import cn.velmeria.hospital.doctor.core.manager.BaseManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础配置
 * <p>
 * Configuration data the server versions with a token (hospitals 100001, departments 100003,
 * doctor titles 100004, packages 100006, price levels 100007, doctors 100009, banners 100011).
 * A copy of each is kept in t_base_config by type and id; a request sends the token of that copy
 * and a successful answer replaces it.
 */
public class BaseConfigManager extends BaseManager {

    private static final String TAG = "BaseConfigManager";

    /**
     * These operation numbers double as the type column of stored rows, so changing one leaves
     * rows saved under the old value unreachable.
     */
    public static final int TYPE_HOSPITAL = 100001;
    public static final int TYPE_DEPARTMENT = 100003;
    public static final int TYPE_TITLE_GRADE = 100004;
    public static final int TYPE_PACKAGE = 100006;
    public static final int TYPE_GRADE_PRICE = 100007;
    public static final int TYPE_DOCTOR = 100009;
    public static final int TYPE_BANNER = 100011;

    /**
     * 本地配置读取结果，无本地数据时为null
     */
    public interface OnGetBaseConfigStateChangeListener {
        void onGetBaseConfigStateChanged(BaseConfigInfo baseConfigInfo);
    }

    /**
     * Uses data id 0, the key that getDataId gives title grades, packages and price levels, which
     * have no id of their own.
     */
    public void getBaseConfigFromDB(int type, OnGetBaseConfigStateChangeListener listener) {
        getBaseConfigFromDB(type, 0, listener);
    }

    /**
     * Reads the local copy of a configuration on the database thread; the listener gets it on the
     * UI thread, or null when there is none.
     */
    public void getBaseConfigFromDB(final int type, final int dataId, final OnGetBaseConfigStateChangeListener listener) {
        DoctorDatabaseHelper.getInstance().executeAsync(new DatabaseTask<BaseConfigInfo>() {
            @Override
            public AsyncResult<BaseConfigInfo> runOnDatabase(AsyncResult<BaseConfigInfo> result, DoctorDatabaseHelper helper) {
                // BaseConfigEntry.SQL is bound with the type and dataId as strings, in that order;
                // only the first matching row is read.
                Cursor cursor = helper.getWritableDatabase().rawQuery(BaseConfigEntry.SQL,
                        new String[]{String.valueOf(type), String.valueOf(dataId)});
                try {
                    // With no row, result is returned without data set.
                    if (cursor.moveToFirst()) {
                        BaseConfigInfo<Object> info = new BaseConfigInfo<>();
                        info.setType(type);
                        info.setDataId(dataId);
                        info.setToken(cursor.getString(cursor.getColumnIndex(BaseConfigEntry.COLUMN_NAME_TOKEN)));
                        info.setData(parse(type, cursor.getString(cursor.getColumnIndex(BaseConfigEntry.COLUMN_NAME_CONTENT))));
                        result.setData(info);
                    }
                } catch (JSONException e) {
                    Logger.logE(TAG, "getBaseConfigFromDB: " + e.getMessage());
                } finally {
                    // Closed in finally so that the cursor is released on both the normal path and
                    // the parse-failure path.
                    cursor.close();
                }
                return result;
            }

            @Override
            public void onResult(AsyncResult<BaseConfigInfo> result) {
                // Hands over whatever runOnDatabase left in result: a BaseConfigInfo whose data is
                // already parsed for its type.
                listener.onGetBaseConfigStateChanged(result.getData());
            }
        });
    }

    /**
     * Asks the server for a configuration with the token of the local copy. A successful answer
     * is stored (with the answer's token) and handed to the listener as the data of its type:
     * HospitalInfo, DepartmentInfo, DoctorBaseInfo or a list of TitleGradeInfo, PackageInfo,
     * GradePriceInfo or BannerAndQuickEnterInfo.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void getBaseConfigFromNet(RequestParams params, final OnResultListener listener) {
        // type and dataId are captured as finals because the callback later uses them to key the
        // saved row.
        final int type = params.getType();
        final int dataId = getDataId(params);
        String token = params.getToken();
        RequestCallback callback = new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data, ResponseStatus status) {
                // Only a code-0 answer with data is stored, under the token the answer carries;
                // the listener still gets the status and data either way, so a non-zero code with
                // data passes through unsaved.
                if (status.getCode() == 0 && data != null) {
                    save(type, dataId, status.getToken(), data);
                }
                listener.onResult(toResult(status), data);
            }

            @Override
            public void onError(ResponseStatus status) {
                listener.onResult(toResult(status), null);
            }

            @Override
            public void onFinish() {
            }
        };
        // Hospital, department, doctor and banner requests carry dataId as their id or banner
        // type; the three list requests send only the token.
        switch (type) {
            case TYPE_HOSPITAL:
                HospitalRequest hospitalRequest = new HospitalRequest(callback);
                hospitalRequest.setHospitalId(dataId);
                hospitalRequest.setToken(token);
                hospitalRequest.execute();
                break;
            case TYPE_DEPARTMENT:
                DepartmentRequest departmentRequest = new DepartmentRequest(callback);
                departmentRequest.setDepartmentId(dataId);
                departmentRequest.setToken(token);
                departmentRequest.execute();
                break;
            case TYPE_DOCTOR:
                DoctorBaseInfoByTokenRequest doctorRequest = new DoctorBaseInfoByTokenRequest(callback);
                doctorRequest.setDoctorId(dataId);
                doctorRequest.setToken(token);
                doctorRequest.execute();
                break;
            case TYPE_BANNER:
                BannerListRequest bannerRequest = new BannerListRequest(callback);
                bannerRequest.setBannerType(dataId);
                bannerRequest.setToken(token);
                bannerRequest.execute();
                break;
            case TYPE_TITLE_GRADE:
                TitleGradeListRequest titleRequest = new TitleGradeListRequest(callback);
                titleRequest.setToken(token);
                titleRequest.execute();
                break;
            case TYPE_PACKAGE:
                PackageListRequest packageRequest = new PackageListRequest(callback);
                packageRequest.setToken(token);
                packageRequest.execute();
                break;
            case TYPE_GRADE_PRICE:
                GradePriceListRequest priceRequest = new GradePriceListRequest(callback);
                priceRequest.setToken(token);
                priceRequest.execute();
                break;
            // An unknown type is only logged: no request is sent and the listener is never called.
            default:
                Logger.logE(TAG, "unknown base config type " + type);
                break;
        }
    }

    /**
     * The id a configuration is kept under: the hospital (doctorId field), department, doctor or
     * banner type; 0 for the lists that have none.
     */
    private static int getDataId(RequestParams params) {
        // Example: a banner request with bannerType 2 is stored under (100011, 2), and a package
        // list under (100006, 0). Hospital and doctor both take their id from getDoctorId.
        switch (params.getType()) {
            case TYPE_HOSPITAL:
            case TYPE_DOCTOR:
                return params.getDoctorId();
            case TYPE_DEPARTMENT:
                return params.getDepartmentId();
            case TYPE_BANNER:
                return params.getBannerType();
            default:
                return 0;
        }
    }

    /**
     * Reverses save's serialization: the three single-entity types are JSON objects and the four
     * list types are JSON arrays. An unknown type gives null data, and malformed content throws
     * JSONException to the caller.
     */
    private static Object parse(int type, String content) throws JSONException {
        switch (type) {
            case TYPE_HOSPITAL:
                return JsonHelper.toObject(new JSONObject(content), HospitalInfo.class);
            case TYPE_DEPARTMENT:
                return JsonHelper.toObject(new JSONObject(content), DepartmentInfo.class);
            case TYPE_DOCTOR:
                return JsonHelper.toObject(new JSONObject(content), DoctorBaseInfo.class);
            case TYPE_TITLE_GRADE:
                return JsonHelper.toList(new JSONArray(content), TitleGradeInfo.class);
            case TYPE_PACKAGE:
                return JsonHelper.toList(new JSONArray(content), PackageInfo.class);
            case TYPE_GRADE_PRICE:
                return JsonHelper.toList(new JSONArray(content), GradePriceInfo.class);
            case TYPE_BANNER:
                return JsonHelper.toList(new JSONArray(content), BannerAndQuickEnterInfo.class);
            default:
                return null;
        }
    }

    /**
     * 保存配置到本地，替换同类型同id的旧数据
     */
    private void save(final int type, final int dataId, final String token, Object data) {
        // Serialized on the calling thread before the task is queued; a List becomes a JSON array
        // and anything else a JSON object, matching what parse expects for each type.
        final String content = data instanceof List
                ? JsonHelper.toJSONArray((List<?>) data).toString()
                : JsonHelper.toJSONObject(data).toString();
        DoctorDatabaseHelper.getInstance().executeAsync(new DatabaseTask<Void>() {
            @Override
            public AsyncResult<Void> runOnDatabase(AsyncResult<Void> result, DoctorDatabaseHelper helper) {
                SQLiteDatabase db = helper.getWritableDatabase();
                // Delete and insert share one transaction, so a failure between them cannot leave
                // the key without its old row.
                db.beginTransaction();
                try {
                    // Matches on type and data id, the same key the read query uses;
                    // COLUMN_NAME_DATE_ID holds the data id.
                    db.delete(BaseConfigEntry.TABLE_NAME, BaseConfigEntry.COLUMN_NAME_TYPE + " = ? AND "
                            + BaseConfigEntry.COLUMN_NAME_DATE_ID + " = ?", new String[]{String.valueOf(type), String.valueOf(dataId)});
                    ContentValues values = new ContentValues();
                    values.put(BaseConfigEntry.COLUMN_NAME_TYPE, type);
                    values.put(BaseConfigEntry.COLUMN_NAME_DATE_ID, dataId);
                    values.put(BaseConfigEntry.COLUMN_NAME_TOKEN, token);
                    values.put(BaseConfigEntry.COLUMN_NAME_CONTENT, content);
                    db.insert(BaseConfigEntry.TABLE_NAME, null, values);
                    db.setTransactionSuccessful();
                } finally {
                    // If setTransactionSuccessful was not reached, endTransaction rolls the delete
                    // back.
                    db.endTransaction();
                }
                return result;
            }
        });
    }
}
