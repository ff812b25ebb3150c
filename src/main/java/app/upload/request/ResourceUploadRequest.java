/*
 * Configures a resource upload over BaseUploadRequest with business type 3010. Callers set the
 * public fields, and addParams sends act_type, ext, file_name and resourceId to the ServerConfig
 * upload URL, with resourceId under the key "id".
 */
package app.upload.request;

import cn.velmeria.upload.OnNginxUploadStateCallback;

import java.util.Map;

import app.config.ServerConfig;

public class ResourceUploadRequest extends BaseUploadRequest {

    public String filePath;
    public int actType = 1;
    public String ext = "jpg";
    public int resourceId;

    public ResourceUploadRequest(final OnNginxUploadStateCallback callback) {
        super(callback);
    }

    @Override
    protected String getFilePath() {
        return filePath;
    }

    @Override
    protected int getBizType() {
        return 3010;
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
        String subFileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        params.put("file_name", subFileName);
        // resourceId has no initializer, so an id that is never set goes out as 0.
        params.put("id",resourceId);
    }
}
