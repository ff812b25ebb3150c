/*
 * Configures a cover image upload over BaseUploadRequest with business type 3041, the ServerConfig
 * upload URL, and the form fields ext "jpg", file_name and act_type. Unlike AudioUploadRequest,
 * act_type goes into the map as the String "1" rather than an Integer.
 */
package app.upload.request;

import cn.velmeria.upload.OnNginxUploadStateCallback;

import java.util.Map;

import app.config.ServerConfig;

public class CoverUploadRequest extends BaseUploadRequest {
    private String filePath;
    private String ext = "jpg";
    private String actType = "1";    //是否按照原图扩展名存储，1，是，0，否  IM图片默认为1

    public CoverUploadRequest(OnNginxUploadStateCallback callback) {
        super(callback);
    }

    @Override
    protected String getFilePath() {
        return filePath;
    }

    @Override
    protected int getBizType() {
        return 3041;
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
        // file_name is the text after the last "/", so "/img/c.jpg" gives "c.jpg". Call
        // setFilePath first, because a null path throws here.
        String subFileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        params.put("file_name", subFileName);
        params.put("act_type", actType);
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
