package app.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyScreeningPatientItemInfo;
import cn.velmeria.hospital.doctor.util.DocChoicePatientHelper;

/**
 * 患者选择弹窗 of a duty-clinic project: the patient list popup of
 * {@link DocChoicePatientHelper}, whose tapped patient goes to the listener.
 */
public class PatientPicker {

    private Context context;
    private OnPatientSelectedListener listener;
    private View anchor;

    /**
     * @param context  the screen (an activity)
     * @param listener told which patient was tapped
     */
    public PatientPicker init(Context context, OnPatientSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        return this;
    }

    /**
     * @param anchor the view the popup is shown over; the screen's window when not set
     */
    public PatientPicker setAnchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    /**
     * Shows the popup with the first page of patients; later pages of the project load as the
     * list is scrolled.
     */
    public PopupWindow show(List<DCDutyScreeningPatientItemInfo> patients, int projectId) {
        return new DocChoicePatientHelper.DocDCDutyPatientBuilder()
                .setActivity((Activity) context, new DocChoicePatientHelper.DocDCDutyPatientBuilder.OnDCDutyPatientCallback() {
                    @Override
                    public void onDCDutyPatientCallback(DCDutyScreeningPatientItemInfo info) {
                        listener.onPatientSelected(info);
                    }
                })
                .setParent(anchor)
                .build(patients, projectId);
    }

    /**
     * 患者选择监听
     */
    public interface OnPatientSelectedListener {
        void onPatientSelected(DCDutyScreeningPatientItemInfo patient);
    }
}
