package manager;

/**
 * 版本升级监听
 */
public interface UpgradeListener {
    /**
     * 当前版本低于服务器限制的版本，必须升级
     */
    void onForceUpgrade();

    /**
     * 有新版本
     */
    void onNewVersion();
}
