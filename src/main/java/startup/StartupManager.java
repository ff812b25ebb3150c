package startup;

import app.http.ResultCallback;

import cn.velmeria.hospital.doctor.core.entity.user.VersionInfo;
import cn.velmeria.hospital.doctor.core.http.downloader.StartPageDownloader;
import cn.velmeria.hospital.doctor.data.repositories.CommonRepository;

/**
 * Start-up work that runs once the user has agreed to the user note: it fetches the start page
 * picture in the background and asks the server for its versions, which the repository stores
 * for the main screen's upgrade check.
 */
public class StartupManager {

    /**
     * 启动页图片文件名
     */
    private static final String START_PAGE_PICTURE = "app_start_picture.jpg";

    private static volatile StartupManager instance;

    private boolean initialized;

    private StartupManager() {
    }

    public static StartupManager getInstance() {
        if (instance == null) {
            synchronized (StartupManager.class) {
                if (instance == null) {
                    instance = new StartupManager();
                }
            }
        }
        return instance;
    }

    /**
     * 启动初始化，每个进程只执行一次
     */
    public synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        new StartPageDownloader(START_PAGE_PICTURE).start();
        CommonRepository.getInstance().checkVersion(new ResultCallback<VersionInfo>() {
        });
    }
}
