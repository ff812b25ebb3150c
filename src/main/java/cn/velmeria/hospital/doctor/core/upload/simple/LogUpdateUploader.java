/*
 * Uploads one file to the Nginx upload URL from AppConfig by filling the base uploader's hooks.
 * The path comes from the public filePath field, which onPutParams dereferences, so it must be set
 * before that hook runs. The extra parameters are the action type, the extension and the bare file
 * name.
 */
package cn.velmeria.hospital.doctor.core.upload.simple;

import cn.velmeria.hospital.doctor.core.AppConfig;
import cn.velmeria.upload.OnNginxUploadStateCallback;

import java.util.Map;

public class LogUpdateUploader extends BaseFileUploader {

    public String filePath;
    public int actType = 1;
    public String ext = "zip";

    public LogUpdateUploader(OnNginxUploadStateCallback callback) {
        super(callback);
    }

    @Override
    protected String getUrl() {
        return AppConfig.getNginxUploadUrl();
    }

    @Override
    protected String getFilePath() {
        return filePath;
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("act_type", actType);
        params.put("ext", ext);

        // With no slash, lastIndexOf gives -1 and substring(0) keeps the whole path; for
        // "/a/b.zip" the name is "b.zip".
        int slashIndex = filePath.lastIndexOf("/");
        String fileName = filePath.substring(slashIndex + 1);
        params.put("file_name", fileName);
    }

    @Override
    protected int getOpType() {
        return 3042;
    }

}
