/*
 * Configures a document upload over BaseUploadRequest with business type 3026, sending act_type,
 * ext and file_name to the ServerConfig upload URL. Its fields are public and have no setters, so
 * callers assign filePath directly, and may change actType and ext, before addParams runs.
 */
package app.upload.request;

import cn.velmeria.upload.OnNginxUploadStateCallback;

import java.util.Map;

import app.config.ServerConfig;

public class DocumentUploadRequest extends BaseUploadRequest {

    public String filePath;
    public int actType = 1;
    public String ext = "jpg";

    public DocumentUploadRequest(final OnNginxUploadStateCallback callback) {
        super(callback);
    }

    @Override
    protected String getFilePath() {
        return filePath;
    }

    @Override
    protected int getBizType() {
        return 3026;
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
        // A path without "/" is sent whole, because lastIndexOf returns -1 and the substring then
        // starts at 0.
        String subFileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        params.put("file_name", subFileName);
    }
}
