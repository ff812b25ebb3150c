/*
 * Helpers for the video room screens: time and call-length formatting, icon choice by signal level
 * and participant type, and reading incoming intent URIs. showErrorDialog maps an error code to a
 * message and buttons on a non-cancelable dialog. The button listeners reach the activity only
 * through a WeakReference, and when pressed they pass the same code to performErrorAction or
 * performRetryAction. Those methods call exitRoom, onRoomStateChanged or refreshRoomState on the
 * activity.
 */
package app.doctor.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.video.VideoInfo;
import cn.velmeria.hospital.doctor.ui.base.BaseRoomActivity;
import cn.velmeria.hospital.doctor.view.dialog.CommonDialog;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.utils.Utils;

import java.lang.ref.WeakReference;

public class VideoRoomHelper {

    /**
     * 格式化时间
     */
    public static String formatTime(int second) {
        // Zero or negative input gives 00:00. Under an hour the result is mm:ss, e.g. 75 → 01:15.
        // From one hour on it is hh:mm:ss, e.g. 3725 → 62 minutes → 1 h, 2 min, 5 s → 01:02:05.
        if (second <= 0) {
            return "00:00";
        }
        int minutes = second / 60;
        if (minutes < 60) {
            int seconds = second % 60;
            return padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
        }

        int hour = minutes / 60;
        // From 100 hours (360000 s) on, the output is capped at 99:59:59 so hours stay two digits.
        if (hour > 99) {
            return "99:59:59";
        }
        minutes = minutes % 60;
        // Seconds left after removing the whole hours and minutes.
        second = second - hour * 3600 - minutes * 60;
        return padTwoDigits(hour) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(second);
    }

    /**
     * 通话时长
     */
    public static String formatDuration(long longTime) {
        // Unlike formatTime there is no hour field, so 3725 gives 62:05. Values 0–9 are
        // zero-padded by hand.
        long minute = longTime / 60;
        long second = longTime % 60;
        return "" + (minute > 9 ? minute : "0" + minute) + ":" + (second > 9 ? second : "0" + second);
    }

    /**
     * Level 2 picks the bad icon and level 1 the general one; any other level, including 0, shows
     * the good icon.
     */
    public static int getSignalIconRes(int signalLevel) {
        if (signalLevel == 2) {
            return R.drawable.ic_big_video_signal_bad;
        } else if (signalLevel == 1) {
            return R.drawable.ic_big_video_signal_general;
        }
        return R.drawable.ic_big_video_signal_good;
    }

    /**
     * Types 3, 6 and 8, and any unlisted type such as 2 or 9, get the super-expert icon. Type 1
     * gets the first-expert icon, and types 0, 4, 5 and 7 get the patient icon.
     */
    public static int getExpertIconRes(int type) {
        if (type == 3 || type == 6 || type == 8) {
            return R.drawable.ic_big_video_super_expert;
        } else if (type == 1) {
            return R.drawable.ic_big_video_first_expert;
        } else if (type == 0 || type == 4 || type == 7 || type == 5) {
            return R.drawable.ic_big_video_patient_icon;
        }
        return R.drawable.ic_big_video_super_expert;
    }

    private static void performErrorAction(int type, WeakReference weakReference) {
        // The listed codes leave the room, and code 2 asks the activity to handle a room state
        // change. Codes without a case here, such as 13, 18 and 21, make the button run nothing in
        // this method.
        switch (type) {
            case 1:
            case 4:
            case 5:
            case 7:
            case 8:
            case 10:
            case 11:
            case 15:
            case 16:
            case 17:
            case 19:
            case 20:
            case 22:
            case 23:
                ((BaseRoomActivity) weakReference.get()).exitRoom();
                break;
            case 2:
                ((BaseRoomActivity) weakReference.get()).onRoomStateChanged();
                break;
        }
    }

    private static void performRetryAction(int type, WeakReference weakReference) {
        // Only code 2 has a retry path, reached from the timeout dialog's negative button.
        if (type == 2) {
            ((BaseRoomActivity) weakReference.get()).refreshRoomState();
        }
    }

    public static void showErrorDialog(BaseRoomActivity activity, int errorType) {
        // The activity is wrapped once, and the same reference is captured by every listener, so a
        // shown dialog does not hold the activity strongly.
        WeakReference weakReference = new WeakReference<>(activity);
        // Nothing is shown while the activity is finishing.
        if (((BaseRoomActivity) weakReference.get()).isFinishing()) {
            return;
        }

        CommonDialog.Builder builder = new CommonDialog.Builder((Context) weakReference.get());
        builder.setCancelable(false);

        switch (errorType) {
            case 1:
                builder.setMessage(R.string.video_room_error_unknown);
                builder.setPositiveButton(R.string.confirm, buildErrorAction(weakReference, errorType));
                break;
            // Timeout is the only code with two buttons. The positive one goes through
            // performErrorAction (onRoomStateChanged), and the negative one goes through
            // performRetryAction (refreshRoomState).
            case 2:
                builder.setMessage(R.string.video_room_error_timeout);
                builder.setPositiveButton(R.string.video_dialog_retry, buildErrorAction(weakReference, errorType));
                builder.setNegativeButton(R.string.video_dialog_close, buildCloseAction(weakReference, errorType));
                break;
            case 15:
                builder.setMessage(R.string.video_room_error_user_not_in_room);
                builder.setPositiveButton(R.string.confirm, buildErrorAction(weakReference, errorType));
                break;
            case 7:
                builder.setMessage(R.string.video_room_error_room_not_found);
                builder.setPositiveButton(R.string.confirm, buildErrorAction(weakReference, errorType));
                break;
            case 8:
                builder.setMessage(R.string.video_room_error_pvs_error);
                builder.setPositiveButton(R.string.confirm, buildErrorAction(weakReference, errorType));
                break;
            case 5:
                builder.setMessage(R.string.video_room_error_status_error);
                builder.setPositiveButton(R.string.confirm, buildErrorAction(weakReference, errorType));
                break;
            case 10:
                builder.setMessage(R.string.video_room_error_user_no_power);
                builder.setPositiveButton(R.string.confirm, buildErrorAction(weakReference, errorType));
                break;
            case 11:
                builder.setMessage(R.string.video_room_error_no_pvs);
                builder.setPositiveButton(R.string.confirm, buildErrorAction(weakReference, errorType));
                break;
            case 13:
                builder.setMessage(R.string.video_room_error_join_too_often);
                builder.setPositiveButton(R.string.confirm, buildErrorAction(weakReference, errorType));
                break;
            case 19:
                builder.setMessage(R.string.video_room_error_pcs);
                builder.setPositiveButton(R.string.confirm, buildErrorAction(weakReference, errorType));
                break;
            case 20:
                builder.setMessage(R.string.video_room_error_is_separated);
                builder.setPositiveButton(R.string.confirm, buildErrorAction(weakReference, errorType));
                break;
            case 21:
                builder.setMessage(R.string.video_room_error_illegal_argument);
                builder.setPositiveButton(R.string.confirm, buildErrorAction(weakReference, errorType));
                break;
            case 22:
                builder.setMessage(R.string.video_room_error_no_custom_service);
                builder.setPositiveButton(R.string.confirm, buildErrorAction(weakReference, errorType));
                break;
            case 23:
                builder.setMessage(R.string.video_room_error_custom_service_exist_in_room);
                builder.setPositiveButton(R.string.confirm, buildErrorAction(weakReference, errorType));
                break;
            case 18:
                builder.setMessage(R.string.video_room_error_is_audio_mode);
                builder.setPositiveButton(R.string.confirm, buildErrorAction(weakReference, errorType));
                break;
        }

        // Cancelable is set to false again here, together with outside-touch cancel, so no branch
        // above can leave the dialog cancelable.
        builder.setCanceledOnTouchOutside(false).setCancelable(false).show();
    }

    private static CommonDialog.OnPositiveButtonClickListener buildErrorAction(WeakReference<BaseRoomActivity> ref, int type) {
        return () -> performErrorAction(type, ref);
    }

    private static CommonDialog.OnNegativeButtonClickListener buildCloseAction(WeakReference<BaseRoomActivity> ref, int type) {
        return () -> performRetryAction(type, ref);
    }

    public static boolean hasFlag(byte target, int flag) {
        // target is widened to int before masking. Example: target 5 with flag 4 gives true, and
        // with flag 2 gives false.
        return (target & flag) != 0;
    }

    public static boolean isMainIntent(Intent intent) {
        // A null intent, or one without data, gives false; otherwise the data's string form must
        // start with the fixed prefix.
        if (intent != null && intent.getData() != null) {
            return getIntentUri(intent).startsWith("tnih://clinic.example/main");
        }
        return false;
    }

    public static String getIntentUri(Intent intent) {
        // Requires intent.getData() to be non-null; isMainIntent checks this before calling.
        return intent.getData().toString();
    }

    public static int parseMeetingId(String uri) {
        // Takes the text after the metting_id query marker and parses it with Integer.parseInt,
        // which throws NumberFormatException if that text is not just an integer.
        String meetingId = StringUtils.substringAfter(uri, "?metting_id=");
        return Integer.parseInt(meetingId);
    }

    public static String getExitJoinDesc(String useName) {
        // Uses application resources, so it works without an Activity. Both overloads format the
        // same string resource with the user name.
        Resources resources = Utils.getApp().getResources();
        return resources.getString(R.string.video_room_doctor_exit_join_desc, useName);
    }

    public static String getExitJoinDesc(VideoInfo videoInfo) {
        Resources resources = Utils.getApp().getResources();
        return resources.getString(R.string.video_room_doctor_exit_join_desc, videoInfo.getUseName());
    }

    public static String padTwoDigits(int value) {
        // Only 0–9 are padded; 10 and up, and negatives, are returned as they are. Example: 7 →
        // 07, 12 → 12.
        if (value >= 0 && value < 10) {
            return "0" + value;
        }
        return value + "";
    }
}
