package cn.velmeria.hospital.doctor.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.config.ServerConfig;

import cn.velmeria.doctorlibrary.util.fileloader.FileLoader;
import cn.velmeria.hospital.doctor.core.manager.BaseManager;
import cn.velmeria.hospital.doctor.push.PushServer;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.utils.AudioConverter;
import cn.velmeria.utils.SpUtils;
import cn.velmeria.utils.Utils;

import com.blankj.utilcode.util.ActivityUtils;

import java.io.File;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import startup.StartupManager;

import user.UserInfo;
import user.UserSession;

/**
 * The application. It holds one instance of each manager and service, created on first use,
 * fills the fields marked {@link Inject} or {@link Manager}, and keeps the app-wide room flags.
 */
public class AppApplication extends Application {

    private static AppApplication instance;

    /**
     * 管理器与服务：每个类只创建一次，按类登记。
     */
    private final Map<Class<?>, Object> managers = new LinkedHashMap<>();

    private int queryRoomId;
    private int roomState;
    private boolean inRoom;
    private boolean enterVideoRoom;
    private boolean videoCalling;
    private ArrayList<String> localFilePaths;
    private ArrayList<String> serverUrls;

    /**
     * Marks a field that receives the registry's instance of the field's type.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Inject {
    }

    /**
     * Same as {@link Inject}; the older screens mark their managers with this one.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Manager {
    }

    public static AppApplication getInstance() {
        return instance;
    }

    public static AppApplication getApp() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        // the utility library's own provider does this on a device; it is harmless to repeat
        com.blankj.utilcode.util.Utils.init(this);
        // 已同意用户须知：启动页只启动服务，同意后的初始化在这里完成（首次同意时由启动页完成）
        if (SpUtils.getDefault().getBoolean("key_user_note_tips", false)) {
            FileLoader.getInstance().init(this);
            AudioConverter.init(this);
            if (!ServerConfig.DEBUG) {
                initSdk(this);
            }
            StartupManager.getInstance().init();
            ServerConfig.initServerConfig();
        }
    }

    /**
     * Returns the one instance of the class, creating it on first use. An instance already made
     * for a subclass also serves its superclasses and interfaces. A new manager is registered
     * before its fields are injected and its create hooks run, so hooks may ask for other
     * managers, or for this one, without a second instance being made.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getManager(Class<T> cls) {
        Object manager = managers.get(cls);
        if (manager == null) {
            for (Object existing : managers.values()) {
                if (cls.isInstance(existing)) {
                    manager = existing;
                    break;
                }
            }
        }
        if (manager == null) {
            manager = createManager(cls);
        }
        return (T) manager;
    }

    public <T> T getService(Class<T> cls) {
        return getManager(cls);
    }

    private Object createManager(Class<?> cls) {
        Object manager;
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            manager = constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + cls.getName(), e);
        }
        managers.put(cls, manager);
        inject(manager);
        if (manager instanceof BaseManager) {
            ((BaseManager) manager).onManagerCreate(this);
            ((BaseManager) manager).init(this);
        }
        return manager;
    }

    /**
     * Sets every field marked {@link Inject} or {@link Manager}, in the target's class and its
     * superclasses, to the registry's instance of the field's type. Running it again sets the same
     * instances.
     */
    private void inject(Object target) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            // 框架类中没有要注入的字段
            if (c.getName().startsWith("android.") || c.getName().startsWith("androidx.")) {
                break;
            }
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Inject.class) || field.isAnnotationPresent(Manager.class)) {
                    field.setAccessible(true);
                    try {
                        field.set(target, getManager(field.getType()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException("cannot inject " + field, e);
                    }
                }
            }
        }
    }

    /**
     * 页面创建时注入其管理器字段
     */
    public void registerActivity(Activity activity) {
        inject(activity);
    }

    /**
     * 注入对话框、页面等对象的管理器字段
     */
    public void register(Object target) {
        inject(target);
    }

    /**
     * 注入管理器自身的管理器字段
     */
    public void injectManager(Object manager) {
        inject(manager);
    }

    public UserSession getUserManager() {
        return getManager(UserSession.class);
    }

    public UserInfo getUserInfo() {
        return getUserManager().getUserInfo();
    }

    /**
     * True while the signalling session is logged in.
     */
    public boolean isLogin() {
        return getUserManager().isLogin();
    }

    /**
     * True while logged in and the connection is up (not dropped since the last login).
     */
    public boolean isOnLogin() {
        return getUserManager().isOnLogin();
    }

    /**
     * 初始化第三方SDK（推送）
     */
    public void initSdk(Application application) {
        PushServer.getinstance().register(application);
    }

    /**
     * 清除应用缓存目录中的文件
     */
    public void clearCache() {
        deleteChildren(getCacheDir());
    }

    private void deleteChildren(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteChildren(file);
            }
            file.delete();
        }
    }

    /**
     * The logged-in user's account-type bits (0 when nobody is logged in).
     */
    public int getPermissionFlags() {
        UserInfo userInfo = getUserInfo();
        return userInfo == null ? 0 : userInfo.getAccountType();
    }

    /**
     * True when no main screen is open, so a screen that closes must open it.
     */
    public boolean shouldStartMainActivity() {
        return !ActivityUtils.isActivityExistsInStack(MainActivity.class);
    }

    public void setQueryRoomId(int queryRoomId) {
        this.queryRoomId = queryRoomId;
    }

    public void setRoomState(int roomState) {
        this.roomState = roomState;
    }

    public void setInRoom(boolean inRoom) {
        this.inRoom = inRoom;
    }

    public void setIsEnterVideoRoom(boolean enterVideoRoom) {
        this.enterVideoRoom = enterVideoRoom;
    }

    public void setVideoCalling(boolean videoCalling) {
        this.videoCalling = videoCalling;
    }

    /**
     * True while a room screen is open.
     */
    public boolean isInRoom() {
        return inRoom;
    }

    /**
     * True while the incoming call screen is open.
     */
    public boolean isVideoCalling() {
        return videoCalling;
    }

    public void setLocalFilePaths(ArrayList<String> localFilePaths) {
        this.localFilePaths = localFilePaths;
    }

    public void setServerUrls(ArrayList<String> serverUrls) {
        this.serverUrls = serverUrls;
    }

    public ArrayList<String> getLocalFilePaths() {
        return localFilePaths;
    }

    public ArrayList<String> getServerUrls() {
        return serverUrls;
    }
}
