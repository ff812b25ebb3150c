/*
 * Callbacks for showing the new-version or version-restricted prompts.
 */
package cn.velmeria.hospital.doctor.core.manager.user;

public interface VersionChangeListener {
    void onNewVersion();//新版本弹窗

    void onVersionLimited();//版本受限弹窗
}
