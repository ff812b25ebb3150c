/*
 * Shows a bottom sheet offering camera, album or cancel, and launches the chosen source for a
 * result. Callers chain the setters and then call show. The activity must be set, the photo path
 * must be set before the camera is used, and the request codes tell the caller's onActivityResult
 * which source returned. Using the camera first asks for the camera permission through
 * PermissionX, with explanation dialogs, and opens the camera only once it is granted. A listener,
 * when set, replaces the built-in camera or album handling, and every button closes the sheet.
 */
package app.common;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.velmeria.doctorlibrary.util.common.FileUtil;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.view.dialog.CustomPermissionDialog;

import com.blankj.utilcode.util.ToastUtils;

import com.permissionx.guolindev.PermissionX;

import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoPickerDialog {
    private FragmentActivity activity;
    private Fragment fragment;
    private View.OnClickListener photographListener;
    private View.OnClickListener albumListener;
    private String photoPath;
    /**
     * The album limit is maxCount minus offset: with the default 9 and an offset of 3, the picker
     * allows 6.
     */
    private int maxCount = 9;
    private int offset;
    private int albumRequestCode;
    private int cameraRequestCode;

    public PhotoPickerDialog setActivity(FragmentActivity activity) {
        this.activity = activity;
        return this;
    }

    public PhotoPickerDialog setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public PhotoPickerDialog setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public PhotoPickerDialog setAlbumRequestCode(int albumRequestCode) {
        this.albumRequestCode = albumRequestCode;
        return this;
    }

    public PhotoPickerDialog setCameraRequestCode(int cameraRequestCode) {
        this.cameraRequestCode = cameraRequestCode;
        return this;
    }

    public PhotoPickerDialog setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
        return this;
    }

    public void show() {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.layout_photograph_mode_dialog, null);
        // The content view and window attributes are applied after show, on the window of the
        // already shown dialog.
        final Dialog dialog = new AlertDialog.Builder(activity, R.style.custom_noActionbar_window_style).create();
        dialog.show();
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        // Without a window the method stops here, so none of the buttons gets a listener.
        if (window == null) {
            return;
        }
        // Full width, content height and bottom gravity turn the dialog into a sheet along the
        // screen's lower edge.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

        TextView tvPhotograph = rootView.findViewById(R.id.layout_photograph_photograph);
        TextView tvAlbum = rootView.findViewById(R.id.layout_photograph_album);
        TextView tvCancel = rootView.findViewById(R.id.layout_photograph_cancel);

        tvPhotograph.setOnClickListener(v -> onPhotographClick(dialog, v));

        tvAlbum.setOnClickListener(v -> onAlbumClick(dialog, v));

        tvCancel.setOnClickListener(v -> onCancelClick(dialog, v));

        dialog.setOnDismissListener(PhotoPickerDialog::onDismiss);
    }

    /**
     * A set photograph listener takes over entirely. Otherwise the camera permission is requested,
     * and the result arrives later in onPermissionResult.
     */
    private void onPhotographClick(Dialog dialog, View v) {
        if (photographListener != null) {
            photographListener.onClick(v);
        } else {
            List<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.CAMERA);

            Map<String, String> descriptions = new HashMap<>();
            descriptions.put(Manifest.permission.CAMERA, "摄像头:用于拍摄图片文件");

            // explainReasonBeforeRequest shows the rationale dialog before the system prompt.
            // onForwardToSettings covers permissions the user has permanently denied by offering
            // the settings screen.
            PermissionX.init(activity)
                    .permissions(permissions)
                    .explainReasonBeforeRequest()
                    .onExplainRequestReason((callback, deniedList) -> showPermissionRationale(descriptions, callback, deniedList))
                    .onForwardToSettings((callback, deniedList) -> showPermissionDenied(descriptions, callback, deniedList))
                    .request(this::onPermissionResult);
        }
        // Dismissing here does not wait for the permission result, so the sheet closes while the
        // request is still running.
        dialog.dismiss();
    }

    private void showPermissionRationale(Map<String, String> descriptions, ExplainScope callback, List<String> permissions) {
        callback.showRequestReasonDialog(new CustomPermissionDialog(activity, "为了获得完整体验,\"示例应用\"需要您开启以下权限", permissions, descriptions));
    }

    private void showPermissionDenied(Map<String, String> descriptions, ForwardScope callback, List<String> permissions) {
        callback.showForwardToSettingsDialog(new CustomPermissionDialog(activity, "为了获得完整体验,需要您手动开启以下权限", permissions, descriptions));
    }

    /**
     * Only a full grant opens the camera; otherwise a long toast says shooting is unavailable.
     */
    private void onPermissionResult(boolean isAllGranted, List<String> permissions, List<String> permissionDenied) {
        if (isAllGranted) {
            startCamera(activity, fragment, photoPath, cameraRequestCode);
        } else {
            ToastUtils.showLong("您未开启摄像头权限,无法启用拍摄功能!");
        }
    }

    /**
     * With no album listener, the picker opens from the fragment when one is set, so the result
     * goes to that fragment; otherwise it opens from the activity.
     */
    private void onAlbumClick(Dialog dialog, View v) {
        if (albumListener != null) {
            albumListener.onClick(v);
        } else {
            if (fragment != null) {
                ImagePicker.openPicker(fragment, maxCount - offset, albumRequestCode);
            } else {
                ImagePicker.openPicker(activity, maxCount - offset, albumRequestCode);
            }
        }
        dialog.dismiss();
    }

    private static void onCancelClick(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private static void onDismiss(DialogInterface dialog) {
    }

    public PhotoPickerDialog setCancelable(boolean cancelable) {
        return this;
    }

    private Uri buildCameraUri(FragmentActivity activity, File takePhotoFile) {
        Uri imageUri;
        // From Android N on, a file URI handed to another app throws, so a content URI from the
        // FileProvider is used instead. Its authority, the package name plus
        // ".FileProvider4Camera", must match a provider declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider4Camera", takePhotoFile);
        } else {
            imageUri = Uri.fromFile(takePhotoFile);
        }
        return imageUri;
    }

    /**
     * Builds an image-capture intent whose output is the file at photoPath; photoPath must not be
     * null, or the File constructor throws.
     */
    private void startCamera(FragmentActivity activity, Fragment fragment, String photoPath, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        File takePhotoFile = new File(photoPath);
        // An existing file at the path is deleted first, so an earlier photo is not left where the
        // new capture goes.
        if (takePhotoFile.exists()) {
            FileUtil.deleteFile(photoPath);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, buildCameraUri(activity, takePhotoFile));
        // Starting from the fragment routes the result to the fragment's onActivityResult,
        // otherwise to the activity's, under requestCode.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
