package manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.config.ServerConfig;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;
import cn.velmeria.utils.SpUtils;

/**
 * 版本升级
 * <p>
 * Compares the running version with the versions the server reported (the lowest still allowed,
 * "key_server_limit_version", and the latest, "key_server_lastest_version") and asks the user to
 * upgrade while the main screen is active and in front. An upgrade handled before that (the main
 * screen checks while it is being created) waits and is shown when the main screen becomes
 * active. Below the lowest allowed version the upgrade cannot be declined: declining exits.
 */
public class UpgradeManager {

    private static volatile UpgradeManager instance;

    private boolean active;
    private boolean forceUpgrade;

    /**
     * The upgrade waiting for the main screen, null when none waits.
     */
    private Context pendingContext;
    private Context pendingDialogContext;
    private CommonDialog dialog;

    private UpgradeManager() {
    }

    public static UpgradeManager getInstance() {
        if (instance == null) {
            synchronized (UpgradeManager.class) {
                if (instance == null) {
                    instance = new UpgradeManager();
                }
            }
        }
        return instance;
    }

    public int getCurrentVersionCode() {
        return ServerConfig.VERSION_CODE;
    }

    /**
     * 主页面是否存在
     */
    public void setActive(boolean active) {
        this.active = active;
        if (active && pendingDialogContext != null) {
            showUpgradeDialog(pendingContext, pendingDialogContext);
        }
        if (!active) {
            dialog = null;
        }
        pendingContext = null;
        pendingDialogContext = null;
    }

    /**
     * The server refused this version (login answered "client version too low").
     */
    public void setForceUpgrade(boolean forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    private boolean isForceUpgrade() {
        return forceUpgrade || getCurrentVersionCode() < SpUtils.getDefault().getInt("key_server_limit_version", 0);
    }

    /**
     * Shows the upgrade dialog on dialogContext when the main screen is active and resumed,
     * otherwise keeps it until the main screen becomes active. One dialog shows at a time.
     * Upgrading opens the app's page in the app store.
     */
    public void handleUpgrade(final Context context, boolean resumed, Context dialogContext) {
        if (!active || !resumed) {
            pendingContext = context;
            pendingDialogContext = dialogContext;
            return;
        }
        showUpgradeDialog(context, dialogContext);
    }

    private void showUpgradeDialog(final Context context, Context dialogContext) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        final boolean force = isForceUpgrade();
        dialog = new CommonDialog.CommonDialogBuilder(dialogContext)
                .setMessage(force ? "当前版本过低，请升级到最新版本后使用" : "发现新版本，是否升级？")
                .setPositiveButton(R.string.sure, () -> openStore(context))
                .setNegativeButton(force ? R.string.cancel_exit : R.string.cancel, () -> {
                    if (force) {
                        System.exit(0);
                    }
                })
                .setCancelable(!force)
                .show();
    }

    private void openStore(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app store installed
        }
    }
}
