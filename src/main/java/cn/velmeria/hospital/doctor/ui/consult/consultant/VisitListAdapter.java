/*
 * Binds each VisitDetailsInfo to an expandable visit row and fills in the patient and assistant
 * names through asynchronous repository callbacks, keeping the results in three SparseArray
 * caches. Holders are recycled, so convert tags the row's itemView with its appointment id and
 * clears an assistant tag before any request starts. Callbacks write to a row only while those
 * tags still match. loadAppointment runs on every bind, and when it succeeds it sets the assistant
 * tag and starts loadAssistantName. The assistant-name and upload taps therefore do nothing until
 * an appointment response has arrived.
 */
package cn.velmeria.hospital.doctor.ui.consult.consultant;

import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.AppointmentInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.PatientInfo;
import cn.velmeria.hospital.doctor.core.entity.consultant.VisitDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.AssistantDoctorInfo;
import cn.velmeria.hospital.doctor.data.repositories.ConsultRepository;
import cn.velmeria.hospital.doctor.data.repositories.DoctorRepository;
import cn.velmeria.hospital.doctor.ui.consult.ConsultDataManageActivity;
import cn.velmeria.hospital.doctor.ui.consult.record.PatientInformationActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import app.http.ResponseStatus;
import app.http.ResultCallback;

/**
 * Each row shows an appointment number, amount, payment state and cure-type label, plus a lower
 * panel that is shown or hidden by tapping the upper one.
 */
public class VisitListAdapter extends BaseQuickAdapter<VisitDetailsInfo, BaseViewHolder> {

    /**
     * Null until setCheckListener is called; checkbox taps are ignored while it is null.
     */
    private OnCheckClickListener checkListener;

    private OnAssistantClickListener assistantListener;

    /**
     * When either flag is true, the checkbox is hidden on every row, whatever the payment state.
     */
    private boolean hideCheckbox = false;
    private boolean hideCheckboxOther = false;

    /**
     * assistantCache is keyed by an appointment's admin id, appointmentCache by appointment id,
     * and patientCache by the id given to loadPatientName. Nothing here removes entries, so they
     * last as long as the adapter.
     */
    private SparseArray<AssistantDoctorInfo> assistantCache;
    private SparseArray<AppointmentInfo> appointmentCache;
    private SparseArray<PatientInfo> patientCache;

    public VisitListAdapter(int layoutResId, List<VisitDetailsInfo> data, boolean hideCheckbox,boolean hideCheckboxOther) {
        super(layoutResId, data);
        assistantCache = new SparseArray<>();
        appointmentCache = new SparseArray<>();
        patientCache = new SparseArray<>();
        this.hideCheckbox = hideCheckbox;
        this.hideCheckboxOther = hideCheckboxOther;
    }

    @Override
    protected void convert(BaseViewHolder holder, VisitDetailsInfo info) {

        ImageView check = holder.getView(R.id.item_visit_check);
        TextView upload = holder.getView(R.id.item_visit_upload);
        TextView medicalRecord = holder.getView(R.id.item_visit_assistant_name_medical_record);
        TextView name_visit = holder.getView(R.id.item_visit_assistant_name);
        RelativeLayout below = holder.getView(R.id.item_visit_below_view);

        // This tag must be set before the loads below start, because every callback compares
        // against it through isBoundTo to find out whether the holder now shows a different
        // appointment.
        holder.itemView.setTag(R.id.item_visit_num_tv, info.getAppointmentId());
        // Clearing the tag means an assistant response that arrives late for the appointment this
        // holder showed before fails the check in loadAssistantName until loadAppointment tags the
        // new admin id.
        holder.itemView.setTag(R.id.item_visit_assistant_name, null);
        bindVisitInfo(holder,info);
        bindCureType(holder, info);

        RelativeLayout above = holder.getView(R.id.item_visit_above_view);
        // Every bind resets the row to collapsed with the plain background, to match the click
        // handler below.
        below.setVisibility(View.GONE);
        above.setBackgroundResource(R.drawable.bg_solid_ffffff_stroke_c8c7cc_radius_5);
        above.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanded state lives only in the view's visibility, not in VisitDetailsInfo, so
                // every bind resets it to collapsed.
                if (below.getVisibility() == View.GONE) {
                    below.setVisibility(View.VISIBLE);
                    above.setBackgroundResource(R.drawable.bg_visit_list_above);
                } else {
                    below.setVisibility(View.GONE);
                    above.setBackgroundResource(R.drawable.bg_solid_ffffff_stroke_c8c7cc_radius_5);
                }
            }
        });

        name_visit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (assistantListener != null) {
                    // The assistant lookup needs two cache hits: appointmentCache gets its entry
                    // only after getAppointmentById succeeds, and assistantCache is keyed by that
                    // appointment's admin id. Until both are there, the tap does nothing.
                    AppointmentInfo appointmentInfo = appointmentCache.get(info.getAppointmentId());
                    AssistantDoctorInfo assistantInfo = appointmentInfo == null ? null : assistantCache.get(appointmentInfo.getAppointment().getAdminId());
                    if (assistantInfo != null) {
                        assistantListener.onAssistantClick(v, assistantInfo, info.getAppointmentId());
                    }
                }
            }
        });

        medicalRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Only the appointment id from the bound item is needed here, so this tap works
               // even before any response has been cached.
               Intent intent = new Intent(mContext, PatientInformationActivity.class);
               intent.putExtra("extra_data_key_appointment_id", info.getAppointmentId());
               mContext.startActivity(intent);
            }
        });

        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // status 15: appointment already finished
                AppointmentInfo appointmentInfo = appointmentCache.get(info.getAppointmentId());
                // No cached appointment yet, because the request is still pending or never
                // succeeded, so the tap is ignored.
                if (appointmentInfo == null) {
                    return;
                }
                if (appointmentInfo.getAppointment().getAppointmentStat() == 15) {
                    Toast.makeText(mContext, mContext.getString(R.string.appointment_complete), Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(mContext, ConsultDataManageActivity.class);
                    intent.putExtra("extra_data_key_appointment_id", info.getAppointmentId());
                    mContext.startActivity(intent);
                }
            }
        });

        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkListener != null) {
                    // The position is read when the tap happens, not at bind time, so it is still
                    // correct if rows above were inserted or removed afterwards.
                    checkListener.onItemCheck(v, holder.getLayoutPosition());
                }
            }
        });

    }

    private void bindVisitInfo(BaseViewHolder holder, VisitDetailsInfo info) {

        holder.setText(R.id.item_visit_num_tv, info.getAppointmentId() + "");
        holder.setText(R.id.item_visit_money, mContext.getString(R.string.advance_money, info.getPayValue() + ""));
        // The checkbox shows only when both flags are false. For example, hideCheckbox=false with
        // hideCheckboxOther=true hides it.
        if (!(hideCheckbox||hideCheckboxOther)){
            holder.setVisible(R.id.item_visit_check,true);
        }else {
            holder.setVisible(R.id.item_visit_check,false);
        }
        // An isPay of 0 means unpaid. Any other value is treated as paid and hides the checkbox
        // again, overriding the visibility set just above, so this block must stay after it.
        if (info.getIsPay()==0) {
            holder.setText(R.id.item_visit_pay, mContext.getString(R.string.visit_unpaid));
        } else {
            holder.setText(R.id.item_visit_pay, mContext.getString(R.string.visit_already_paid));
            holder.setVisible(R.id.item_visit_check, false);
        }

        // The icon follows the item's selected flag even when the checkbox is hidden, so a row
        // that is shown later has the right state.
        if (info.getSelected()) {
            holder.setImageResource(R.id.item_visit_check, R.drawable.ic_visit_selected);
        } else {
            holder.setImageResource(R.id.item_visit_check, R.drawable.ic_visit_unselected);
        }


        // The patient name can come from the cache at once. The appointment request always goes
        // out and drives the assistant name later.
        loadPatientName(holder, info.getAppointmentId());
        loadAppointment(holder, info);
    }

    /**
     * Turns the numeric cure type into a label string. Several codes share one label: 3 and 15,
     * and 6, 10, 11 and 12.
     */
    public void bindCureType(BaseViewHolder holder, VisitDetailsInfo visitDetailsInfo) {
        Logger.I("tag_common", "VisitListAdapter-->visitDetailsInfo.getCureType:" + visitDetailsInfo.getCureType());
        // Cure types not listed here, such as 0, clear this view, so a recycled holder does not
        // keep its previous label.
        if (visitDetailsInfo.getCureType() == 3 || visitDetailsInfo.getCureType() == 15) {
            holder.setText(R.id.item_visit_rounds_identification, mContext.getString(R.string.visit_img));
        } else if (visitDetailsInfo.getCureType() == 4) {
            holder.setText(R.id.item_visit_rounds_identification, mContext.getString(R.string.visit_illness));
        } else if (visitDetailsInfo.getCureType() == 1) {
            holder.setText(R.id.item_visit_rounds_identification, mContext.getString(R.string.visit_consultation));
        } else if (visitDetailsInfo.getCureType() == 6 || visitDetailsInfo.getCureType() == 10
                || visitDetailsInfo.getCureType() == 11 || visitDetailsInfo.getCureType() == 12) {
            holder.setText(R.id.item_visit_rounds_identification, mContext.getString(R.string.visit_complex));
        } else if (visitDetailsInfo.getCureType() == 5) {
            holder.setText(R.id.item_visit_rounds_identification, mContext.getString(R.string.visit_turn));
        } else if (visitDetailsInfo.getCureType() == 14) {
            holder.setText(R.id.item_visit_rounds_identification, mContext.getString(R.string.visit_check));
        } else if (visitDetailsInfo.getCureType() == 9) {
            holder.setText(R.id.item_visit_rounds_identification, mContext.getString(R.string.visit_abroad));
        } else if (visitDetailsInfo.getCureType() == 8) {
            holder.setText(R.id.item_visit_rounds_identification, mContext.getString(R.string.visit_many));
        } else if (visitDetailsInfo.getCureType() == 2) {
            holder.setText(R.id.item_visit_rounds_identification, mContext.getString(R.string.visit_consult));
        } else if (visitDetailsInfo.getCureType() == 7) {
            holder.setText(R.id.item_visit_rounds_identification, mContext.getString(R.string.visit_surface));
        } else if (visitDetailsInfo.getCureType() == 13) {
            holder.setText(R.id.item_visit_rounds_identification, mContext.getString(R.string.visit_door));
        } else {
            holder.setText(R.id.item_visit_rounds_identification, "");
        }
    }

    /**
     * Boxes the id and compares it with the tag set in convert. A null tag, or a tag for another
     * appointment, gives false.
     */
    private boolean isBoundTo(BaseViewHolder holder, int appointmentId) {
        return Integer.valueOf(appointmentId).equals(holder.itemView.getTag(R.id.item_visit_num_tv));
    }

    /**
     * A cache hit sets the name right away. On a miss, the request's result is written only if the
     * holder still shows this id. A null result or a failure clears the name and is not cached, so
     * the next bind asks again.
     */
    public void loadPatientName(BaseViewHolder holder, int patientId) {

        if (patientCache.get(patientId) != null) {
            holder.setText(R.id.item_visit_patient_name, patientCache.get(patientId).getPatientBaseInfo().getRealName());
        } else {
            ConsultRepository.getInstance().getPatient(patientId, new ResultCallback<PatientInfo>() {
                @Override
                public void onSuccess(PatientInfo patientInfo, ResponseStatus responseStatus) {
                    if(patientInfo!=null){
                        // The result is cached even when the row has moved on, so a later bind of
                        // this id is served without a request.
                        patientCache.put(patientId, patientInfo);
                        if (isBoundTo(holder, patientId)) {
                            holder.setText(R.id.item_visit_patient_name, patientInfo.getPatientBaseInfo().getRealName());
                        }
                    }else if (isBoundTo(holder, patientId)) {
                        holder.setText(R.id.item_visit_patient_name, "");
                    }

                }

                @Override
                public void onFailed(ResponseStatus responseStatus) {
                    super.onFailed(responseStatus);
                    if (isBoundTo(holder, patientId)) {
                        holder.setText(R.id.item_visit_patient_name, "");
                    }
                }
            });
        }
    }

    /**
     * Uses the same cache-then-request pattern as loadPatientName. The staleness check compares
     * against the assistant tag rather than the appointment tag, because an assistant id can
     * belong to several appointments.
     */
    private void loadAssistantName(final BaseViewHolder holder, final int assistantId) {

        if (assistantCache.get(assistantId) != null) {
            holder.setText(R.id.item_visit_assistant_name, assistantCache.get(assistantId).getUserName());
        } else {

            DoctorRepository.getInstance().getAssistantDoctor(assistantId, new ResultCallback<AssistantDoctorInfo>() {
                @Override
                public void onSuccess(AssistantDoctorInfo assistantDoctorInfo, ResponseStatus responseStatus) {
                    // Stored before the tag check, so the lookup done when the assistant name is
                    // tapped can succeed even if this holder was rebound meanwhile.
                    assistantCache.put(assistantId, assistantDoctorInfo);
                    if (!Integer.valueOf(assistantId).equals(holder.itemView.getTag(R.id.item_visit_assistant_name))) {
                        return;
                    }
                    if ("".equals(assistantDoctorInfo.getUserName())) {
                        holder.setText(R.id.item_visit_assistant_name, "");
                    } else {
                        holder.setText(R.id.item_visit_assistant_name, assistantDoctorInfo.getUserName());
                    }

                }
            });
        }
    }

    /**
     * Unlike the other loaders, this one does not consult the cache first. Each bind asks again,
     * and the latest response replaces the cached entry.
     */
    private void loadAppointment(final BaseViewHolder holder, final VisitDetailsInfo details) {
        ConsultRepository.getInstance().getAppointment(details.getAppointmentId(), new ResultCallback<AppointmentInfo>() {
            @Override
            public void onSuccess(AppointmentInfo appointmentInfo, ResponseStatus responseStatus) {
                // Caching happens whether or not the row is still bound, because the upload and
                // assistant taps read this entry by appointment id.
                appointmentCache.put(details.getAppointmentId(), appointmentInfo);
                if (isBoundTo(holder, details.getAppointmentId())) {
                    // The tag is set before loadAssistantName is called, so that method's
                    // callback, or its cache hit, passes the tag check for this admin id.
                    holder.itemView.setTag(R.id.item_visit_assistant_name, appointmentInfo.getAppointment().getAdminId());
                    loadAssistantName(holder, appointmentInfo.getAppointment().getAdminId());
                }
            }
        });
    }

    /**
     * Replaces any earlier listener. Passing null turns checkbox taps off.
     */
    public void setCheckListener(OnCheckClickListener listener) {
        this.checkListener = listener;
    }

    /**
     * Replaces any earlier listener. Passing null turns assistant-name taps off.
     */
    public void setAssistantListener(OnAssistantClickListener listener) {
        this.assistantListener = listener;

    }

    interface OnCheckClickListener {
        /**
         * position is the holder's layout position at the time of the tap.
         */
        void onItemCheck(View view, int position);
    }

    /**
     * info is the loaded assistant, never null.
     */
    interface OnAssistantClickListener {
        /**
         * appointmentId is the id of the row that was tapped, which is not necessarily the
         * appointment the assistant was first loaded for.
         */
        void onAssistantClick(View view, AssistantDoctorInfo info,int appointmentId);
    }
}
