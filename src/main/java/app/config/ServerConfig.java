package app.config;

import android.net.Uri;

/**
 * Addresses of the platform's services. All of them hang off one base address, taken from the
 * system property {@code doctor.server} (default {@code http://localhost:18080/}); each service has
 * its own first path segment under it (api/, apiv1/, ndws/, ep/, im/, adws/, dfs/, media/,
 * avatar/, upload).
 */
public class ServerConfig {

    /**
     * 调试开关：调试版本不初始化第三方SDK，数据库任务异常直接抛出
     */
    public static final boolean DEBUG = false;
    public static final boolean isDebug = DEBUG;

    /**
     * 当前版本号，与引导页记录的版本比较; also the client version sent with the signalling login and
     * with uploads (c_ver)
     */
    public static final int VERSION_CODE = 102003;

    private static String serverBase = readServerBase();

    private static String readServerBase() {
        String base = System.getProperty("doctor.server", "http://localhost:18080/");
        return base.endsWith("/") ? base : base + "/";
    }

    /**
     * 读取服务器地址配置
     */
    public static void initServerConfig() {
        serverBase = readServerBase();
    }

    /**
     * 信令入口服务器主机名
     */
    public static String getEntryHost() {
        return Uri.parse(serverBase).getHost();
    }

    /**
     * The signalling entry server's port (the port of the base address).
     */
    public static int getEntryPort() {
        Uri uri = Uri.parse(serverBase);
        if (uri.getPort() != -1) {
            return uri.getPort();
        }
        return "https".equals(uri.getScheme()) ? 443 : 80;
    }

    public static String getBaseApiBase() {
        return serverBase + "api/";
    }

    public static String getApiV1Base() {
        return serverBase + "apiv1/";
    }

    public static String getNdwsBase() {
        return serverBase + "ndws/";
    }

    /**
     * 电子处方服务
     */
    public static String getEpBase() {
        return serverBase + "ep/";
    }

    /**
     * 问诊/即时消息服务
     */
    public static String getHlwyyApi39Base() {
        return serverBase + "im/";
    }

    /**
     * 网页服务
     */
    public static String getAdwsBase() {
        return serverBase + "adws/";
    }

    public static String getServerUrl() {
        return getAdwsBase();
    }

    public static String getWebBaseUrl() {
        return getAdwsBase();
    }

    public static String getWebPageBaseUrl() {
        return getAdwsBase();
    }

    public static String getUploadUrl() {
        return serverBase + "upload";
    }

    /**
     * 文件下载服务：其后为 类型/尺寸/文件名
     */
    public static String getDfsBase() {
        return serverBase + "dfs/";
    }

    public static String getDfs3004Base() {
        return getDfsBase() + "3004/0/";
    }

    public static String getDfs3024Base() {
        return getDfsBase() + "3024/0/";
    }

    public static String getDfs3035Base() {
        return getDfsBase() + "3035/0/";
    }

    public static String getPictureBaseUrl() {
        return getDfs3035Base();
    }

    public static String getFileBaseUrl() {
        return getDfs3035Base();
    }

    public static String getMediaBase() {
        return serverBase + "media/";
    }

    /**
     * IM picture uploaded through the IM file upload (type 3015), in the given size.
     */
    public static String getImageDownloadUrl(String name, int senderId, int size, boolean thumb, boolean isSelf) {
        return getDfsBase() + "3015/" + size + "/" + name + "?sender_id=" + senderId
                + "&thumb=" + (thumb ? 1 : 0) + "&is_self=" + (isSelf ? 1 : 0);
    }

    /**
     * IM voice message (type 3015) in the given size type.
     */
    public static String getAmrDownloadUrl(String audioId, int sizeType) {
        return getDfsBase() + "3015/" + sizeType + "/" + audioId;
    }

    /**
     * IM long text message (type 3015).
     */
    public static String getTxtDownloadUrl(String uuid, int senderId) {
        return getDfsBase() + "3015/0/" + uuid + "?sender_id=" + senderId;
    }

    /**
     * 患者头像
     */
    public static String getPatientAvatarUrl(String patientId) {
        return serverBase + "avatar/" + patientId;
    }

    public static String getEditBankUrl(String userId) {
        return getAdwsBase() + "bank/edit?user_id=" + userId;
    }

    public static String getFollowupDetailUrl() {
        return getAdwsBase() + "followup/detail";
    }

    public static String getAddFollowupUrl() {
        return getAdwsBase() + "followup/add";
    }

    public static String getSymptomDetailUrl(String name) {
        return getAdwsBase() + "symptom/detail?name=" + Uri.encode(name);
    }

    public static String getDiseaseDetailUrl(String diseaseId) {
        return getAdwsBase() + "disease/detail?disease_id=" + diseaseId;
    }

    /**
     * 帮助说明
     */
    public static String getHelpDesUrl() {
        return getAdwsBase() + "help/index.html";
    }

    /**
     * 新手引导
     */
    public static String getNoviceGuideUrl() {
        return getAdwsBase() + "guide/index.html";
    }
}
