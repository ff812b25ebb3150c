/*
 * Configures an image upload over BaseUploadRequest with business type 3004, sending ext,
 * file_name and act_type to the ServerConfig upload URL. Of these upload requests, it is the only
 * one with a setExt method, so ext can change from "jpg" to match the file. Set the path with
 * setFilePath before addParams runs.
 */
package app.upload.request;

import cn.velmeria.upload.OnNginxUploadStateCallback;

import java.util.Map;

import app.config.ServerConfig;

public class ImageUploadRequest extends BaseUploadRequest {

    private String filePath;
    private String ext = "jpg";
    private String actType = "1";    //是否按照原图扩展名存储，1，是，0，否  IM图片默认为1

    public ImageUploadRequest(OnNginxUploadStateCallback callback) {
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
    protected void addParams(Map<String, Object> params) {
        params.put("ext", ext);
        // For "/dcim/x.png", the name sent is "x.png".
        String subFileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        params.put("file_name", subFileName);
        params.put("act_type", actType);
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
