/*
 * Owns the app's local SQLite database through one shared helper: getInstance lazily builds a
 * single instance bound to the application context, and the background jobs started by reopen and
 * executeAsync reach the database through that instance. onCreate writes the full current schema
 * of fourteen tables in one pass. onUpgrade moves an older file forward by running, top to bottom,
 * each step whose version threshold the old version falls below. executeAsync runs a DatabaseTask
 * on an AppAsyncTask background thread and then hands the same AsyncResult to the task's onResult
 * in runOnUIThread.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.config.ServerConfig;
import app.dbtask.DatabaseTask;
import cn.velmeria.hospital.doctor.core.db.DBHelper;
import cn.velmeria.doctorlibrary.util.thread.AppAsyncTask;
import cn.velmeria.doctorlibrary.util.thread.AsyncResult;
import cn.velmeria.hospital.doctor.core.AppApplication;

public class DoctorDatabaseHelper extends DBHelper {

    /**
     * The single shared helper; it is assigned only inside getInstance, while holding the class
     * lock.
     */
    private static DoctorDatabaseHelper instance;

    private DoctorDatabaseHelper(Context context) {
        // Private, so getInstance is the only way to get a helper. The file name and the schema
        // version 10 are fixed here. 10 equals the highest threshold in onUpgrade (oldVersion <
        // 10), so raising it needs a new upgrade step and the matching change in onCreate.
        super(context, "internet_hospital_doctor.db", null, 10);
    }

    /**
     * 添加字段
     */
    private void addColumn(SQLiteDatabase db, String table, String name, String type) {
        // Produces "ALTER TABLE <table> ADD <name><type>" with no space between name and type, so
        // type must bring its own leading space. The one caller passes " TEXT", which gives ALTER
        // TABLE t_personal_material ADD doctor_id TEXT. An SQL failure from execSQL is not caught
        // here.
        String sql = "ALTER TABLE " +
                table + " ADD " +
                name + type;
        db.execSQL(sql);
    }

    /**
     * 提供全局实例
     */
    public static DoctorDatabaseHelper getInstance() {
        // Lazy creation with a second null check inside the lock, so two threads racing here build
        // only one helper. The context always comes from AppApplication.getApp().
        if (instance == null) {
            synchronized (DoctorDatabaseHelper.class) {
                if (instance == null) {
                    instance = new DoctorDatabaseHelper(AppApplication.getApp());
                }
            }
        }
        return instance;
    }

    /**
     * 重新打开数据库
     */
    public void reopen() {
        // The close and reopen run on a background thread and reopen returns at once, so callers
        // cannot count on the database being open again when it returns. close must come first so
        // that getWritableDatabase opens anew on the same singleton.
        new AppAsyncTask<Void>() {
            @Override
            protected void runOnBackground(AsyncResult<Void> asyncResult) {
                if (getInstance() != null) {
                    getInstance().close();
                }
                getInstance().getWritableDatabase();
            }
        }.execute();
    }

    /**
     * 在后台线程执行数据库任务，执行结果在UI线程回调
     */
    public <D> void executeAsync(final DatabaseTask<D> task) {
        new AppAsyncTask<D>() {
            @Override
            protected void runOnBackground(AsyncResult<D> asyncResult) {
                try {
                    // The task gets the AsyncResult that runOnUIThread later passes to onResult,
                    // so whatever it stores there is what the UI callback sees. It also gets the
                    // singleton helper to work through.
                    task.runOnDatabase(asyncResult, getInstance());
                } catch (Exception e) {
                    // Debug builds rethrow the failure wrapped in a RuntimeException. Otherwise
                    // the failure is dropped and the background step ends normally, with whatever
                    // the task had already put into asyncResult.
                    if (ServerConfig.isDebug) {
                        throw new RuntimeException("数据库异常，请处理", e);
                    }
                }
            }

            @Override
            protected void runOnUIThread(AsyncResult<D> asyncResult) {
                task.onResult(asyncResult);
            }
        }.execute();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates the whole current schema for a fresh file, so it must already hold every table
        // and column that onUpgrade adds. If the two drift apart, a fresh install and an upgraded
        // one end with different schemas.
        db.execSQL("CREATE TABLE t_user_info (user_id INTEGER PRIMARY KEY, account_type INTEGER, user_name TEXT, " +
                "phone_num TEXT, login_auth_key TEXT, pes_addr TEXT, pes_ip TEXT, pes_port INTEGER, " +
                "is_using INTEGER, last_login_dt TEXT, is_activity INTEGER)");
        db.execSQL("CREATE TABLE t_base_config (_id INTEGER PRIMARY KEY, type TEXT, date_id TEXT, token TEXT, content TEXT)");
        db.execSQL("CREATE TABLE t_appointment_list (appointment_id TEXT PRIMARY KEY, appointment_state TEXT, " +
                "state_reason TEXT, service_type TEXT, schedule_type TEXT, material_check_state TEXT, pay_dt TEXT, " +
                "content TEXT)");
        db.execSQL("CREATE TABLE t_message_info(_id INTEGER PRIMARY KEY AUTOINCREMENT , sender_id INTEGER, " +
                "recver_id INTEGER, seq_id TEXT, msg_id TEXT, send_dt TEXT, msg_type INTEGER, " +
                "msg_content TEXT, appointment_id TEXT, msg_state INTEGER)");
        db.execSQL("CREATE TABLE t_material_upload_task(_id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "user_id TEXT, task_id TEXT, state INTEGER, appointment_id TEXT, material_id TEXT, " +
                "material_date TEXT, recur_num TEXT, doctor_id TEXT)");
        db.execSQL("CREATE TABLE t_material_upload_file(_id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "task_id TEXT, sessionId TEXT, state INTEGER, progress INTEGER, material_dt TEXT, " +
                "local_file_path TEXT, local_file_name TEXT, local_postfix TEXT, server_file_name TEXT)");

        // Here seq_id is the autoincrement INTEGER key, whereas t_message_info above keeps seq_id
        // as a TEXT column beside its own _id.
        db.execSQL("CREATE TABLE t_group_message_info(seq_id INTEGER PRIMARY KEY AUTOINCREMENT , sender_id INTEGER, " +
                "recver_id INTEGER, msg_id TEXT, send_dt TEXT, msg_type INTEGER, " +
                "msg_content TEXT, appointment_id TEXT, im_id INTEGER, ower_id INTEGER, msg_state INTEGER)");
        // The only table with a composite key, allowing at most one row per (user_id,
        // appointment_id) pair.
        db.execSQL("CREATE TABLE IF NOT EXISTS t_material_result(" +
                "user_id INTEGER, " +
                "appointment_id INTEGER, " +
                "success_count INTEGER, " +
                "failed_count INTEGER, " +
                "PRIMARY KEY(user_id, appointment_id))");
        db.execSQL("CREATE TABLE t_material_file_flag(_id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "appointment_id TEXT, " +
                "local_file_path TEXT, " +
                "session_id TEXT, " +
                "upload_state TEXT)");
        //下载音视频
        db.execSQL("CREATE TABLE t_media_download(" +
                "appointment_id INTEGER, " +
                "file_name TEXT, " +
                "download_state INTEGER, " +
                "current_size TEXT, " +
                "total_size TEXT)");
        // Like t_media_download and sms_session, this table declares no primary key, so nothing in
        // the schema stops duplicate rows.
        db.execSQL("CREATE TABLE t_domainname_url_cfg(" +
                "type INTEGER, " +
                "url TEXT, " +
                "ip INTEGER)");
        //个人素材
        db.execSQL("CREATE TABLE t_personal_material(id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "user_id TEXT, task_id TEXT, material_name TEXT, local_file_name TEXT, " +
                "svr_file_name TEXT, upload_progress TEXT, upload_state TEXT, file_type TEXT, " +
                "doctor_id TEXT, insert_dt TEXT)");
        //问诊消息
        db.execSQL("CREATE TABLE inquiry_sms(" +
                "local_id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "msg_type INTEGER, " +
                "sender_id INTEGER, " +
                "receiver_id INTEGER, " +
                "msg_id INTEGER, " +
                "inquiry_id TEXT, " +
                "insert_dt INTEGER, " +
                "state INTEGER, " +
                "payload TEXT)");
        //问诊消息列表会话
        db.execSQL("CREATE TABLE sms_session(" +
                "target_id INTEGER, " +
                "user_id TEXT, " +
                "inquiry_id TEXT, " +
                "inquiry_state INTEGER, " +
                "create_dt INTEGER, " +
                "update_dt INTEGER, " +
                "unread_count INTEGER, " +
                "is_cost INTEGER, " +
                "is_referral INTEGER, " +
                "referral_inquiry_id TEXT, " +
                "msg_local_id INTEGER, " +
                "bus_type INTEGER, " +
                "patient_name TEXT, " +
                "patient_age INTEGER, " +
                "patient_gender INTEGER, " +
                "patient_id TEXT, " +
                "patient_address TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Each step fires for every old version below its threshold. For example, oldVersion 7
        // skips the <4 to <7 steps, creates t_personal_material with doctor_id at <8, skips the
        // ==8 step, and creates inquiry_sms and sms_session at <10. oldVersion 3 runs every < step
        // in turn.
        if (oldVersion < 4) {
            db.execSQL("CREATE TABLE t_group_message_info(seq_id INTEGER PRIMARY KEY AUTOINCREMENT , sender_id INTEGER, " +
                    "recver_id INTEGER, msg_id TEXT, send_dt TEXT, msg_type INTEGER, " +
                    "msg_content TEXT, appointment_id TEXT, im_id INTEGER, ower_id INTEGER, msg_state INTEGER)");
        }

        // Version 5 adds two tables in one step. Unlike t_material_result, t_material_file_flag
        // has no IF NOT EXISTS, so this step requires that table to be absent.
        if (oldVersion < 5) {
            db.execSQL("CREATE TABLE IF NOT EXISTS t_material_result(" +
                    "user_id INTEGER, " +
                    "appointment_id INTEGER, " +
                    "success_count INTEGER, " +
                    "failed_count INTEGER, " +
                    "PRIMARY KEY(user_id, appointment_id))");
            db.execSQL("CREATE TABLE t_material_file_flag(_id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                    "appointment_id TEXT, " +
                    "local_file_path TEXT, " +
                    "session_id TEXT, " +
                    "upload_state TEXT)");
        }
        // oldVersion 5 enters the chain here, adding t_media_download and then running every later
        // < step.
        if (oldVersion < 6) {
            db.execSQL("CREATE TABLE t_media_download(" +
                    "appointment_id INTEGER, " +
                    "file_name TEXT, " +
                    "download_state INTEGER, " +
                    "current_size TEXT, " +
                    "total_size TEXT)");
        }
        if (oldVersion < 7) {
            db.execSQL("CREATE TABLE t_domainname_url_cfg(" +
                    "type INTEGER, " +
                    "url TEXT, " +
                    "ip INTEGER)");
        }

        if (oldVersion < 8) {
            db.execSQL("CREATE TABLE t_personal_material(id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                    "user_id TEXT, task_id TEXT, material_name TEXT, local_file_name TEXT, " +
                    "svr_file_name TEXT, upload_progress TEXT, upload_state TEXT, file_type TEXT, " +
                    "doctor_id TEXT, insert_dt TEXT)");
        }
        // a table created above already has doctor_id
        if (oldVersion == 8) {
            // The equality test limits this to files exactly at version 8: at 9 the step is
            // skipped. SQLite rejects adding a column that already exists.
            addColumn(db, "t_personal_material", "doctor_id"," TEXT");
        }
        // oldVersion 8 reaches this after the doctor_id add, and oldVersion 9 reaches only this
        // step. Both definitions must stay identical to those in onCreate.
        if (oldVersion < 10) {
            db.execSQL("CREATE TABLE inquiry_sms(" +
                    "local_id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                    "msg_type INTEGER, " +
                    "sender_id INTEGER, " +
                    "receiver_id INTEGER, " +
                    "msg_id INTEGER, " +
                    "inquiry_id TEXT, " +
                    "insert_dt INTEGER, " +
                    "state INTEGER, " +
                    "payload TEXT)");
            db.execSQL("CREATE TABLE sms_session(" +
                    "target_id INTEGER, " +
                    "user_id TEXT, " +
                    "inquiry_id TEXT, " +
                    "inquiry_state INTEGER, " +
                    "create_dt INTEGER, " +
                    "update_dt INTEGER, " +
                    "unread_count INTEGER, " +
                    "is_cost INTEGER, " +
                    "is_referral INTEGER, " +
                    "referral_inquiry_id TEXT, " +
                    "msg_local_id INTEGER, " +
                    "bus_type INTEGER, " +
                    "patient_name TEXT, " +
                    "patient_age INTEGER, " +
                    "patient_gender INTEGER, " +
                    "patient_id TEXT, " +
                    "patient_address TEXT)");
        }

    }
}
