/*
 * Configures a log file upload over BaseUploadRequest with business type 3043 and the ServerConfig
 * upload URL. Its form fields are ext, which is fixed at "jpg" with no setter, file_name taken
 * from the path, and act_type as the String "1".
 */
package app.upload.request;

import cn.velmeria.upload.OnNginxUploadStateCallback;

import java.util.Map;

import app.config.ServerConfig;

public class LogUploadRequest extends BaseUploadRequest {
    private String filePath;
    private String ext = "jpg";
    private String actType = "1";    //是否按照原图扩展名存储，1，是，0，否  IM图片默认为1

    public LogUploadRequest(OnNginxUploadStateCallback callback) {
        super(callback);
    }

    @Override
    protected String getFilePath() {
        return filePath;
    }

    @Override
    protected int getBizType() {
        return 3043;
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
    protected void addParams(Map<String, Object> params) {
        params.put("ext", ext);
        // Drops everything up to the last "/", so "/data/logs/app.txt" becomes "app.txt".
        // setFilePath must run first, or this line throws on null.
        String subFileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        params.put("file_name", subFileName);
        params.put("act_type", actType);
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
