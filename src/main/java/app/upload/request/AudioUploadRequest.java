/*
 * Configures an audio upload on top of BaseUploadRequest with business type 3005 and its decimal
 * name, the ServerConfig upload URL, and the form fields ext, file_name and act_type. ext is fixed
 * at "mp3" and has no setter.
 */
package app.upload.request;

import cn.velmeria.upload.OnNginxUploadStateCallback;

import java.util.Map;

import app.config.ServerConfig;

public class AudioUploadRequest extends BaseUploadRequest {

    private String filePath;
    private String ext = "mp3";
    private int actType = 1;  //是否按照原图扩展名存储，1，是，0，否  IM图片默认为1

    public AudioUploadRequest(OnNginxUploadStateCallback callback) {
        super(callback);
    }

    @Override
    protected String getFilePath() {
        return filePath;
    }

    @Override
    protected int getBizType() {
        return 3005;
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
        // Keeps only the part after the last "/", so "/sdcard/rec/a1.mp3" gives "a1.mp3". A null
        // filePath throws NullPointerException here.
        String subFileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        params.put("file_name", subFileName);
        params.put("act_type", actType);
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
