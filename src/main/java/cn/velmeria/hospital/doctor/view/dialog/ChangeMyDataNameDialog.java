/*
 * Wraps a name-editing dialog in an AppCompatDialogFragment. newInstance stores the starting name
 * in the fragment arguments. onCreateDialog inflates the edit layout into an AlertDialog,
 * pre-fills the text field and wires the two button views. The views report the edited text or a
 * cancel to an OnNameChangeListener, then dismiss. Arguments survive fragment recreation but the
 * listener field does not, so after recreation clicks only dismiss until setListener is called
 * again.
 */
package cn.velmeria.hospital.doctor.view.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import cn.velmeria.hospital.doctor.R;

public class ChangeMyDataNameDialog extends AppCompatDialogFragment {
    private static final String _KEY_TO_QUERY_NAME_ = "_KEY_TO_QUERY_NAME_";

    private TextView positiveTv;
    private EditText contentEt;
    private TextView negativeTv;
    private View lineView;
    private OnNameChangeListener listener;

    /**
     * Create the dialog through this factory rather than the constructor: getQueryName reads the
     * arguments bundle, and only this method sets it.
     */
    public static ChangeMyDataNameDialog newInstance(String queryName) {
        ChangeMyDataNameDialog dialog = new ChangeMyDataNameDialog();
        Bundle bundle = new Bundle();
        bundle.putString(_KEY_TO_QUERY_NAME_, queryName);
        dialog.setArguments(bundle);
        return dialog;
    }

    private String getQueryName() {
        return getArguments().getString(_KEY_TO_QUERY_NAME_);
    }

    /**
     * Passes the text exactly as typed: not trimmed, and possibly empty.
     */
    private void onPositiveClick(View view) {
        if (listener != null) {
            listener.onConfirm(contentEt.getText().toString());
        }
        dismiss();
    }

    /**
     * The listener's onCancel runs before the dismiss, while the dialog is still showing.
     */
    private void onNegativeClick(View view) {
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_edit_text, null);
        builder.setView(view);
        TextView titleTv = view.findViewById(R.id.edit_text_dialog_title_tv);
        contentEt = view.findViewById(R.id.edit_text_dialog_message_et);
        positiveTv = view.findViewById(R.id.edit_text_dialog_positive_tv);
        lineView = view.findViewById(R.id.edit_text_dialog_line_view);
        negativeTv = view.findViewById(R.id.edit_text_dialog_negative_tv);
        // Pre-fills the field with the name passed to newInstance, so confirming without edits
        // returns that same name.
        contentEt.setText(getQueryName());

        // The negative view confirms the entered name, the positive view cancels
        negativeTv.setOnClickListener(this::onPositiveClick);
        positiveTv.setOnClickListener(this::onNegativeClick);

        return builder.create();
    }

    /**
     * Makes the window background transparent so only the inflated layout's own background shows.
     * The dialog already exists here because a DialogFragment builds its dialog before creating
     * the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void setListener(OnNameChangeListener listener) {
        this.listener = listener;
    }

    public interface OnNameChangeListener {
        void onConfirm(String currentValue);

        void onCancel();
    }
}
