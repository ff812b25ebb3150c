package cn.velmeria.hospital.doctor.core.http.requester.rounds;

import cn.velmeria.hospital.doctor.core.AppConfig;
import cn.velmeria.hospital.doctor.core.upload.simple.BaseFileUploader;
import cn.velmeria.upload.OnNginxUploadStateCallback;

import java.util.Map;

/**
 * 上传首次病程图片
 * <p>
 * The picture is read back from the material address (DFS 3010/0/&lt;file name&gt;).
 */
public class FirstJourneyUploader extends BaseFileUploader {

    public String filePath;
    public String ext;
    /**
     * 是否按照原图扩展名存储，1，是，0，否
     */
    public int actType;

    public FirstJourneyUploader(OnNginxUploadStateCallback callback) {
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
        // Name after the last "/"; for example "/a/b/p.jpg" gives "p.jpg".
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        params.put("file_name", fileName);
    }

    @Override
    protected int getOpType() {
        return 3010;
    }
}
