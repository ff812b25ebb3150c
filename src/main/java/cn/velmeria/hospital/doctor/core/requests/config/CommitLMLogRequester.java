/*
 * Sends a log-commit request, op type 4020, through the Ndws base requester, describing the device
 * and app along with a log file name. onPutParams reads the OS version, first CPU ABI, model, ROM
 * name and version, and app version from the device when it runs, and client_type is fixed to
 * android. Only file_name comes from state set on the requester. Nothing is parsed back: the task
 * id and the dumped data are both null.
 */
package cn.velmeria.hospital.doctor.core.requests.config;

import cn.velmeria.hospital.doctor.core.requests.BaseNdwsRequester;
import cn.velmeria.hospital.doctor.core.requests.OnResultCallback;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.RomUtils;
import cn.velmeria.utils.Utils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommitLMLogRequester extends BaseNdwsRequester<Void> {

    private String osVer;
    private String cpu;
    private String models;
    private String romType;
    private String romVer;
    private String appVer;
    private String clientType;
    private String fileName;

    public CommitLMLogRequester(OnResultCallback<Void> callback) {
        super(callback);
    }

    @Override
    protected void onPutParams(Map<String, Object> params) {
        params.put("os_ver", getOsVersion());
        params.put("cpu", getCpu());
        params.put("models", DeviceUtils.getModel());
        params.put("rom_type", RomUtils.getRomInfo().getName());
        params.put("rom_ver", RomUtils.getRomInfo().getVersion());
        params.put("app_ver", Utils.getAppVersion());
        params.put("client_type", "android");
        // fileName stays null unless setFileName was called before the params are built.
        params.put("file_name", fileName);
    }

    @Override
    protected int getOpType() {
        return 4020;
    }

    @Override
    protected String getTaskId() {
        return null;
    }

    @Override
    protected Void onDumpData(JSONObject body) throws JSONException {
        return null;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public void setModels(String models) {
        this.models = models;
    }

    public void setRomType(String romType) {
        this.romType = romType;
    }

    public void setRomVer(String romVer) {
        this.romVer = romVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Takes the first entry of the device's ABI list. A null or empty array falls back to the
     * string unknown, so the cpu parameter is never null.
     */
    private String getCpu() {
        String[] abis = DeviceUtils.getABIs();
        if (abis != null && abis.length > 0) {
            return abis[0];
        } else {
            return "unknown";
        }
    }

    /**
     * Joins the SDK version name and code, for example name 10 and code 29 give "Android 10,level
     * 29", with no space after the comma.
     */
    private String getOsVersion() {
        return "Android " + DeviceUtils.getSDKVersionName() + ",level " + DeviceUtils.getSDKVersionCode();
    }
}
