package app.dbtask;

import app.database.DoctorDatabaseHelper;

import cn.velmeria.doctorlibrary.util.thread.AsyncResult;
import cn.velmeria.hospital.doctor.core.db.DBHelper;

/**
 * A unit of database work for {@link DoctorDatabaseHelper#executeAsync(DatabaseTask)}: the
 * database part runs on a background thread, the result part on the UI thread.
 * <p>
 * Tasks are written against several names of the two parts. Each name calls the next one, so a
 * task overrides whichever pair it is written with: the database part is
 * runOnDatabase → doInBackground → runOnDbThread → runOnDBThread, the result part
 * onResult → onPostExecute → runOnUIThread.
 */
public abstract class DatabaseTask<D> {

    /**
     * 在数据库线程执行
     */
    public AsyncResult<D> runOnDatabase(AsyncResult<D> result, DoctorDatabaseHelper helper) {
        return doInBackground(result, helper);
    }

    public AsyncResult<D> doInBackground(AsyncResult<D> result, DoctorDatabaseHelper helper) {
        return runOnDbThread(result, helper);
    }

    public AsyncResult<D> runOnDbThread(AsyncResult<D> result, DoctorDatabaseHelper helper) {
        return runOnDBThread(result, helper);
    }

    public AsyncResult<D> runOnDBThread(AsyncResult<D> result, DBHelper helper) {
        return result;
    }

    /**
     * 在UI线程回调结果
     */
    public void onResult(AsyncResult<D> result) {
        onPostExecute(result);
    }

    public void onPostExecute(AsyncResult<D> result) {
        runOnUIThread(result);
    }

    public void runOnUIThread(AsyncResult<D> result) {
    }
}
