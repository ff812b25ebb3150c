package user;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.config.ErrorCodeMapper;
import app.database.DoctorDatabaseHelper;
import app.dbtask.DatabaseTask;
import app.executor.AppExecutors;
import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.http.ResultCallback;
import app.manager.AuthenticationManager;

import account.PasswordSubmitCallback;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.util.thread.AsyncResult;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.account.AccountLoginInfo;
import cn.velmeria.hospital.doctor.core.entity.event.AppLoginEvent;
import cn.velmeria.hospital.doctor.core.manager.BaseManager;
import cn.velmeria.hospital.doctor.core.manager.message.MessageManager;
import cn.velmeria.hospital.doctor.core.manager.user.LoginStateChangeListener;
import cn.velmeria.hospital.doctor.push.PushServer;
import cn.velmeria.hospital.doctor.ui.user.LoginMessageActivity;
import cn.velmeria.hospital.doctor.ui.consult.video.KickOffActivity;
import cn.velmeria.utils.BusUtils;
import cn.velmeria.utils.EncryptUtils;
import cn.velmeria.utils.SpUtils;
import cn.velmeria.utils.Utils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;

import dcp.CheckAdminInfoRequest;
import dcp.EnterBackgroundRequest;
import dcp.LogoutRequest;
import dcp.SetPesInfoRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import login.JoinCallback;
import login.LoginListener;
import login.MeetingLoginRequest;
import login.ResetPasswordRequest;
import login.PasswordLoginRequest;
import login.SmsCodeRequest;
import login.SmsLoginRequest;

import manager.UpgradeListener;
import manager.UpgradeManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import ppcp.client.PpcpManager;

/**
 * The current user's session. It logs in (an SMS or meeting code over HTTP gives the user's
 * signalling address and key, then the signalling client logs in with them), keeps the
 * logged-in user in memory and in t_user_info so that a restart finds it, follows the login
 * state reported by the signalling events, tells the signalling server when the app goes to the
 * background and comes back, and tells its listeners.
 */
public class UserSession extends BaseManager {

    private static final String TAG = "UserSession";

    /**
     * 登录状态：未登录
     */
    public static final int STATE_OFFLINE = 0;
    /**
     * 登录状态：信令会话已连接
     */
    public static final int STATE_CONNECTED = 1;
    /**
     * 登录状态：已登录
     */
    public static final int STATE_LOGIN = 6;

    /**
     * 登录返回码：客户端版本过低
     */
    private static final int CODE_VERSION_TOO_LOW = 1030008;
    /**
     * 登录返回码：登录密钥错误（无可用的登录信息）
     */
    private static final int CODE_AUTH_KEY_ERROR = 1030004;

    /**
     * 前后台状态：回到前台
     */
    private static final int ENTER_FOREGROUND = 0;
    /**
     * 前后台状态：进入后台
     */
    private static final int ENTER_BACKGROUND = 1;

    private UserInfo userInfo;
    private boolean userLoaded;

    private int loginState = STATE_OFFLINE;
    private boolean online;
    private boolean admin;
    private boolean passwordChanged;

    /**
     * Waiting for the signalling login result of {@link #login} or {@link #joinMeeting}.
     */
    private JoinCallback pendingJoinCallback;
    private boolean reLoginPending;
    private OnReLoginListener onReLoginListener;

    private final List<LoginListener> loginListeners = new CopyOnWriteArrayList<>();
    private final List<LoginStateChangeListener> loginStateListeners = new CopyOnWriteArrayList<>();
    private final List<UpgradeListener> upgradeListeners = new CopyOnWriteArrayList<>();

    /**
     * 用户信息加载回调
     */
    public interface UserInfoCallback {
        void onUserInfoLoaded(UserInfo userInfo);

        void onUserInfoError();
    }

    /**
     * 重新登录结果回调，0为成功
     */
    public interface OnReLoginListener {
        void onReLoginResult(int resultCode);
    }

    // ---------------------------------------------------------------- current user

    /**
     * The logged-in user, or null when nobody is logged in. The first call after a start reads
     * the user stored by the last login.
     */
    public synchronized UserInfo getUserInfo() {
        if (!userLoaded) {
            userInfo = queryUsingUser(DoctorDatabaseHelper.getInstance().getWritableDatabase());
            userLoaded = true;
        }
        return userInfo;
    }

    public UserInfo getCurrentUser() {
        return getUserInfo();
    }

    public UserInfo getCurrentUserInfo() {
        return getUserInfo();
    }

    public UserInfo getUser() {
        return getUserInfo();
    }

    public UserInfo getSession() {
        return getUserInfo();
    }

    /**
     * 当前用户id，未登录为0
     */
    public int getUserId() {
        UserInfo info = getUserInfo();
        return info == null ? 0 : info.getUserId();
    }

    /**
     * 是否管理员帐号（登录后由服务器告知）
     */
    public boolean isAdmin() {
        return admin;
    }

    public boolean isAdminUser() {
        return admin;
    }

    /**
     * Loads the stored user on the database thread and answers on the UI thread; the answer is
     * null when nobody is logged in.
     */
    public void loadUserInfo(final UserInfoCallback callback) {
        DoctorDatabaseHelper.getInstance().executeAsync(new DatabaseTask<UserInfo>() {
            @Override
            public AsyncResult<UserInfo> runOnDatabase(AsyncResult<UserInfo> result, DoctorDatabaseHelper helper) {
                try {
                    result.setData(getUserInfo());
                } catch (Exception e) {
                    Logger.logE(TAG, "loadUserInfo failed: " + e);
                    result.setResult(-1);
                }
                return result;
            }

            @Override
            public void onResult(AsyncResult<UserInfo> result) {
                if (result.getResult() != 0) {
                    callback.onUserInfoError();
                } else {
                    callback.onUserInfoLoaded(result.getData());
                }
            }
        });
    }

    // ---------------------------------------------------------------- login state

    /**
     * True while the signalling session is logged in.
     */
    public synchronized boolean isLogin() {
        return loginState == STATE_LOGIN;
    }

    /**
     * True while logged in and the connection has not dropped since.
     */
    public synchronized boolean isOnLogin() {
        return loginState == STATE_LOGIN && online;
    }

    // ---------------------------------------------------------------- SMS codes

    /**
     * Sends a verification code by SMS to the phone number; the callback gets the code's id,
     * which {@link #login} and {@link #resetPassword} take back.
     */
    public void sendSmsCode(String phone, byte type, ResultCallback<Integer> callback) {
        SmsCodeRequest request = new SmsCodeRequest(callback);
        request.setPhone(phone);
        request.setType(type);
        request.execute();
    }

    public void sendVerifyCode(String phone, byte type, ResultCallback<Integer> callback) {
        sendSmsCode(phone, type, callback);
    }

    // ---------------------------------------------------------------- login

    /**
     * Logs in with an SMS code: the code login answers the user's account and signalling address,
     * the user is stored and the signalling client logs in. The callback gets 0 when the
     * signalling login succeeded; otherwise the failure code and its message resource.
     */
    public void login(int smsCodeId, final String phone, String code, byte type, String devId, final JoinCallback callback) {
        SmsLoginRequest request = new SmsLoginRequest(new LoginInfoCallback(phone, callback));
        request.setSmsCodeId(smsCodeId);
        request.setPhone(phone);
        request.setCode(code);
        request.setType(type);
        request.setDevId(devId);
        request.execute();
    }

    /**
     * Logs in with the account's password (only its MD5 digest is sent), then the same way as
     * {@link #login(int, String, String, byte, String, JoinCallback)}.
     */
    public void login(final String phone, String password, String devId, final JoinCallback callback) {
        PasswordLoginRequest request = new PasswordLoginRequest(new LoginInfoCallback(phone, callback));
        request.setPhone(phone);
        request.setPassword(EncryptUtils.md5HexOfString(password));
        request.setDevId(devId);
        request.execute();
    }

    /**
     * Joins as a meeting guest: the phone, the user id and token of the meeting code request and
     * the code received log in the same way as {@link #login}.
     */
    public void joinMeeting(final String phone, int userId, String code, String token, final JoinCallback callback) {
        MeetingLoginRequest request = new MeetingLoginRequest(new LoginInfoCallback(phone, callback));
        request.setPhone(phone);
        request.setUserId(userId);
        request.setCode(code);
        request.setToken(token);
        request.execute();
    }

    /**
     * Handles the answer of a code login: stores the user and starts the signalling login.
     */
    private class LoginInfoCallback implements RequestCallback<AccountLoginInfo> {
        private final String phone;
        private final JoinCallback callback;

        LoginInfoCallback(String phone, JoinCallback callback) {
            this.phone = phone;
            this.callback = callback;
        }

        @Override
        public void onSuccess(AccountLoginInfo data, ResponseStatus status) {
            UserInfo info = new UserInfo();
            info.setUserId(data.getUserId());
            info.setAccountType(data.getAccountType());
            info.setName(data.getName());
            info.setPhoneNum("86" + phone);
            info.setLoginAuthKey(data.getLoginAuthKey());
            info.setPesAddr(data.getPesAddr());
            info.setPesIP(data.getPesIP());
            info.setPesPort(data.getPesPort());
            setUser(info);
            saveUser(info);
            synchronized (UserSession.this) {
                pendingJoinCallback = callback;
            }
            openSignalSession(info);
        }

        @Override
        public void onError(ResponseStatus status) {
            callback.onResult(status.getCode(), ErrorCodeMapper.getErrorMessageRes(status.getCode()));
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * Logs the signalling client in again with the stored user, unless it is logged in already.
     * The listener set by {@link #setOnReLoginListener} gets the result.
     */
    public void reLogin() {
        if (isLogin()) {
            postReLoginResult(0);
            return;
        }
        UserInfo info = getUserInfo();
        if (info == null || info.getUserId() == 0 || TextUtils.isEmpty(info.getLoginAuthKey())) {
            postReLoginResult(CODE_AUTH_KEY_ERROR);
            return;
        }
        synchronized (this) {
            reLoginPending = true;
        }
        openSignalSession(info);
    }

    public void setOnReLoginListener(OnReLoginListener listener) {
        onReLoginListener = listener;
    }

    public void removeOnReLoginListener() {
        onReLoginListener = null;
    }

    private void postReLoginResult(final int resultCode) {
        AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
            OnReLoginListener listener = onReLoginListener;
            if (listener != null) {
                listener.onReLoginResult(resultCode);
            }
        });
    }

    /**
     * Gives the signalling client the user's PES address and logs it in; the result arrives as
     * the login event ({@link #onLoginStateChanged}).
     */
    private void openSignalSession(final UserInfo info) {
        AppExecutors.getInstance().getNetworkExecutor().execute(() -> {
            String result;
            try {
                PpcpManager.getInstance().request(new SetPesInfoRequest(Integer.toUnsignedLong(info.getPesIP()), info.getPesPort()));
                result = PpcpManager.getInstance().request(new dcp.LoginRequest(info.getUserId(), info.getLoginAuthKey()));
            } catch (IllegalStateException e) {
                // 信令客户端未初始化
                Logger.logE(TAG, "signalling login failed: " + e.getMessage());
                result = "false";
            }
            if ("false".equals(result)) {
                AppExecutors.getInstance().getMainThreadExecutor().execute(() -> onLoginStateChanged(-1, STATE_LOGIN, null));
            }
        });
    }

    // ---------------------------------------------------------------- password

    /**
     * Sets a new password with an SMS code. The callback gets 0 on success; otherwise the
     * failure code and its message resource.
     */
    public void resetPassword(int codeId, String phone, String code, byte type, String password, final PasswordSubmitCallback callback) {
        ResetPasswordRequest request = new ResetPasswordRequest(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void data, ResponseStatus status) {
                callback.onResult(0, 0);
            }

            @Override
            public void onError(ResponseStatus status) {
                callback.onResult(status.getCode(), ErrorCodeMapper.getErrorMessageRes(status.getCode()));
            }

            @Override
            public void onFinish() {
            }
        });
        request.setCodeId(codeId);
        request.setPhone(phone);
        request.setCode(code);
        request.setType(type);
        request.setPassword(password);
        request.execute();
    }

    public void setPasswordChanged(boolean passwordChanged) {
        this.passwordChanged = passwordChanged;
    }

    // ---------------------------------------------------------------- logout

    /**
     * Ends the login: the stored user loses its login key and is no longer the one a start
     * loads, and the signalling session counts as logged out. The user stays in memory for the
     * screens still open.
     */
    public void clearLoginInfo() {
        final UserInfo info = getUserInfo();
        synchronized (this) {
            loginState = STATE_OFFLINE;
            online = false;
            admin = false;
            if (info != null) {
                info.setLoginAuthKey(null);
            }
        }
        DoctorDatabaseHelper.getInstance().executeAsync(new DatabaseTask<Void>() {
            @Override
            public AsyncResult<Void> runOnDatabase(AsyncResult<Void> result, DoctorDatabaseHelper helper) {
                ContentValues values = new ContentValues();
                values.put("is_using", 0);
                values.putNull("login_auth_key");
                helper.getWritableDatabase().update("t_user_info", values, "is_using=?", new String[]{"1"});
                return result;
            }
        });
        for (LoginListener listener : loginListeners) {
            listener.onSessionClosed();
        }
    }

    /**
     * 退出登录
     */
    public void logout() {
        final int userId = getUserId();
        if (isLogin()) {
            AppExecutors.getInstance().getNetworkExecutor().execute(() -> PpcpManager.getInstance().request(new LogoutRequest(userId)));
        }
        clearLoginInfo();
    }

    // ---------------------------------------------------------------- foreground and background

    /**
     * Follows the app going to the background and coming back to the foreground.
     */
    @Override
    public void init(AppApplication application) {
        BusUtils.subscribe(this, new Utils.OnAppStatusChangedListener() {
            @Override
            public void onForeground() {
                enterBackground(ENTER_FOREGROUND);
            }

            @Override
            public void onBackground() {
                enterBackground(ENTER_BACKGROUND);
            }
        });
    }

    /**
     * 告知信令服务器应用的前后台状态（已登录时）
     */
    private void enterBackground(final int enterType) {
        if (!isLogin()) {
            return;
        }
        final int userId = getUserId();
        AppExecutors.getInstance().getNetworkExecutor().execute(() -> PpcpManager.getInstance().request(new EnterBackgroundRequest(userId, enterType)));
    }

    // ---------------------------------------------------------------- listeners

    public void addListener(LoginListener listener) {
        if (!loginListeners.contains(listener)) {
            loginListeners.add(listener);
        }
    }

    public void removeListener(LoginListener listener) {
        loginListeners.remove(listener);
    }

    public void addLoginStateListener(LoginStateChangeListener listener) {
        loginStateListeners.add(listener);
    }

    public void addUpgradeListener(UpgradeListener listener) {
        if (!upgradeListeners.contains(listener)) {
            upgradeListeners.add(listener);
        }
    }

    public void removeUpgradeListener(UpgradeListener listener) {
        upgradeListeners.remove(listener);
    }

    // ---------------------------------------------------------------- signalling events

    /**
     * A login event of the signalling client: state {@link #STATE_LOGIN} is the login result
     * (requestId 0 = success), {@link #STATE_CONNECTED} the session to the PES being up.
     */
    public void onLoginStateChanged(int requestId, int state, String data) {
        Logger.I(TAG, "onLoginStateChanged result:" + requestId + ", state:" + state);
        if (state == STATE_CONNECTED) {
            synchronized (this) {
                online = requestId == 0;
            }
            return;
        }
        if (state != STATE_LOGIN) {
            return;
        }
        JoinCallback joinCallback;
        boolean reLogin;
        synchronized (this) {
            loginState = requestId == 0 ? STATE_LOGIN : STATE_OFFLINE;
            online = requestId == 0;
            joinCallback = pendingJoinCallback;
            pendingJoinCallback = null;
            reLogin = reLoginPending;
            reLoginPending = false;
        }
        for (LoginStateChangeListener listener : loginStateListeners) {
            listener.onLoginStateChanged(requestId, state);
        }
        if (requestId == 0) {
            passwordChanged = false;
            requestUserState();
            PushServer.getinstance().uploadToken();
            EventBus.getDefault().post(new AppLoginEvent());
        } else if (requestId == CODE_VERSION_TOO_LOW) {
            UpgradeManager.getInstance().setForceUpgrade(true);
            for (UpgradeListener listener : upgradeListeners) {
                listener.onForceUpgrade();
            }
        }
        if (joinCallback != null) {
            joinCallback.onResult(requestId, requestId == 0 ? 0 : ErrorCodeMapper.getErrorMessageRes(requestId));
        }
        if (reLogin && onReLoginListener != null) {
            onReLoginListener.onReLoginResult(requestId);
        }
        if (requestId == 0) {
            for (LoginListener listener : loginListeners) {
                listener.onSessionOpened();
            }
        }
    }

    /**
     * After a login: asks the server for the user's authentication and admin state.
     */
    private void requestUserState() {
        AppExecutors.getInstance().getNetworkExecutor().execute(() -> {
            getManager(AuthenticationManager.class).requestAuthenticationInfo();
            PpcpManager.getInstance().request(new CheckAdminInfoRequest());
        });
    }

    /**
     * 连接断开，等待信令客户端重新连接
     */
    public void onOffline(int requestId, String data) {
        Logger.I(TAG, "onOffline:" + requestId + ", " + data);
        synchronized (this) {
            online = false;
        }
    }

    /**
     * The account logged in on another device. The login ends; the kick-off screen opens now when
     * the app is in front, otherwise at the next screen's resume.
     */
    public void onKickOff(int requestId, String data) {
        Logger.I(TAG, "onKickOff:" + requestId + ", " + data);
        clearLoginInfo();
        if (AppUtils.isAppForeground()) {
            boolean popToLogin = !(ActivityUtils.getTopActivity() instanceof LoginMessageActivity);
            Intent intent = new Intent(AppApplication.getInstance(), KickOffActivity.class);
            intent.putExtra("pop_to_login", popToLogin);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppApplication.getInstance().startActivity(intent);
        } else {
            SpUtils.getDefault().putBoolean("flag_background_kickoff", true);
        }
    }

    public void onKeepAlive(int requestId) {
        synchronized (this) {
            if (loginState == STATE_LOGIN) {
                online = requestId == 0;
            }
        }
    }

    public void onCheckPwdInfo(int requestId, String data) {
        Logger.I(TAG, "onCheckPwdInfo:" + requestId + ", " + data);
    }

    /**
     * The admin state asked after login: data holds {@code _isAdmin} (1 = admin).
     */
    public void onCheckAdminInfo(int requestId, String data) {
        if (requestId != 0 || data == null) {
            return;
        }
        try {
            admin = new JSONObject(data).optInt("_isAdmin") == 1;
        } catch (JSONException e) {
            Logger.logE(TAG, "onCheckAdminInfo: " + e.getMessage());
        }
    }

    /**
     * A message the server sends to this user; the message manager stores it and tells its
     * listeners.
     */
    public void onSendAction(int requestId, String data) {
        if (requestId == 0 && data != null) {
            getManager(MessageManager.class).dispatch(data);
        }
    }

    public void onGetRoomListInfo(int requestId, String data) {
        Logger.I(TAG, "onGetRoomListInfo:" + requestId + ", " + data);
    }

    // ---------------------------------------------------------------- storage

    private synchronized void setUser(UserInfo info) {
        userInfo = info;
        userLoaded = true;
    }

    /**
     * Stores the user as the one in use (t_user_info, is_using = 1); other users stop being used.
     */
    private void saveUser(final UserInfo info) {
        DoctorDatabaseHelper.getInstance().executeAsync(new DatabaseTask<Void>() {
            @Override
            public AsyncResult<Void> runOnDatabase(AsyncResult<Void> result, DoctorDatabaseHelper helper) {
                SQLiteDatabase db = helper.getWritableDatabase();
                db.beginTransaction();
                try {
                    ContentValues unused = new ContentValues();
                    unused.put("is_using", 0);
                    db.update("t_user_info", unused, null, null);
                    ContentValues values = new ContentValues();
                    values.put("user_id", info.getUserId());
                    values.put("account_type", info.getAccountType());
                    values.put("user_name", info.getName());
                    values.put("phone_num", info.getPhoneNum());
                    values.put("login_auth_key", info.getLoginAuthKey());
                    values.put("pes_addr", info.getPesAddr());
                    values.put("pes_ip", info.getPesIP());
                    values.put("pes_port", info.getPesPort());
                    values.put("is_using", 1);
                    values.put("last_login_dt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                    values.put("is_activity", 1);
                    db.insertWithOnConflict("t_user_info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return result;
            }
        });
    }

    private static UserInfo queryUsingUser(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT * FROM t_user_info WHERE is_using = ? ORDER BY last_login_dt DESC LIMIT 1", new String[]{"1"});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            UserInfo info = new UserInfo();
            info.setUserId(cursor.getInt(cursor.getColumnIndex("user_id")));
            info.setAccountType(cursor.getInt(cursor.getColumnIndex("account_type")));
            info.setName(cursor.getString(cursor.getColumnIndex("user_name")));
            info.setPhoneNum(cursor.getString(cursor.getColumnIndex("phone_num")));
            info.setLoginAuthKey(cursor.getString(cursor.getColumnIndex("login_auth_key")));
            info.setPesAddr(cursor.getString(cursor.getColumnIndex("pes_addr")));
            info.setPesIP(cursor.getInt(cursor.getColumnIndex("pes_ip")));
            info.setPesPort(cursor.getInt(cursor.getColumnIndex("pes_port")));
            return info;
        } finally {
            cursor.close();
        }
    }
}
