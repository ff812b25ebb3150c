package upload;

/**
 * 资料上传队列中的一项：一个本地文件上传给一位医生，记录在 t_personal_material 中。
 * <p>
 * State: {@link #STATE_WAITING} before the upload starts, {@link #STATE_UPLOADING} while the file
 * goes up, {@link #STATE_SUCCESS} once the material is registered with the doctor and
 * {@link #STATE_FAILED} after an error (an upload cut off by leaving the app counts as failed).
 */
public class MaterialUploadItem {

    public static final int STATE_WAITING = 0;
    public static final int STATE_UPLOADING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAILED = 3;

    /**
     * Row id in t_personal_material, 0 until the row is written.
     */
    private long id;
    /**
     * 资料名称
     */
    private String fileName;
    /**
     * 本地文件路径
     */
    private String localPath;
    private int doctorId;
    private int fileType;
    /**
     * 上传进度，0-100
     */
    private float progress;
    private int state = STATE_WAITING;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "MaterialUploadItem{" +
                "id=" + id +
                ", fileName='" + fileName + '\'' +
                ", localPath='" + localPath + '\'' +
                ", doctorId=" + doctorId +
                ", fileType=" + fileType +
                ", progress=" + progress +
                ", state=" + state +
                '}';
    }
}
