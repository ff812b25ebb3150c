package app.upload.request;

import cn.velmeria.upload.OnNginxUploadStateCallback;

import java.util.Map;

import app.config.ServerConfig;

/**
 * 上传患者病情资料文件
 * <p>
 * A file of the material upload tasks, sent to the material file service (3004, the same type
 * the tasks' signed addresses use) together with the appointment and the material it belongs to.
 * The extension sent is the file's own, so documents keep theirs.
 */
public class MaterialFileUploadRequest extends BaseUploadRequest {

    public String filePath;
    public int actType = 1;
    public int appointmentId;
    public int materialId;
    public String materialDate;
    public int recurNum;
    public int doctorId;

    public MaterialFileUploadRequest(final OnNginxUploadStateCallback callback) {
        super(callback);
    }

    @Override
    protected String getFilePath() {
        return filePath;
    }

    @Override
    protected int getBizType() {
        return 3004;
    }

    @Override
    protected String getBizTypeName() {
        return getBizType() + "";
    }

    @Override
    protected String getUploadUrl() {
        return ServerConfig.getUploadUrl();
    }

    @Override
    protected void addParams(final Map<String, Object> params) {
        // For example "/r/a.pdf" gives "a.pdf" and the extension "pdf". filePath must be set
        // before this runs.
        String subFileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        int dot = subFileName.lastIndexOf('.');
        params.put("act_type", actType);
        params.put("ext", dot >= 0 ? subFileName.substring(dot + 1) : "");
        params.put("file_name", subFileName);
        params.put("appointment_id", appointmentId);
        params.put("material_id", materialId);
        params.put("material_dt", materialDate);
        params.put("recur_num", recurNum);
        params.put("doctor_id", doctorId);
    }
}
