/*
 * Shows already-loaded RoundsMedicalInfo entries as cards, with one asynchronous lookup per bind
 * to get the attending doctor's name. displayView fills patient, diagnosis and illness text
 * straight from the list. getDoctorInfo asks DoctorManager for the name, and a token stored as the
 * name view's tag drops answers meant for an earlier bind. displayPicView puts the row's local
 * pictures in a grid. Modify, delete and picture taps go to optional listeners with the row index,
 * and picture taps also carry the cell index.
 */
package cn.velmeria.hospital.doctor.ui.rounds.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsMedicalInfo;
import cn.velmeria.hospital.doctor.core.manager.user.DoctorManager;
import cn.velmeria.hospital.doctor.ui.rounds.MyGridView;

import app.rounds.adapter.MedicalRecordAdapter;

import java.util.List;

public class PatientInfoAdapter extends RecyclerView.Adapter<PatientInfoAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Row data. The constructor keeps the caller's list reference, so a caller changing it must
     * notify the adapter.
     */
    private List<RoundsMedicalInfo> mList;
    private OnItemDeleteClickListener mOnItemDeleteClickListener;
    private OnItemModifyClickListener mOnItemModifyClickListener;
    private OnItemPictureClickListener mOnItemPictureClickListener;

    public interface OnItemDeleteClickListener {
        void onItemDeleteClick(View view, int pos);
    }
    public interface OnItemModifyClickListener {
        void onItemModifyClick(View view, int pos);
    }
    public interface OnItemPictureClickListener {
        /**
         * Receives the row index and the index of the tapped cell in that row's picture grid.
         */
        void onItemPictureClickClick(View view, int pos,int pictruePos);
    }

    public PatientInfoAdapter(Context context, List<RoundsMedicalInfo> list) {
        mContext = context;
        mList = list;
    }
    public void setOnItemDeleteClickListener(OnItemDeleteClickListener onItemDeleteClickListener) {
        this.mOnItemDeleteClickListener = onItemDeleteClickListener;
    }
    public void setOnItemModifyClickListener(OnItemModifyClickListener onItemModifyClickListener) {
        this.mOnItemModifyClickListener = onItemModifyClickListener;
    }
    public void setOnItemPictureClickListener(OnItemPictureClickListener onItemPictureClickListener) {
        this.mOnItemPictureClickListener = onItemPictureClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mould_medical_record_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        displayView(holder,position);
        setListener(holder,position);
    }

    private void displayView(final ViewHolder holder, final int position){
        // One-based title number: position 0 formats "1" into the title string.
        holder.medicalNum.setText(mContext.getString(R.string.rounds_medical_record_title,position+1+""));
        holder.patientName.setText(mList.get(position).getPatientName());
        // A sex value of 1 selects the first literal and any other value selects the second.
        holder.patientSex.setText(mList.get(position).getPatientNameSex()==1?"男":"女");
        holder.patientAge.setText(mList.get(position).getPatientNameAge());
        holder.diagnosisTv.setText(mList.get(position).getDiagnosis());

        // The doctor's name arrives later through a callback. All other text in the row is set
        // synchronously.
        getDoctorInfo(holder,position);
        holder.patientSurvey.setText(mList.get(position).getPatientIllness());
        displayPicView(holder,position);

        Logger.log(2,"PatientInfoAdapter->getFileName()："+mList.get(position));
    }

    private void displayPicView(final ViewHolder holder, final int position){
        // The grid is rebuilt from the row's local picture list on every bind. The final row
        // position is captured so the cell callback can report both indexes.
        final MedicalRecordAdapter medicalRecordDataAdapter=new MedicalRecordAdapter(mContext,
                mList.get(position).getLocalPicUrl());
        holder.myGridView.setAdapter(medicalRecordDataAdapter);
        holder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int picturePosition, long id) {
                if(mOnItemPictureClickListener!=null){
                    mOnItemPictureClickListener.onItemPictureClickClick(view,position,picturePosition);
                }
            }
        });
    }
    private void getDoctorInfo(final ViewHolder viewHolder,final int position){

        // The token goes into the name view's tag. A later bind replaces the tag, so a callback
        // holding an older token fails the reference check and returns.
        final Object bindToken = new Object();
        viewHolder.firstDoctorName.setTag(bindToken);
        // Clearing the name stops a recycled row from showing the previous row's doctor while the
        // lookup runs.
        viewHolder.firstDoctorName.setText("");
        DoctorManager manager = AppApplication.getInstance().getManager(DoctorManager.class);
        // The doctor is looked up by the row's getAttdocId value.
        manager.getDoctorInfo(mList.get(position).getAttdocId(),
                true, new DoctorManager.GetDoctorInfoStateChangeListener() {

                    @Override
                    public void onGetDoctorInfoStateChanged(int code, DoctorBaseInfo doctorBaseInfo) {
                        if (viewHolder.firstDoctorName.getTag() != bindToken) {
                            return;
                        }
                        // A null doctor leaves the name view empty.
                        if (doctorBaseInfo != null) {
                            viewHolder.firstDoctorName.setText(doctorBaseInfo.getRealName());
                        }

                    }
                });
    }

    private void setListener(final ViewHolder holder, final int position){
        // The listener fields are read at click time, and a tap with no listener set does nothing.
        holder.modifyExpert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemModifyClickListener!=null){
                    mOnItemModifyClickListener.onItemModifyClick(v,position);
                }
            }
        });
        // Reports the row position captured at bind, which the listener receives as pos.
        holder.modifyDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemDeleteClickListener!=null){
                    mOnItemDeleteClickListener.onItemDeleteClick(v,position);
                }
            }
        });
    }
    @Override
    public long getItemId(int position) {
        // Each item id is simply its current index.
        return position;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Child views are looked up once, when the holder is created, and reused on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        TextView medicalNum;
        TextView modifyExpert;
        TextView modifyDelete;
        TextView patientName;
        TextView patientSex;
        TextView patientAge;
        TextView firstDoctorName;
        TextView patientSurvey;
        TextView diagnosisTv;
        MyGridView myGridView;
        public ViewHolder(View itemView) {
            super(itemView);
            medicalNum=itemView.findViewById(R.id.item_mould_medical_title);
            modifyExpert=itemView.findViewById(R.id.item_mould_medical_modify_expert);
            modifyDelete=itemView.findViewById(R.id.item_mould_medical_modify_delete);
            patientName=itemView.findViewById(R.id.item_mould_medical_patient_name);
            patientSex=itemView.findViewById(R.id.item_mould_medical_patient_sex);
            patientAge=itemView.findViewById(R.id.item_mould_medical_patient_age);
            firstDoctorName=itemView.findViewById(R.id.item_mould_medical_first_doctor);
            patientSurvey=itemView.findViewById(R.id.item_mould_medical_patient_survey);
            diagnosisTv=itemView.findViewById(R.id.item_mould_medical_diagnosis_tv);
            myGridView = itemView.findViewById(R.id.item_mould_medical_GridView);
        }
    }
}
