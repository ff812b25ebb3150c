/*
 * Configures a thumbnail upload over BaseUploadRequest with business type 3017 and the
 * ServerConfig upload URL, sending ext "jpg", file_name, and act_type as the String "1". Only
 * filePath can be changed, through setFilePath, which must be called before addParams runs.
 */
package app.upload.request;

import cn.velmeria.upload.OnNginxUploadStateCallback;

import java.util.Map;

import app.config.ServerConfig;

public class ThumbnailUploadRequest extends BaseUploadRequest {

    private String filePath;
    private String ext = "jpg";
    private String actType = "1";    //是否按照原图扩展名存储，1，是，0，否  IM图片默认为1

    public ThumbnailUploadRequest(OnNginxUploadStateCallback callback) {
        super(callback);
    }

    @Override
    protected String getFilePath() {
        return filePath;
    }

    @Override
    protected int getBizType() {
        return 3017;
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
        // If the path has no "/", lastIndexOf gives -1 and the whole path becomes the name.
        String subFileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        params.put("file_name", subFileName);
        params.put("act_type", actType);
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
