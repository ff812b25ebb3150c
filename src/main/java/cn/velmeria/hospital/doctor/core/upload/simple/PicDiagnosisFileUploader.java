package cn.velmeria.hospital.doctor.core.upload.simple;

import cn.velmeria.hospital.doctor.core.AppConfig;
import cn.velmeria.upload.OnNginxUploadStateCallback;

import java.util.Map;

/**
 * 上传会诊诊断图片
 * <p>
 * The picture is stored with the appointment it belongs to, sent under the key "id", and is read
 * back from the DFS address 3010/0/&lt;file name&gt;/&lt;appointment id&gt;.
 */
public class PicDiagnosisFileUploader extends BaseFileUploader {

    public String filePath;
    public int appointmentId;
    public int actType = 1;
    public String ext = "jpg";

    public PicDiagnosisFileUploader(OnNginxUploadStateCallback callback) {
        super(callback);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getNginxUploadUrl();
    }

    @Override
    protected String getFilePath() {
        return filePath;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("act_type", actType);
        params.put("ext", ext);
        // Name after the last "/"; for example "/a/b/pic.jpg" gives "pic.jpg".
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        params.put("file_name", fileName);
        params.put("id", appointmentId);
    }

    @Override
    protected int getOpType() {
        return 3010;
    }
}
