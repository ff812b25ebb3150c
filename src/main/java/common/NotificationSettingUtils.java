/*
 * Opens the app's notification settings page. If no activity on the device handles that intent, it
 * opens the app details settings page for this package instead.
 */
package common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system page of the app's notification settings.
 */
public class NotificationSettingUtils {

    private NotificationSettingUtils() {
    }

    public static void open(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // resolveActivity returns null when no activity answers the intent, which is when the
        // fallback is chosen.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        context.startActivity(intent);
    }
}
