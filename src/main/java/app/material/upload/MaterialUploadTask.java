/*
 * Holds one stored material upload task, rebuilt from a row of t_material_upload_task together
 * with its file jobs, and uploads each job's file through UploadRunnable. doUpload posts the
 * runnable to the main-thread executor and blocks on a latch that UploadCallback releases in
 * onFinish, after that callback has set the job's status and reported to the task callback. The
 * static helpers read tasks or remove file records through the database helper's async executor.
 * updateState and deleteTask write on the calling thread. The state column holds UploadStatus
 * ordinals, which updateState writes and the constructor reads back.
 */
package app.material.upload;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.util.thread.AsyncResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.dbtask.DatabaseTask;
import app.database.DoctorDatabaseHelper;
import app.executor.AppExecutors;

/**
 * 用来上传患者病情资料
 */
public class MaterialUploadTask extends UploadTaskBase {
    /**
     * Row values from the task table, passed unchanged to the upload request in
     * UploadRunnable.run.
     */
    int appointmentId;
    int materialId;
    String materialDate;
    int recurNum;
    int doctorId;

    /**
     * Reads the cursor's current row without moving it; a null cursor leaves every field at its
     * default and sets no jobs.
     */
    public MaterialUploadTask(Cursor cursor) {
        if (cursor != null) {
            String userId = cursor.getString(cursor.getColumnIndex("user_id"));
            String taskId = cursor.getString(cursor.getColumnIndex("task_id"));
            // The stored ordinal indexes UploadStatus, so 2 gives UPLOAD_SUCCESS; a value outside
            // 0 to 3 throws ArrayIndexOutOfBoundsException.
            UploadStatus status = UploadStatus.values()[cursor.getInt(cursor.getColumnIndex("state"))];
            appointmentId = cursor.getInt(cursor.getColumnIndex("appointment_id"));
            materialId = cursor.getInt(cursor.getColumnIndex("material_id"));
            materialDate = cursor.getString(cursor.getColumnIndex("material_date"));
            recurNum = cursor.getInt(cursor.getColumnIndex("recur_num"));
            doctorId = cursor.getInt(cursor.getColumnIndex("doctor_id"));

            List<UploadJob> jobs = UploadJob.loadByTaskId(taskId);
            setUserId(userId);
            setTaskId(taskId);
            setStatus(status);
            setJobs(jobs);
        }
    }

    //根据存在本地的文件名删除对应的上传记录，如果本地文件上传关联一个任务，则直接删除对应的任务
    public static void clearUploadedFile(final String fileName) {
        // All work happens in doInBackground inside one transaction; onPostExecute is empty, so
        // callers get no completion signal.
        DatabaseTask<Void> task = new DatabaseTask<Void>() {
            @Override
            public void onPostExecute(AsyncResult<Void> result) {

            }

            @Override
            public AsyncResult<Void> doInBackground(AsyncResult<Void> result, DoctorDatabaseHelper instance) {
                SQLiteDatabase db = instance.getWritableDatabase();
                Cursor jobCursor = null;
                try {
                    db.beginTransaction();
                    jobCursor = db.query("t_material_upload_file", null, "local_file_name = ?", new String[]{fileName}, null, null, null);
                    // With no matching rows this returns before setTransactionSuccessful, so
                    // endTransaction in finally does not mark the transaction successful; nothing
                    // has been changed at that point.
                    if (jobCursor == null || jobCursor.getCount() == 0) {
                        return result;
                    }
                    String targetTaskId = "";
                    // Keeps only the task_id of the last matching row; which id remains matters
                    // only when exactly one row matched, since that is the only case that deletes
                    // a task.
                    while (jobCursor.moveToNext()) {
                        targetTaskId = jobCursor.getString(jobCursor.getColumnIndex("task_id"));
                    }
                    //删除文件记录
                    db.delete("t_material_upload_file", "local_file_name = ?", new String[]{fileName});
                    //如果删除前文件任务数为1，则删除对应任务
                    if (jobCursor.getCount() == 1) {
                        db.delete("t_material_upload_task", "task_id=?", new String[]{targetTaskId});
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                    if (jobCursor != null && !jobCursor.isClosed()) {
                        jobCursor.close();
                    }
                }
                return result;
            }
        };
        DoctorDatabaseHelper.getInstance().executeAsync(task);
    }

    /**
     * 加载所有上传任务
     */
    public static void loadAllTasks(final TasksCallback callback) {
        // callback is used in onPostExecute without a null check, so it must be non-null.
        DatabaseTask<List<MaterialUploadTask>> task = new DatabaseTask<List<MaterialUploadTask>>() {
            @Override
            public void onPostExecute(AsyncResult<List<MaterialUploadTask>> result) {
                callback.onTasksLoaded(result.getData());
            }

            @Override
            public AsyncResult<List<MaterialUploadTask>> doInBackground(AsyncResult<List<MaterialUploadTask>> result, DoctorDatabaseHelper instance) {
                String sql = "SELECT * FROM t_material_upload_task"; //查询出所有资料上传任务
                result.setData(queryTasks(instance.getWritableDatabase(), sql, null));
                return result;
            }
        };
        DoctorDatabaseHelper.getInstance().executeAsync(task);
    }


    static List<MaterialUploadTask> queryTasks(SQLiteDatabase database, String sql, String[] selectionArgs) {
        return queryTaskList(database, sql, selectionArgs);
    }

    /**
     * Builds one MaterialUploadTask per row, in query order, inside a transaction. On SQLException
     * the tasks built before the error are returned. Other exceptions, such as a bad state ordinal
     * in the constructor, propagate after the cursor is closed and the transaction is ended.
     */
    private static List<MaterialUploadTask> queryTaskList(SQLiteDatabase database, String sql, String[] selectionArgs) {
        ArrayList<MaterialUploadTask> tasks = new ArrayList<>();
        database.beginTransaction();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MaterialUploadTask task = new MaterialUploadTask(cursor);
                    tasks.add(task);
                } while (cursor.moveToNext());
            }
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            database.endTransaction();
        }
        return tasks;
    }

    @Override
    public void execute(TaskCallback callback) {
        if (callback != null) {
            callback.onProgress(this, 0, "");
        }
    }

    @Override
    protected void doUpload(UploadJob job, final TaskCallback callback) {
        // The runnable's UploadCallback counts this latch down in onFinish, so the calling thread
        // blocks here until the request ends.
        final CountDownLatch latch = new CountDownLatch(1);
        AppExecutors.getInstance().getMainThreadExecutor().execute(new UploadRunnable(this, job, callback, latch));
        try {
            // The boolean from await is ignored: after 60 seconds without onFinish, the method
            // returns with the job status left as it was.
            latch.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // The thread's interrupt flag is restored, and the job is marked failed.
            Thread.currentThread().interrupt();
            job.setStatus(UploadStatus.UPLOAD_FAILED);
        }
    }

    @Override
    protected boolean shouldRetry(UploadJob pdd, Exception e, TaskCallback callback) {
        return true;
    }

    @Override
    public void deleteTask() { //删除任务
        // Deletes the task row and then its jobs as two separate writes on the calling thread,
        // with no shared transaction.
        DoctorDatabaseHelper.getInstance().getWritableDatabase().delete("t_material_upload_task", "task_id=?", new String[]{getTaskId()});
        UploadJob.deleteByTaskId(getTaskId());
    }

    @Override
    public String describeError(UploadJob job) {
        // A null job yields an empty string; otherwise it returns what
        // RequestSigner.buildTaskUploadUrl gives for 3004 and the job.
        if (job == null) {
            return "";
        } else {
            return RequestSigner.buildTaskUploadUrl(3004, job);
        }
    }

    @Override
    public void updateState() {
        SQLiteDatabase database = DoctorDatabaseHelper.getInstance().getWritableDatabase();
        database.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            // Stores the ordinal, so reordering the UploadStatus constants would change how the
            // constructor reads rows already stored.
            values.put("state", getStatus().ordinal());
            // count is the number of rows changed, 0 when no row has this task id; it is only
            // logged.
            long count = database.update("t_material_upload_task", values, "task_id =? ", new String[]{getTaskId()});
            Logger.logD("tag_common", "更新 taskId 为" + getTaskId() + "的task update rows:" + count);
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public String toString() {
        return "MaterialTask{" +
                "appointmentId='" + appointmentId + '\'' +
                ", materialId='" + materialId + '\'' +
                ", materialDt='" + materialDate + '\'' +
                ", recurNum='" + recurNum + '\'' +
                ", docUserId='" + doctorId + '\'' +
                '}';
    }

    public interface TasksCallback {
        void onTasksLoaded(List<MaterialUploadTask> tasks);
    }
}
