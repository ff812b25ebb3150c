/*
 * Holds one file of an upload task: its local path, name and suffix, the name the server gave it,
 * its upload status and the material's details. The constructor derives the name and suffix from
 * the path and starts every job as NOT_UPLOADED. loadByTaskId rebuilds a task's jobs from rows of
 * t_material_upload_file, and deleteByTaskId drops those rows. Both static methods go through the
 * DoctorDatabaseHelper singleton's writable database.
 */
package app.material.upload;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.DoctorDatabaseHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One file of a material upload task. Jobs are kept in the t_material_upload_file table, keyed by
 * their task id.
 */
public class UploadJob implements Serializable {

    /**
     * Ties the job to its task's rows; loadByTaskId takes this from its argument, not from a
     * column.
     */
    private String taskId;
    private String filePath; // 本地文件路径
    private String fileName; // 本地文件名
    private String filePostfix; // 文件后缀
    private String serverFileName;
    private String materialDt;
    /**
     * Stored as the enum's ordinal in the state column, so reordering the UploadStatus constants
     * changes what saved rows mean.
     */
    private UploadStatus status;
    private boolean fromServer; // 资料来自服务端，无需上传
    private int appointmentId;
    private int materialId;
    private int materialType;
    private int mediaType;
    private int checkState;
    private String auditDesc;
    private String dicom;
    private String materialName;
    private String materialResult;
    private String materialHosp;

    public String getTaskId() {
        return taskId;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePostfix() {
        return filePostfix;
    }

    public void setServerFileName(String serverFileName) {
        this.serverFileName = serverFileName;
    }

    public void setMaterialDt(String materialDt) {
        this.materialDt = materialDt;
    }

    public UploadStatus getStatus() {
        return status;
    }

    public void setStatus(UploadStatus status) {
        this.status = status;
    }

    public void setFromServer(boolean fromServer) {
        this.fromServer = fromServer;
    }

    public int getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    public void setAuditDesc(String auditDesc) {
        this.auditDesc = auditDesc;
    }

    public void setDicom(String dicom) {
        this.dicom = dicom;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public void setMaterialResult(String materialResult) {
        this.materialResult = materialResult;
    }

    public void setMaterialHosp(String materialHosp) {
        this.materialHosp = materialHosp;
    }

    /**
     * Splits the path at its last '/' for the name, then splits that name at its last '.' for the
     * suffix; a null path leaves both null.
     */
    public UploadJob(String taskId, String filePath) {
        this.taskId = taskId;
        this.filePath = filePath;
        this.status = UploadStatus.NOT_UPLOADED;
        if (filePath != null) {
            // With no '/', lastIndexOf gives -1 and the whole path becomes the name;
            // "/sdcard/doc/scan.v2.jpg" gives "scan.v2.jpg" and suffix "jpg", while
            // "/sdcard/doc/README" gives suffix "".
            int slash = filePath.lastIndexOf('/');
            this.fileName = filePath.substring(slash + 1);
            int dot = fileName.lastIndexOf('.');
            this.filePostfix = dot >= 0 ? fileName.substring(dot + 1) : "";
        }
    }

    /**
     * Only the path changes; fileName and filePostfix keep the values taken from the earlier path.
     */
    public void setLocalFilePath(String localFilePath) {
        this.filePath = localFilePath;
    }

    /**
     * The jobs stored for a task, in the order they were added.
     */
    public static List<UploadJob> loadByTaskId(String taskId) {
        List<UploadJob> jobs = new ArrayList<>();
        SQLiteDatabase db = DoctorDatabaseHelper.getInstance().getWritableDatabase();
        // Selects all columns of the task's rows, sorted by _id ascending; a task with no rows
        // gives an empty list.
        Cursor cursor = db.query("t_material_upload_file", null, "task_id = ?", new String[]{taskId}, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                // The constructor derives a name and suffix from the stored path, but the next two
                // lines replace them with the stored columns, so stored values win even when they
                // are null.
                UploadJob job = new UploadJob(taskId, cursor.getString(cursor.getColumnIndex("local_file_path")));
                job.fileName = cursor.getString(cursor.getColumnIndex("local_file_name"));
                job.filePostfix = cursor.getString(cursor.getColumnIndex("local_postfix"));
                job.serverFileName = cursor.getString(cursor.getColumnIndex("server_file_name"));
                job.materialDt = cursor.getString(cursor.getColumnIndex("material_dt"));
                // Maps the stored ordinal back to a constant; a value outside 0 to values().length
                // - 1 throws ArrayIndexOutOfBoundsException out of the method.
                job.status = UploadStatus.values()[cursor.getInt(cursor.getColumnIndex("state"))];
                jobs.add(job);
            }
        } finally {
            // Runs even when a row throws, so the cursor is released before the exception leaves
            // the method.
            cursor.close();
        }
        return jobs;
    }

    /**
     * Removes every job stored for the task.
     */
    public static void deleteByTaskId(String taskId) {
        // Deletes every row whose task_id matches; an unknown id deletes nothing and raises no
        // error.
        DoctorDatabaseHelper.getInstance().getWritableDatabase()
                .delete("t_material_upload_file", "task_id = ?", new String[]{taskId});
    }


    @Override
    public String toString() {
        // Lists every field, and a null field is printed as the text null.
        return "UploadJob{" +
                "taskId='" + taskId + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", filePostfix='" + filePostfix + '\'' +
                ", serverFileName='" + serverFileName + '\'' +
                ", materialDt='" + materialDt + '\'' +
                ", status=" + status +
                ", fromServer=" + fromServer +
                ", appointmentId=" + appointmentId +
                ", materialId=" + materialId +
                ", materialType=" + materialType +
                ", mediaType=" + mediaType +
                ", checkState=" + checkState +
                ", auditDesc='" + auditDesc + '\'' +
                ", dicom='" + dicom + '\'' +
                ", materialName='" + materialName + '\'' +
                ", materialResult='" + materialResult + '\'' +
                ", materialHosp='" + materialHosp + '\'' +
                '}';
    }
}
