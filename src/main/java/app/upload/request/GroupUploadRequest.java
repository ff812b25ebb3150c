/*
 * Configures a group upload over BaseUploadRequest with business type 3024. Callers set the public
 * fields filePath, actType, ext and groupId directly, and all four reach the form, with groupId
 * sent as group_id.
 */
package app.upload.request;

import cn.velmeria.upload.OnNginxUploadStateCallback;

import java.util.Map;

import app.config.ServerConfig;

public class GroupUploadRequest extends BaseUploadRequest {

    public String filePath;
    public int actType = 1;
    public String ext = "jpg";
    public int groupId;

    public GroupUploadRequest(final OnNginxUploadStateCallback callback) {
        super(callback);
    }

    @Override
    protected String getFilePath() {
        return filePath;
    }

    @Override
    protected int getBizType() {
        return 3024;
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
        // Only the name after the last "/" is sent, so "/tmp/g/p.jpg" gives "p.jpg". A null
        // filePath throws NullPointerException here.
        String subFileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        params.put("file_name", subFileName);
        params.put("group_id", groupId);
    }
}
