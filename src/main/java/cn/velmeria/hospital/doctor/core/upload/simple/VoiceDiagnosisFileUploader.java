/*
 * Uploads a voice recording as operation 3025 to the upload address from AppConfig, sending
 * act_type, ext and the file's name. Unlike the picture uploader, it sends no id.
 */
package cn.velmeria.hospital.doctor.core.upload.simple;

import cn.velmeria.hospital.doctor.core.AppConfig;
import cn.velmeria.upload.OnNginxUploadStateCallback;

import java.util.Map;

/**
 * 上传会诊语音诊断
 */
public class VoiceDiagnosisFileUploader extends BaseFileUploader {

    /**
     * Must be set before startUpload, because onPutParams calls substring on it.
     */
    public String filePath;
    /**
     * Defaults to 1, and ext defaults to "amr"; both are public and can be changed before the
     * upload.
     */
    public int actType = 1;
    public String ext = "amr";

    public VoiceDiagnosisFileUploader(OnNginxUploadStateCallback callback) {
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
        // Name after the last "/"; for example "/a/b/v.amr" gives "v.amr".
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        params.put("file_name", fileName);
    }

    @Override
    protected int getOpType() {
        return 3025;
    }
}
