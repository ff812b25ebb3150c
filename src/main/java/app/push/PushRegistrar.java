/*
 * Contract for starting a push service with the application instance.
 */
package app.push;

import android.app.Application;

/**
 * 推送服务初始化
 */
public interface PushRegistrar {
    void initPush(Application application);
}
