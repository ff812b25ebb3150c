/*
 * Configures a photo upload over BaseUploadRequest with business type 3035, sending act_type, ext
 * and file_name to the ServerConfig upload URL. Callers fill the public fields directly, and
 * filePath must be set before addParams runs.
 */
package app.upload.request;

import cn.velmeria.upload.OnNginxUploadStateCallback;

import java.util.Map;

import app.config.ServerConfig;

public class PhotoUploadRequest extends BaseUploadRequest {
    public String filePath;
    public int actType = 1;
    public String ext = "jpg";

    public PhotoUploadRequest(final OnNginxUploadStateCallback callback) {
        super(callback);
    }

    @Override
    protected String getFilePath() {
        return filePath;
    }

    @Override
    protected int getBizType() {
        return 3035;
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
        params.put("act_type", actType);
        params.put("ext", ext);
        // The +1 skips the slash itself: in "/p/1.jpg" the last "/" is at index 2, so the name
        // starts at index 3 and is "1.jpg".
        String subFileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        params.put("file_name", subFileName);
    }
}
