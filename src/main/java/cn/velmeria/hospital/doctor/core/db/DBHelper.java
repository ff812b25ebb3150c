/*
 * Lets callers reach the app database through this base type, which DoctorDatabaseHelper extends.
 * Both static lookup and task submission go to the DoctorDatabaseHelper singleton.
 */
package cn.velmeria.hospital.doctor.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.database.DoctorDatabaseHelper;
import app.dbtask.DatabaseTask;

/**
 * The app's database under its older name: the one instance is the {@link DoctorDatabaseHelper}.
 */
public abstract class DBHelper extends SQLiteOpenHelper {

    protected DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public static DBHelper getInstance() {
        return DoctorDatabaseHelper.getInstance();
    }

    /**
     * 提交数据库任务：后台线程执行，UI线程回调
     */
    public <D> void submitDatabaseTask(DatabaseTask<D> task) {
        // The task goes to DoctorDatabaseHelper.getInstance(), not to this object, so it runs
        // against the singleton whichever instance it is called on.
        DoctorDatabaseHelper.getInstance().executeAsync(task);
    }
}
