/*
 * Schedules a wake-up broadcast to AlarmReceiver through AlarmManager, held as a lazily created
 * singleton. The constructor builds one broadcast PendingIntent and clears any alarm already
 * registered for it. start() arms it for the current time with the strongest API the device
 * offers, and scheduleExact re-arms it for a chosen time. Every alarm uses the same PendingIntent,
 * so each new one replaces the last.
 */
package cn.velmeria.hospital.doctor.core.manager.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.receiver.AlarmReceiver;

public class AlarmScheduler {
    private AlarmManager alarmManager;
    private PendingIntent alarmIntent;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * scheduler.
     */
    private static volatile AlarmScheduler instance;

    private AlarmScheduler() {
        Intent intent = new Intent(AppApplication.getApp(), AlarmReceiver.class);
        intent.setAction("cn.velmeria.doctorclient.action.alarm.manager");
        // From Android 12 (S) a PendingIntent must state its mutability, so the immutable flag is
        // used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            alarmIntent = PendingIntent.getBroadcast(AppApplication.getApp(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            alarmIntent = PendingIntent.getBroadcast(AppApplication.getApp(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        alarmManager = (AlarmManager) AppApplication.getApp().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent);
    }

    public static AlarmScheduler getInstance() {
        if (instance == null) {
            synchronized (AlarmScheduler.class) {
                if (instance == null) {
                    instance = new AlarmScheduler();
                }
            }
        }

        return instance;
    }

    @SuppressLint("ScheduleExactAlarm")
    public boolean start() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { /* 19 */
            // Before KitKat it repeats every 5 * 60 * 1000 = 300000 ms (five minutes), first
            // firing immediately.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 5 * 60 * 1000, alarmIntent);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { /* 23 */
            scheduleExact(System.currentTimeMillis());
        } else {
            // Marshmallow and later get a one-shot exact alarm that can also fire while the device
            // idles in Doze.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), alarmIntent);
        }
        return true;
    }

    @SuppressLint("ScheduleExactAlarm")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void scheduleExact(long timeMillis) {
        // setExact needs API 19 or higher, so callers must check the version. The cancel clears
        // any pending alarm first, including the repeating one from start().
        alarmManager.cancel(alarmIntent);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeMillis, alarmIntent);
    }

}
