/*
 * Carries two version codes read from the JSON keys limit_version and lastest_version through the
 * JsonField mapping, and implements Serializable. The getters and setters only read and write the
 * two ints, which start at 0 until a value is set.
 */
package cn.velmeria.hospital.doctor.core.entity.user;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * The newest app version. Both are version codes, compared with the running build's.
 */
public class VersionInfo implements Serializable {

    /**
     * 允许使用的最低版本，低于它必须升级
     */
    @JsonField("limit_version")
    private int limitVersion;

    /**
     * 最新版本
     */
    @JsonField("lastest_version")
    private int lastestVersion;

    public int getLimitVersion() {
        return limitVersion;
    }

    public void setLimitVersion(int limitVersion) {
        this.limitVersion = limitVersion;
    }

    public int getLastestVersion() {
        return lastestVersion;
    }

    public void setLastestVersion(int lastestVersion) {
        this.lastestVersion = lastestVersion;
    }
}
