/*
 * Shows a dialog built from the dialog_rejoin_room layout that the user cannot dismiss, with a
 * transparent window background and a fixed width. Callers create it with newInstance and can
 * check isDialogShowing before showing or dismissing it again.
 */
package cn.velmeria.hospital.doctor.ui.room;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.utils.DisplayUtils;

/**
 * 断线重连对话框
 *
 * */
public class RejoinRoomDialog extends DialogFragment {


    public static RejoinRoomDialog newInstance() {
        return new RejoinRoomDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_rejoin_room, null);
        builder.setView(dialogView);
        return builder.create();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is used here without a null check because a DialogFragment creates its
        // dialog in onCreateDialog before onCreateView runs.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        // Together with the previous line, this blocks both outside taps and the back key, so only
        // code can close the dialog.
        getDialog().setCancelable(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The size is set here rather than earlier because the window is laid out once the dialog
        // is shown; 220 dp is converted to pixels for the width, and the height wraps the content.
        getDialog().getWindow().setLayout(DisplayUtils.dip2px(220f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 对话框是否显示
     *
     * @return true:显示
     */
    public boolean isDialogShowing() {
        // The null check makes this return false, instead of throwing, when the fragment currently
        // has no dialog.
        return getDialog() != null && getDialog().isShowing();
    }


}
