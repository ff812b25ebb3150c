/*
 * Configures a voice upload over BaseUploadRequest with business type 3025. ext defaults to "amr",
 * and callers set the public fields, including groupId, before addParams sends them together with
 * file_name.
 */
package app.upload.request;

import cn.velmeria.upload.OnNginxUploadStateCallback;

import java.util.Map;

import app.config.ServerConfig;

public class VoiceUploadRequest extends BaseUploadRequest {

    public String filePath;
    public int actType = 1;
    public String ext = "amr";
    public int groupId;

    public VoiceUploadRequest(final OnNginxUploadStateCallback callback) {
        super(callback);
    }

    @Override
    protected String getFilePath() {
        return filePath;
    }

    @Override
    protected int getBizType() {
        return 3025;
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
        // groupId goes out as group_id, the same key GroupUploadRequest uses, and is 0 if never
        // set.
        params.put("group_id", groupId);
    }
}
