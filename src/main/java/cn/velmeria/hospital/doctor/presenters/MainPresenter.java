/*
 * Coordinates the main tabbed screen. The constructor hooks upgrade and message listeners into
 * app-wide managers, checks stored version limits, updates this user's personal material rows in
 * the database and may show the notification permission dialog once. New messages update the
 * center message display and can light the dot on tab 3, and each resume recomputes that dot from
 * stored flags. pause and resume toggle the resumed flag that upgrade handling receives; destroy
 * unhooks both listeners, deactivates UpgradeManager and drops the view.
 */
package cn.velmeria.hospital.doctor.presenters;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.database.DoctorDatabaseHelper;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.util.thread.AsyncResult;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.controllers.MainController;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.common.BaseMessageInfo;
import cn.velmeria.hospital.doctor.core.manager.common.MessageNotifier;

import com.blankj.utilcode.util.NotificationUtils;
import com.blankj.utilcode.util.ToastUtils;

import cn.velmeria.utils.SpUtils;

import cn.velmeria.hospital.doctor.core.manager.message.MessageStateChangeListener;
import cn.velmeria.hospital.doctor.core.manager.message.MessageManager;

import app.dbtask.DatabaseTask;

import manager.UpgradeListener;
import manager.UpgradeManager;
import user.UserSession;

public class MainPresenter implements MainController.Presenter {
    private MessageManager messageManager;
    
    private int userId;
    /**
     * Starts at 0, so the first back press on tab 0 is always more than 800 ms after it and shows
     * the hint.
     */
    private long lastBackPressTime;
    /**
     * True between resume and pause; passed to handleUpgrade whenever an upgrade callback fires.
     */
    private boolean resumed;
    private UserSession userInfoManager;
    private MainController.View view;
    
    private UpgradeListener upgradeListener;

    public MainPresenter(MainController.View view) {
        // Both callbacks make the same handleUpgrade call, giving the view's context twice plus
        // the resumed flag.
        upgradeListener = new UpgradeListener() {
            @Override
            public void onForceUpgrade() {
                UpgradeManager.getInstance().handleUpgrade(MainPresenter.this.view.context(), resumed, MainPresenter.this.view.context());
            }

            @Override
            public void onNewVersion() {
                UpgradeManager.getInstance().handleUpgrade(MainPresenter.this.view.context(), resumed, MainPresenter.this.view.context());
            }
        };
        messageListener = new MessageStateChangeListener() {

            @Override
            public void onNewMessage(BaseMessageInfo msg) {
                // Tab 3's dot is lit by the message types of shouldNotifyMessage; a message of
                // any other type leaves it as it is.
                if (msg != null) {
                    MainPresenter.this.view.showCenterMsg(msg.getMsgType());

                    //提示红点
                    if (shouldNotifyMessage(msg)) {
                        MainPresenter.this.view.showTabDot(3, true);
                    }
                }
            }
        };
        // Assigned before registerListeners runs, because checkVersion inside it can call the
        // upgrade listener, which reads view.context().
        this.view = view;
        userInfoManager = AppApplication.getInstance().getManager(UserSession.class);
        messageManager = AppApplication.getInstance().getManager(MessageManager.class);
        userId = userInfoManager.getUserInfo().getUserId();
        registerListeners();
        updateMaterialTaskState();
        checkNotificationPermission();
    }

    private void registerListeners() {
        userInfoManager.addUpgradeListener(upgradeListener);
        messageManager.addMessageListener(messageListener);

        checkVersion();

        UpgradeManager.getInstance().setActive(true);

        AppApplication.getInstance().getManager(MessageNotifier.class).clearNotifications();
    }

    /**
     * True only for types 83, 84, 30 and 98 while the message center is not open; e.g. a type 84
     * message arriving inside the message center lights no dot.
     */
    private boolean shouldNotifyMessage(BaseMessageInfo msg) {
        return (msg.getMsgType() == 83
                || msg.getMsgType() == 84
                || msg.getMsgType() == 30
                || msg.getMsgType() == 98)
                && !messageManager.isInMessageCenter();
    }

    @Override
    public void checkNotificationPermission() {
        Logger.I("checkNotificationPermission" + NotificationUtils.areNotificationsEnabled());
        // The flag is stored after the first showing and not cleared here, so the dialog appears
        // at most once while that preference lasts.
        if (!NotificationUtils.areNotificationsEnabled()
                && !SpUtils.getDefault().getBoolean("KEY_HAS_NOTIFY_PERMISSION")) {
            view.showNotificationDialog();
            SpUtils.getDefault().putBoolean("KEY_HAS_NOTIFY_PERMISSION", true);
        }
    }

    @Override
    public void checkVersion() {
        // The hard limit wins: e.g. current code 5, stored limit 6 and latest 8 runs only
        // onForceUpgrade; limit 4 and latest 8 runs onNewVersion; missing keys read as 0, so
        // neither runs.
        if (UpgradeManager.getInstance().getCurrentVersionCode() < SpUtils.getDefault().getInt("key_server_limit_version", 0)) {
            upgradeListener.onForceUpgrade();
        } else if (UpgradeManager.getInstance().getCurrentVersionCode() < SpUtils.getDefault().getInt("key_server_lastest_version", 0)) {
            upgradeListener.onNewVersion();
        }
    }

    private MessageStateChangeListener messageListener;

    @Override
    public void destroy() {
        // The listeners are removed before the view is dropped, so neither manager calls them
        // after view becomes null.
        userInfoManager.removeUpgradeListener(upgradeListener);
        messageManager.removeMessageListener(messageListener);
        UpgradeManager.getInstance().setActive(false);
        view = null;

    }

    @Override
    public boolean exit(int mCurTabIndex) {

        if (mCurTabIndex != 0) {
            view.changeTab(0);
            return true;
        }

        // E.g. presses at 10000 and 10500 ms: the first shows the hint and stores 10000, the
        // second comes 500 ms later, so exitApp runs and false is returned.
        if ((System.currentTimeMillis() - lastBackPressTime) > 800) {
            ToastUtils.showShort(R.string.press_again_back_home);
            lastBackPressTime = System.currentTimeMillis();
            return true;
        } else {
            view.exitApp();
        }
        return false;
    }

    @Override
    public void getMineCenterMessage() {
        // Keys carry the user id; the dot lights if either stored flag is true and clears if both
        // are false or missing.
        boolean hasMessage = SpUtils.getDefault().getBoolean("key_message_center_new_message" + userId, false)
                || SpUtils.getDefault().getBoolean("key_new_assess_" + userId, false);
        view.showTabDot(3, hasMessage);
    }

    @Override
    public void onCreate() {
        view.showFragments();
    }

    @Override
    public void pause() {
        resumed = false;
    }

    @Override
    public void resume() {
        // Runs on every resume, so the stored flags override a dot lit earlier by onNewMessage.
        getMineCenterMessage();
        resumed = true;
    }

    @Override
    public void updateMaterialTaskState() {
        DoctorDatabaseHelper.getInstance().executeAsync(new DatabaseTask<Void>() {

            @Override
            public void runOnUIThread(AsyncResult<Void> result) {
            }

            @Override
            public AsyncResult<Void> runOnDbThread(AsyncResult<Void> result, DoctorDatabaseHelper helper) {
                // Sets upload_state 3 on every row of this user in one transaction; on an
                // exception the trace is printed and endTransaction rolls back, because
                // setTransactionSuccessful was not reached.
                SQLiteDatabase db = helper.getWritableDatabase();

                db.beginTransaction();
                try {
                    ContentValues values = new ContentValues();
                    values.put("upload_state", 3);
                    db.update("t_personal_material", values, "user_id=?", new String[]{"" + userId});
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
                return result;
            }

        });
    }

}
