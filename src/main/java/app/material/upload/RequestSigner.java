/*
 * Builds one-off MD5 tokens for upload jobs and the upload URLs that carry signed request data.
 * Each token hashes an identifier with a fresh nonce. The URL builders for jobs and file info both
 * go through buildUploadUrl. It merges common client and user fields with the file fields, then
 * attaches the whole map as JSON to the configured upload address. User fields are read from the
 * app's current UserSession each time.
 */
package app.material.upload;

import cn.velmeria.doctorlibrary.util.common.OsUtil;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.utils.EncryptUtils;
import cn.velmeria.utils.SpUtils;

import com.loopj.android.http.RequestParams;

import user.UserInfo;
import user.UserSession;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import material.model.MaterialFileInfo;

import org.json.JSONObject;

import app.config.ServerConfig;

/**
 * 请求校验器，生成上传任务的token及上传url
 */

public class RequestSigner {

    /**
     * 对任务id与随机串拼接后做摘要
     *
     * @return 摘要后的token
     */
    public static String signTask(UploadJob job) {
        // The nonce changes on every call, so signing the same job twice gives two different
        // tokens.
        return EncryptUtils.md5HexOfString(job.getTaskId() + generateNonce());
    }

    public static String signTaskInfo(MaterialFileInfo fileInfo) {
        return EncryptUtils.md5HexOfString(fileInfo.getLocalFilePath() + generateNonce());
    }

    public static String generateNonce() {
        // The nonce is built from the device IMEI plus a new random long, so it differs per call.
        return EncryptUtils.md5HexOfString(OsUtil.getIMEI() + new SecureRandom().nextLong());
    }


    public static String buildUploadUrl(int taskId, String filePostfix, String fileName, int appointment_id) {
        Map<String, Object> map = new HashMap<>();
        putCommonParams(map, taskId);
        map.put("ext", filePostfix);// 文件后缀，如 .pdf
        map.put("file_name", fileName);// 文件名，如 Desert.pdf
        // An appointment id of 0 means there is no appointment, so the key is left out of the
        // JSON.
        if (appointment_id != 0)
            map.put("appointment_id", appointment_id);// 预约id
        return buildSignedUrl(map);
    }

    public static String buildTaskUploadUrl(int taskId, UploadJob job) {
        return buildUploadUrl(taskId, job.getFilePostfix(), job.getFileName(), job.getAppointmentId());
    }

    public static String buildInfoUploadUrl(int taskId, MaterialFileInfo fileInfo) {
        return buildUploadUrl(taskId, fileInfo.getFilePostfix(), fileInfo.getLocalFileName(), fileInfo.getAppointmentId());
    }

    /**
     * 将参数以json形式拼接到上传地址后
     *
     * @param params 请求参数
     * @return 拼接后的url
     */
    private static String buildSignedUrl(Map<String, Object> params) {
        JSONObject jsonObject = new JSONObject(params);
        RequestParams requestParams = new RequestParams();
        // All parameters travel as a single "json" query parameter rather than as separate keys.
        requestParams.put("json", jsonObject);
        return ServerConfig.getUploadUrl() + "?" + requestParams.toString();
    }

    private static void putCommonParams(Map<String, Object> map, int taskId) {
        // If no authentication value is stored, an empty string is sent.
        map.put("c_auth", SpUtils.getDefault().getString("key_authentication_auth", ""));
        // Both op_type and task_id carry the same taskId.
        map.put("op_type", taskId);//操作id
        map.put("task_id", taskId);
        map.put("c_ver", ServerConfig.VERSION_CODE);
        map.put("c_type", "1");//终端类型
        map.put("user_type", "1");//操作者类型
        UserSession userSession = AppApplication.getInstance().getManager(UserSession.class);
        UserInfo doctorInfo = userSession.getUserInfo();
        if (doctorInfo != null) {
            map.put("user_id", doctorInfo.getUserId());//用户id
            // user_id is sent whenever user info exists, even when it is 0, but sid is sent only
            // for a nonzero user id.
            if (doctorInfo.getUserId() != 0)
                map.put("sid", doctorInfo.getSid());
        }
        map.put("gender", "0");//性别
        map.put("act_type", "1");//活动类型
    }
}
