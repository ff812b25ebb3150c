package login;

import android.app.Activity;
import android.content.Context;

import cn.velmeria.hospital.doctor.ui.main.MainActivity;

/**
 * Tracks whether the login screen is in the foreground, and moves it on to the main screen when
 * a session opens while it is.
 */
public class LoginSessionManager {

    private static volatile LoginSessionManager instance;

    private boolean resumed;

    private LoginSessionManager() {
    }

    public static LoginSessionManager getInstance() {
        if (instance == null) {
            synchronized (LoginSessionManager.class) {
                if (instance == null) {
                    instance = new LoginSessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * 登录页是否处于前台
     */
    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    /**
     * Opens the main screen from the login screen when the session has opened while the login
     * screen is in the foreground and not already leaving; with finish, the login screen closes.
     */
    public void bindActivity(Activity activity, boolean finish, Context context) {
        if (!resumed || activity.isFinishing()) {
            return;
        }
        MainActivity.start(context);
        if (finish) {
            activity.finish();
        }
    }
}
