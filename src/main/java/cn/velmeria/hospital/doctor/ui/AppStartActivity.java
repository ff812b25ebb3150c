/*
 * Launch screen that decides where the app goes first. It takes a meeting id from a launch link or
 * copies a file opened with the app, asks a first-time user to accept the user note, and starts
 * the login and network service. It then waits for an AppStartEvent on the main thread: success
 * routes to the guide, login or main screen, and failure retries the service start up to three
 * times before asking the user. EventBus registration spans initParams to onDestroy.
 */
package cn.velmeria.hospital.doctor.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import cn.velmeria.doctorlibrary.util.fileloader.FileLoader;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.AppService;
import cn.velmeria.hospital.doctor.core.entity.event.AppStartEvent;
import cn.velmeria.hospital.doctor.core.entity.event.H5ToRoomEvent;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.ui.main.MainActivity;
import cn.velmeria.hospital.doctor.ui.user.LoginMessageActivity;
import cn.velmeria.hospital.doctor.ui.user.PatientMaterialManagerActivity;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;
import cn.velmeria.hospital.doctor.ui.consult.video.KickOffActivity;
import cn.velmeria.hospital.doctor.view.dialog.UserNoteDialog;
import cn.velmeria.utils.AudioConverter;
import cn.velmeria.utils.SpUtils;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.utils.Utils;

import app.config.ServerConfig;

import doctor.consult.callbacks.ConsultViewListener;

import ppcp.client.PpcpManager;

import app.doctor.util.VideoRoomHelper;

import com.blankj.utilcode.util.FileIOUtils;

import java.io.File;
import java.io.FileNotFoundException;

import startup.StartupManager;

import storage.StorageManager;

import user.UserInfo;
import user.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppStartActivity extends NewBaseActivity {

    /**
     * Number of automatic retries after failed network starts; once retryCount reaches it, each
     * failure shows the error dialog instead.
     */
    private int maxRetryCount = 3;
    private int retryCount = 0;

    /**
     * Meeting id parsed from a launch link. It stays 0 otherwise and is passed on to the guide, the
     * login or the main screen.
     */
    private int roomId;
    private AppStartEvent startEvent;

    @AppApplication.Inject
    private UserSession userManager;

    @Override
    protected void handleIntent(Intent intent, ConsultViewListener consultViewListener) {
        if (VideoRoomHelper.isMainIntent(intent)) {
            // The id is kept for routing in judgeEnter; if a session is already logged in, an
            // H5ToRoomEvent is also posted at once, since judgeEnter returns early for logged-in
            // users.
            roomId = VideoRoomHelper.parseMeetingId(intent.getData().toString());
            if (AppApplication.getInstance().isLogin()) {
                EventBus.getDefault().post(new H5ToRoomEvent(roomId, getContext()));
            }
        } else if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            // 用本应用打开的文件：本地副本的路径记在 "action_view"
            SpUtils.getDefault().putString("action_view", copyOpenedFile(intent.getData()));
        }
        // The stored path is read in every case, not only right after a copy, so a path left from
        // an earlier call is opened again until enterAppAfterStart removes the key.
        String path = SpUtils.getDefault().getString("action_view");
        if (!StringUtils.isEmpty(path)) {
            PatientMaterialManagerActivity.startWithPath(getContext(), path);
        }
    }

    /**
     * Copies a file opened with the app (a content or file uri) into the download folder, keeping
     * its name. Returns the copy's path, or null when the file cannot be read.
     */
    private String copyOpenedFile(Uri uri) {
        String name = uri.getLastPathSegment();
        if ("content".equals(uri.getScheme())) {
            // For content uris the provider's display name replaces the last path segment when the
            // query returns a row; try-with-resources closes the cursor either way.
            try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            }
        }
        // getName keeps only the final part of the name, so a name such as "docs/report.pdf"
        // becomes "report.pdf" inside the download folder.
        File copy = new File(StorageManager.getInstance().getDownloadDir(), new File(name).getName());
        try {
            // Returns null when writeFileFromIS reports failure, as well as when the uri cannot be
            // opened.
            return FileIOUtils.writeFileFromIS(copy, getContentResolver().openInputStream(uri)) ? copy.getAbsolutePath() : null;
        } catch (FileNotFoundException e) {
            Logger.E(tag + "#copyOpenedFile " + e);
            return null;
        }
    }

    @Override
    protected void initParams() {

        EventBus.getDefault().register(this);

        //判断app是否被挂起，防止出现多个应用实例
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        initLayout(false);
    }


    @Override
    protected void initView() {
        // The note flag is only set in onNetworkInit, so a user who has not yet reached a start
        // event sees the note dialog again.
        boolean isNoted = SpUtils.getDefault().getBoolean("key_user_note_tips", false);
        if (isNoted) {
            startAppService();
        } else {
            showUserNoteDialog();
        }
    }

    private void showUserNoteDialog() {
        UserNoteDialog dialog = UserNoteDialog.newInstance();
        dialog.setOnUserNoteListener(new UserNoteDialog.OnUserNoteListener() {
            @Override
            public void onAgree() {
                enterAppAfterStart();
            }

            @Override
            public void onDisagree() {
                showRegulatoryDialog();
            }

            @Override
            public void onUserAgreementClick(String url) {
                getConsultListener().openBrowser(url, "", false, false, 111);
            }

            @Override
            public void onPrivacyPolicyClick(String url) {
                getConsultListener().openBrowser(url, "", false, false, 111);
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    private void showRegulatoryDialog() {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
        builder.setCanceledOnTouchOutside(false);
        builder.setMessageId(R.string.sure_regulatory_requirements)
                .setMessageGravity(3)
                .setNegativeButton(R.string.cancel_exit, AppStartActivity::exitApp)
                .setPositiveButton(R.string.confirm_argee_enter, this::enterAppAfterStart)
                .show();
    }

    private void startAppService() {
        // 启动登录、网络服务
        if (!AppApplication.getInstance().isLogin()) {
            AppService.start(getContext());
        }
    }

    /**
     * System.exit ends the whole process, not only this screen, when the user declines the
     * regulatory terms.
     */
    private static void exitApp() {
        System.exit(0);
    }

    /**
     * Runs only from the two agree paths, that is on launches before the note flag is set; later
     * launches only go through startAppService in initView.
     */
    private void enterAppAfterStart() {
        startAppService();
        FileLoader.getInstance().init(AppApplication.getInstance());
        AudioConverter.init(AppApplication.getInstance());
        PpcpManager.getInstance().init(4);
        if (!ServerConfig.DEBUG) {
            AppApplication.getInstance().initSdk(AppApplication.getInstance());
        }
        StartupManager.getInstance().init();
        ServerConfig.initServerConfig();
        AppApplication.getInstance().clearCache();
        SpUtils.getDefault().remove("key_first_add_schedule");
        // Removing "action_view" drops the opened-file path that handleIntent would otherwise open
        // again on its next call.
        SpUtils.getDefault().remove("action_view");
        SpUtils.getDefault().remove("key_prescription_open_id");
    }

    // app初始化结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkInit(AppStartEvent event) {
        startEvent = event;
        Logger.I(tag + "#onNetworkInit");
        // Set on any start event, success or failure, so the note dialog is not shown on later
        // launches once the service has reported back.
        SpUtils.getDefault().putBoolean("key_user_note_tips", true);
        handleStartEvent(startEvent);
    }

    private void handleStartEvent(AppStartEvent event) {
        if (event.isStart()) {
            //判断用户是否登录过，
            judgeEnter();
        } else {
            // 网络服务初始化失败
            onNetworkInitFailed();
        }
    }

    private void onNetworkInitFailed() {
        // With maxRetryCount 3: failures seen with retryCount 0, 1 and 2 each increment it and
        // restart the service; the fourth failure finds 3 and shows the dialog.
        if (retryCount >= maxRetryCount) {
            showInitErrorDialog();
        } else {
            retryCount++;
            startAppService();
        }
    }

    private void showInitErrorDialog() {
        new CommonDialog.CommonDialogBuilder(getContext())
                .setMessage("网络组件初始化失败，请重试")
                .setPositiveButton(R.string.sure, this::retryInit)
                .setNegativeButton(R.string.cancel, this::finish)
                .setCancelable(false)
                .show();
    }

    /**
     * retryCount is not reset here, so after the dialog each further failure shows the dialog
     * again rather than retrying automatically.
     */
    private void retryInit() {
        startAppService();
    }

    private void judgeEnter() {
        // Logged-in sessions are not routed from this screen.
        if (AppApplication.getInstance().isLogin()) {
            return;
        }
        Logger.I(tag + "#judgeEnter" + ServerConfig.VERSION_CODE);
        int currentVersion = ServerConfig.VERSION_CODE;
        // A default of -1 means no guide version was stored yet, so a fresh install differs from
        // VERSION_CODE and goes to the guide.
        int sourceVersion = SpUtils.getDefault().getInt("key_guide_page_current_version", -1);
        // 版本变化时进入引导页面
        if (sourceVersion != currentVersion) {
            startActivity(new Intent(getContext(), GuideActivity.class).putExtra("_KEY_TO_QUERY_ROOM_ID_", roomId));
            finish();
        } else {
            // Compares simple class names: when the kick-off screen is on top, the user is left
            // there and this screen stays open.
            if (Utils.getTopActivity().getClass().getSimpleName().equals((KickOffActivity.class.getSimpleName()))) {
                Logger.logD("tag_common", "账户再其它设备登录，正在显示被踢下线对话框不做界面跳转！！");
                return;
            }
            userManager.loadUserInfo(new UserSession.UserInfoCallback() {
                @Override
                public void onUserInfoLoaded(UserInfo userInfo) {
                    Logger.I(tag + "#judgeEnter#onLoadUserInfoFished userInfo" + userInfo);
                    // A missing user or a user id of 0 counts as not logged in; this and a load
                    // error both lead to the login screen, and every branch finishes this
                    // activity.
                    if (userInfo == null || userInfo.getUserId() == 0) {
                        LoginMessageActivity.start(getContext(), roomId);
                    } else {
                        MainActivity.start(getContext(), roomId);
                    }
                    finish();
                }

                @Override
                public void onUserInfoError() {
                    LoginMessageActivity.start(getContext(), roomId);
                    finish();
                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initParams, which runs even for an instance that finishes
        // early.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_app_start;
    }
}
