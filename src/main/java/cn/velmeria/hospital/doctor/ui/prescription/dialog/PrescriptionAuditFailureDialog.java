/*
 * Shows a dialog that asks why a prescription fails review and reports cancel or submit to an
 * AuditListener. onCreateDialog inflates the layout and wires both buttons. Submit first checks
 * that the trimmed input is not empty, then passes it on and dismisses. Cancel notifies and
 * dismisses at once.
 */
package cn.velmeria.hospital.doctor.ui.prescription.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;

public class PrescriptionAuditFailureDialog extends DialogFragment {

    private TextView cancelTv, submitTv;
    private EditText inputEt;
    /**
     * May be null; in that case both buttons just dismiss the dialog without reporting anything.
     */
    private AuditListener listener;

    public static PrescriptionAuditFailureDialog newInstance() {
        return new PrescriptionAuditFailureDialog();
    }

    private void onCancelClick(View view) {
        if (listener != null)
            listener.onCancel();
        dismiss();
    }

    private void onSubmitClick(View view) {
        // A blank or whitespace-only reason shows a toast asking for the failure reason and
        // returns, leaving the dialog open so the user can type one.
        if (StringUtils.isEmpty(inputEt.getText().toString().trim())) {
            ToastUtils.showShort("请输入审核不通过原因");
            return;
        }

        if (listener != null)
            listener.onSubmit(inputEt.getText().toString().trim());
        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with a null parent because AlertDialog.Builder.setView attaches the view to the
        // dialog's own content frame.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_prescription_audit_failure, null);
        inputEt = view.findViewById(R.id.dialog_pre_audit_failure_input_text);
        cancelTv = view.findViewById(R.id.dialog_pre_audit_failure_cancel);
        submitTv = view.findViewById(R.id.dialog_pre_audit_failure_submit);
        cancelTv.setOnClickListener(view1 -> onCancelClick(view1));
        submitTv.setOnClickListener(view12 -> onSubmitClick(view12));
        builder.setView(view);
        return builder.create();

    }

    public void setListener(AuditListener listener) {
        this.listener = listener;
    }

    public interface AuditListener {
        void onCancel();

        void onSubmit(String reason);
    }

}
