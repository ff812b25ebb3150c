/*
 * Shows a dialog with a description and a list of diagnosis choices that can be closed only with
 * its close icon. setData fills the injected CheckGroupView and text view, so it needs onCreate to
 * have run, which Dialog does when the dialog is first shown or created.
 */
package cn.velmeria.hospital.doctor.ui.tw.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;

import java.util.ArrayList;
import java.util.List;

public class PreliminaryDiagnosisDialog extends Dialog {
    @FindViewById(R.id.tv_description)
    private TextView mDescriptionText;

    @FindViewById(R.id.check_group_view)
    private CheckGroupView mCheckGroupView;
    @FindViewById(R.id.view_outside)
    private View mViewOutsideView;
    @FindViewById(R.id.unclick_layout)
    private UnClickedLinearLayout mUnClickLayout;
    @FindViewById(R.id.iv_diagnosis_close_btn)
   private ImageView ivCloseBtn;

    public PreliminaryDiagnosisDialog(Context context) {
        super(context, R.style.LoadingProgressDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_preliminary_diagnosis);
        ViewInjecter.inject(this);
        // Neither Back nor a tap outside dismisses the dialog, leaving the close icon as the only
        // way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mUnClickLayout.setEnabled(false);
        ivCloseBtn.setOnClickListener(v -> dismiss());
    }

    /**
     * Each string becomes a ChoiceItem whose first argument is always "0"; an empty list gives an
     * adapter with no items.
     */
    public void setData(List<String> choiceItems, String description) {
        List<CheckGroupView.ChoiceItem> items = new ArrayList<>();
        for (String choice : choiceItems) {
            items.add(new CheckGroupView.ChoiceItem("0", choice));
        }
        mCheckGroupView.setAdapter(new CheckGroupView.SimpleChoiceAdapter(items));
        mDescriptionText.setText(description);
    }
}
