package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.velmeria.hospital.doctor.ui.consult.PhotoPickerActivity;

/**
 * 选择相册图片
 * <p>
 * Opens the app's photo picker ({@link PhotoPickerActivity}) for a result and reads the picked
 * file paths from that result.
 */
public class ImagePicker {

    /** extra of the picker: most photos that may be picked */
    private static final String EXTRA_MAX_COUNT = "extra_data_key_max_count";
    /** extra of the picker's result: paths of the picked photos */
    private static final String EXTRA_SELECT_PATHS = "extra_data_key_select_paths";

    private ImagePicker() {
    }

    private static Intent pickerIntent(Context context, int maxCount) {
        Intent intent = new Intent(context, PhotoPickerActivity.class);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        return intent;
    }

    /**
     * Opens the picker; the activity gets the result.
     */
    public static void openPicker(Activity activity, int maxCount, int requestCode) {
        activity.startActivityForResult(pickerIntent(activity, maxCount), requestCode);
    }

    /**
     * Opens the picker; the fragment gets the result.
     */
    public static void openPicker(Fragment fragment, int maxCount, int requestCode) {
        fragment.startActivityForResult(pickerIntent(fragment.requireContext(), maxCount), requestCode);
    }

    /**
     * Opens the picker from a context that is an activity.
     *
     * @param forResult whether the picker is started for a result (always so for an activity)
     */
    public static void openPickerInternal(Context context, boolean forResult, int maxCount, int requestCode) {
        Intent intent = pickerIntent(context, maxCount);
        if (forResult && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Same as {@link #openPickerInternal(Context, boolean, int, int)} for a result.
     */
    public static void pick(Context context, int maxCount, int requestCode) {
        openPickerInternal(context, true, maxCount, requestCode);
    }

    /**
     * @return the picked paths; an empty list when there is no result
     */
    public static List<String> getPathsFromResult(Intent data) {
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(EXTRA_SELECT_PATHS);
        return paths == null ? new ArrayList<String>() : paths;
    }

    /**
     * Same as {@link #getPathsFromResult(Intent)}.
     */
    public static List<String> getResult(Intent data) {
        return getPathsFromResult(data);
    }

    /**
     * @return the picked files as file uris
     */
    public static List<Uri> getResultUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        for (String path : getPathsFromResult(data)) {
            uris.add(Uri.fromFile(new File(path)));
        }
        return uris;
    }
}
