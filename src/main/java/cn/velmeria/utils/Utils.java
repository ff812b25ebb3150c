package cn.velmeria.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the application and follows its activities.
 * <p>
 * {@link #init(Application)} is called once from the application's onCreate. From then on the
 * activity on top is known, and the app's bus tells its subscribers when the app goes to the
 * background (no activity started) or comes back to the foreground.
 */
public final class Utils {

    private static Application app;
    private static final List<WeakReference<Activity>> ACTIVITIES = new ArrayList<>();
    private static int startedCount;
    private static final Bus BUS = new Bus();

    private Utils() {
    }

    /**
     * 初始化: keeps the application and registers the activity callbacks.
     */
    public static void init(Application application) {
        if (app == application || application == null) {
            return;
        }
        app = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                moveToTop(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                moveToTop(activity);
                startedCount++;
                if (startedCount == 1) {
                    BUS.notifyAppStatus(true);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                moveToTop(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (startedCount > 0) {
                    startedCount--;
                    if (startedCount == 0) {
                        BUS.notifyAppStatus(false);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                remove(activity);
            }
        });
    }

    private static synchronized void moveToTop(Activity activity) {
        remove(activity);
        ACTIVITIES.add(new WeakReference<>(activity));
    }

    private static synchronized void remove(Activity activity) {
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            Activity a = ACTIVITIES.get(i).get();
            if (a == null || a == activity) {
                ACTIVITIES.remove(i);
            }
        }
    }

    /**
     * @return the application given to {@link #init(Application)}; null before that
     */
    public static Application getApp() {
        return app;
    }

    /**
     * @return the application context
     */
    public static Context getContext() {
        return getApp().getApplicationContext();
    }

    /**
     * @return the activity most recently created, started or resumed that is not destroyed; null
     * when there is none
     */
    public static synchronized Activity getTopActivity() {
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            Activity activity = ACTIVITIES.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * @return whether the app is a debuggable build
     */
    public static boolean isDebug() {
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * @return the app's version name ("" when it cannot be read)
     */
    public static String getAppVersion() {
        try {
            String name = getApp().getPackageManager().getPackageInfo(getApp().getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * @return the app's bus
     */
    public static Bus getBus() {
        return BUS;
    }

    /**
     * A listener that can be subscribed to the app's bus.
     */
    public interface MsgManager {
    }

    /**
     * 前后台切换监听
     */
    public interface OnAppStatusChangedListener extends MsgManager {
        void onForeground();

        void onBackground();
    }

    /**
     * The app's bus: each subscriber registers one listener and is told the app's messages until
     * it unsubscribes.
     */
    public static final class Bus {

        private final Map<Object, MsgManager> subscribers = new LinkedHashMap<>();

        private Bus() {
        }

        public synchronized void subscribe(Object subscriber, MsgManager msgManager) {
            subscribers.put(subscriber, msgManager);
        }

        public synchronized void unsubscribe(Object subscriber) {
            subscribers.remove(subscriber);
        }

        void notifyAppStatus(boolean foreground) {
            List<MsgManager> listeners;
            synchronized (this) {
                listeners = new ArrayList<>(subscribers.values());
            }
            for (MsgManager listener : listeners) {
                if (listener instanceof OnAppStatusChangedListener) {
                    if (foreground) {
                        ((OnAppStatusChangedListener) listener).onForeground();
                    } else {
                        ((OnAppStatusChangedListener) listener).onBackground();
                    }
                }
            }
        }
    }
}
