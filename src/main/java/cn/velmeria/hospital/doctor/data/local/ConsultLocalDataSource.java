/*
 * Backs the consultation API with the local SQLite database for one record type, the appointment.
 * setAppointment stores an AppointmentInfo in t_appointment_list as JSON plus a few copied
 * columns, and getAppointment reads it back and parses it. Both hand their SQL to the shared
 * DoctorDatabaseHelper instance as DatabaseTask jobs, and getAppointment delivers its result from
 * onPostExecute. Reads and deletes are keyed by the doctorId argument matched against the
 * appointment_id column. The other requests fail at once with onError(null), and setPatient and
 * setAuxiliaryMaterial store nothing.
 */
package cn.velmeria.hospital.doctor.data.local;

import app.api.ConsultApi;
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
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentItemInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AssessInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialResult;
import cn.velmeria.hospital.doctor.core.entity.consult.FormForConsult;
import cn.velmeria.hospital.doctor.core.entity.consult.LaunchConsultInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.record.AppointmentItemForRelateInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.record.AppointmentItemForSelectInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.record.DoctorDiagnosisInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.record.UploadDiagnosisInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.ScheduleOrImageInfo;

import app.dbtask.DatabaseTask;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsultLocalDataSource implements ConsultApi {
    /**
     * Simple class name, used as the prefix of the appointment log lines.
     */
    private final String tag = getClass().getSimpleName();

    /**
     * Requests without a local copy report a null-status error before returning and never reach
     * onSuccess or onFinish.
     */
    @Override
    public void listRelatedRecords(int consultId, RequestCallback<List<AppointmentItemForRelateInfo>> callback) {
        callback.onError(null);
    }

    @Override
    public void deleteFirstJourneyPic(int appointmentId, String picName, RequestCallback<Void> callback) {
        callback.onError(null);
    }

    @Override
    public void uploadMaterialFile(int appointmentId, int materialId, String filePath, String materialDate, int recurNum, int doctorId, RequestCallback<String> callback) {
        callback.onError(null);
    }

    @Override
    public void getAssess(int id, int pageSize, RequestCallback<AssessInfo> callback) {
        callback.onError(null);
    }

    @Override
    public void getPatient(int doctorId, RequestCallback<PatientInfo> callback) {
        callback.onError(null);
    }

    /**
     * Looks up the row whose appointment_id equals the doctorId argument. The callback gets
     * onSuccess with code 0 or onError with code -1, followed by onFinish in both cases.
     */
    @Override
    public void getAppointment(int doctorId, final RequestCallback<AppointmentInfo> callback) {
        DatabaseTask<AppointmentInfo> databaseTask = new DatabaseTask<AppointmentInfo>() {
            @Override
            public AsyncResult<AppointmentInfo> doInBackground(AsyncResult<AppointmentInfo> asyncResult, DoctorDatabaseHelper dbHelper) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // The read is wrapped in a transaction that is marked successful only when parsing
                // completes; endTransaction in finally runs either way.
                db.beginTransaction();
                Cursor cursor = null;
                try {
                    // doctorId is bound as the appointment_id value, the same key setAppointment
                    // deletes by.
                    cursor = db.rawQuery("SELECT * FROM t_appointment_list WHERE appointment_id = ?", new String[]{String.valueOf(doctorId)});
                    Logger.logD("tag_appointment", tag + "getBaseConfigFormDB数据消息总条数：" + cursor.getCount());
                    AppointmentInfo result = null;
                    // Every row is parsed in turn and only the last one is kept. With no rows,
                    // result stays null and the caller gets an error.
                    while (cursor.moveToNext()) {
                        String dataString = cursor.getString(cursor.getColumnIndex("content"));
                        JSONObject jsonObject = new JSONObject(dataString);
                        result = JsonHelper.toObject(jsonObject, AppointmentInfo.class);
                    }
                    asyncResult.setData(result);
                    db.setTransactionSuccessful();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
                return asyncResult;
            }

            @Override
            public void onPostExecute(AsyncResult<AppointmentInfo> asyncResult) {
                ResponseStatus status = new ResponseStatus();
                // The code starts at 0 and is changed to -1 only on the error path.
                status.setCode(0);
                if (asyncResult.getData() != null) {
                    callback.onSuccess(asyncResult.getData(), status);
                } else {
                    status.setCode(-1);
                    callback.onError(status);
                }
                // onFinish follows either outcome, so end-of-request handling can live there
                // instead of being repeated in both callbacks.
                callback.onFinish();
            }
        };
        DoctorDatabaseHelper.getInstance().executeAsync(databaseTask);
    }

    @Override
    public void listAppointmentItems(int doctorId, int lastId, int pageSize, RequestCallback<List<AppointmentItemForSelectInfo>> callback) {
        callback.onError(null);
    }

    @Override
    public void getAuxiliaryMaterial(int consultId, RequestCallback<AuxiliaryMaterialResult> callback) {
        callback.onError(null);
    }

    @Override
    public void uploadDiagnosis(int consultId, int autoId, String reason, List<UploadDiagnosisInfo> docInfo, RequestCallback<Void> callback) {
        callback.onError(null);
    }

    @Override
    public void cancelConsult(int consultId, String reason, RequestCallback<Void> callback) {
        callback.onError(null);
    }

    @Override
    public void launchConsult(FormForConsult form, RequestCallback<LaunchConsultInfo> callback) {
        callback.onError(null);
    }

    @Override
    public void getConsultResult(int diseaseId, int examineId, String action, RequestCallback<String> callback) {
        callback.onError(null);
    }

    @Override
    public void getConsultReport(int classifyId, int consultId, String lastIds, String v, int pageSize, int action, RequestCallback<String> callback) {
        callback.onError(null);
    }

    /**
     * Auxiliary material is not cached locally; this call does nothing.
     */
    @Override
    public void setAuxiliaryMaterial(int consultId, AuxiliaryMaterialResult auxiliaryMaterial) {

    }

    @Override
    public void getDoctorDiagnosis(int consultId, RequestCallback<DoctorDiagnosisInfo> callback) {
        callback.onError(null);
    }

    @Override
    public void getSchedule(int consultId, RequestCallback<ScheduleOrImageInfo> callback) {
        callback.onError(null);
    }

    @Override
    public void listConsultIds(int doctorId, int userId, int isSetClinic, RequestCallback<List<Integer>> callback) {
        callback.onError(null);
    }

    /**
     * Patient data is not stored locally; this call returns without doing any work.
     */
    @Override
    public void setPatient(final int doctorId, final PatientInfo patient) {
    }

    /**
     * Caches an appointment for later getAppointment calls with the same doctorId. The write is
     * queued, and its outcome is not reported.
     */
    @Override
    public void setAppointment(int doctorId, final AppointmentInfo appointment) {
        // The log line comes before the null check, so a null appointment is still logged before
        // the early return.
        Logger.logD("tag_appointment", tag + "->saveAppointment()->appointmentId:" + doctorId + ", appointmentInfo:" + appointment);
        if (appointment == null) {
            return;
        }
        DatabaseTask<Void> databaseTask = new DatabaseTask<Void>() {
            @Override
            public AsyncResult<Void> doInBackground(AsyncResult<Void> asyncResult, DoctorDatabaseHelper dbHelper) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    ContentValues values = new ContentValues();
                    // The whole object goes into content as JSON; this is the column
                    // getAppointment parses, while the other columns only copy selected fields.
                    values.put("content", JsonHelper.toJSONObject(appointment).toString());
                    // Copied columns are filled only when their nested object exists; keys left
                    // out of the values take the table's column default on insert.
                    if (appointment.getAppointment() != null) {
                        values.put("appointment_id", appointment.getAppointment().getAppointmentId());
                        values.put("appointment_state", appointment.getAppointment().getAppointmentStat());
                        values.put("state_reason", appointment.getAppointment().getStatReason());
                        values.put("material_check_state", appointment.getAppointment().getIsMaterialPass());
                    }
                    if (appointment.getAppointmentExtends() != null) {
                        values.put("service_type", appointment.getAppointmentExtends().getServiceType());
                        values.put("schedule_type", appointment.getAppointmentExtends().getScheduingType());
                        values.put("pay_dt", appointment.getAppointmentExtends().getRecureRemindDt());
                    }
                    // Old rows are deleted by the doctorId argument, but the inserted
                    // appointment_id comes from the appointment's own id. getAppointment(doctorId)
                    // therefore finds this row only when the two values are equal.
                    db.delete("t_appointment_list", "appointment_id =?", new String[]{String.valueOf(doctorId)});
                    Logger.logD("tag_appointment", tag + "saveAppointment->AppointmentInfo存入数据->库基本配置信息:" + values.toString());
                    db.insert("t_appointment_list", null, values);
                    // Reached only if the delete, the log and the insert did not throw; otherwise
                    // endTransaction rolls back and the old row stays.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
                return asyncResult;
            }

            // Nothing is reported here, since setAppointment takes no callback.
            @Override
            public void onPostExecute(AsyncResult<Void> asyncResult) {

            }
        };
        DoctorDatabaseHelper.getInstance().executeAsync(databaseTask);
    }

    @Override
    public void getConsultCount(int doctorId, int consultType, RequestCallback<Integer> callback) {
        callback.onError(null);
    }

    /**
     * This filtered, paged query has no local answer; it fails at once with onError(null) whatever
     * filters are passed.
     */
    @Override
    public void listFilteredAppointments(int doctorId, int lastId, int pageSize, int filterId, String keyword,
                                         String dt, int startDt, String endDt, int startClinicDt, int endClinicDt,
                                         int keyType, int isExclude, RequestCallback<List<AppointmentItemInfo>> callback) {
        callback.onError(null);
    }

    @Override
    public void getConsultDetail(int doctorId, String actionName, RequestCallback<String> callback) {
        callback.onError(null);
    }

    @Override
    public void getConsultStatus(int diseaseId, int examineDt, String action, int lastId, int pageSize, RequestCallback<Integer> callback) {
        callback.onError(null);
    }

    /**
     * Data state is whatever LoadingStates.loadingStateIdle returns for this source.
     */
    @Override
    public ResponseStatus getDataState(){
        return LoadingStates.loadingStateIdle(this);
    }

    /**
     * Refresh state is whatever LoadingStates.loadingStateCancelled returns for this source.
     */
    @Override
    public ResponseStatus getRefreshState(){
        return LoadingStates.loadingStateCancelled(this);
    }
}
