/*
 * Shows a small dialog where the user types a poster title; confirming closes the dialog and opens
 * the room browser on the poster address with that title added. The share info travels through
 * fragment arguments set by newInstance, and onCreateDialog finds the views and wires both
 * buttons, so the click handlers rely on what it set up.
 */
package cn.velmeria.hospital.doctor.view.room;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.RoomShareInfo;
import cn.velmeria.hospital.doctor.ui.RoomBrowserActivity;

public class RoomPosterFileDialog extends AppCompatDialogFragment {
    private EditText titleEt;
    private TextView cancelTv;
    private TextView createPosterFileTv;

    /**
     * Returns null when the fragment has no arguments or nothing is stored under the key; the key
     * must match the one used in newInstance.
     */
    private RoomShareInfo getShareInfo() {
        return null == getArguments() ? null : getArguments().getParcelable("KEY_TO_QUERY_ROOM_SHARE_INFO");
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void onCreatePosterClick(View v) {
        // Dismisses before checking the share info, so the dialog closes even when there is
        // nothing to open.
        dismiss();
        RoomShareInfo shareInfo = getShareInfo();
        if (null == shareInfo) {
            return;
        }
        String text = titleEt.getText().toString();
        Logger.I("RoomPosterFileDialog shareInfo: " + shareInfo.toString());
        // The title is joined with "&", so the poster address must already carry a query part. The
        // typed text goes in URL-encoded, and is used as entered for the page title.
        String url = shareInfo.getPosterFile() + "&title=" + Uri.encode(text);
        RoomBrowserActivity.start(getActivity(), url, text, shareInfo.getAppointmentId());
    }

    /**
     * Keeps the share info in the arguments Bundle rather than a field, so it survives the system
     * recreating the fragment.
     */
    public static RoomPosterFileDialog newInstance(RoomShareInfo shareInfo) {
        Bundle args = new Bundle();
        args.putParcelable("KEY_TO_QUERY_ROOM_SHARE_INFO", shareInfo);
        RoomPosterFileDialog dialog = new RoomPosterFileDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent because the AlertDialog builder places the view itself; the
        // null-root lint warning is suppressed for that reason.
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_room_poster_file, null);
        titleEt = view.findViewById(R.id.dialog_room_poster_file_title_et);
        cancelTv = view.findViewById(R.id.cancel_tv);
        createPosterFileTv = view.findViewById(R.id.create_poster_file_tv);
        cancelTv.setOnClickListener(this::onCancelClick);
        createPosterFileTv.setOnClickListener(this::onCreatePosterClick);
        builder.setView(view);
        return builder.create();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requests a window without a title bar; getDialog() is already built by onCreateDialog by
        // the time this runs.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears the window's default background so only the inflated layout's own background is
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
