/*
 * Shows one card per RoundsPatientInfo with a 1-based record number, medical id, illness, a
 * patient summary, an important marker and a grid of the record's attached files. Tapping a grid
 * cell opens FirstJourneyPicBrowseActivity with that record's server URLs, its local paths and the
 * tapped index. Taps on the card and on its delete view pass the bound position to listeners set
 * by the caller. The delete view is hidden while the state given to setOrderState is 10 or 15.
 */
package cn.velmeria.hospital.doctor.ui.rounds.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppConfig;
import cn.velmeria.hospital.doctor.core.entity.rounds.MedicalFileInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsPatientInfo;
import cn.velmeria.hospital.doctor.core.manager.storage.SdManager;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.doctor.ui.rounds.MyGridView;

import app.rounds.adapter.MedicalRecordAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RoundsMedicaAdapter extends RecyclerView.Adapter<RoundsMedicaAdapter.ViewHolder> {
    private Context mContext;
    private List<RoundsPatientInfo> mList;
    private OnItemClickListener mOnItemClickListener;
    private OnItemDeleteClickListener mOnItemDeleteClickListener;
    /**
     * Order state compared against 10 and 15 when binding; stays 0 until setOrderState is called.
     */
    private int mState;



    public interface OnItemClickListener{
        void onItemClick(View v, int pos);
    }

    public interface OnItemDeleteClickListener{
        void onItemDeleteClick(View v, int pos);
    }

    public RoundsMedicaAdapter(Context context, List<RoundsPatientInfo> list) {
        this.mContext = context;
        // Kept by reference, so later changes to the caller's list appear on the next notify.
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    public void setOnItemDeleteClickListener(OnItemDeleteClickListener listener){
        this.mOnItemDeleteClickListener = listener;
    }

    /**
     * The current list, unless it is the new list itself, is cleared in place, which also empties the list passed to the constructor
     * or to an earlier setData call. The new list is then kept by reference.
     */
    public void setData(List<RoundsPatientInfo> list){
        if (mList != list) {
            mList.clear();
        }
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so the new state only shows on rows bound afterwards or after setData.
     */
    public void setOrderState(int state){
        mState = state;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(mContext).inflate(R.layout.item_order_details_medical_layout,parent,false);
        return new ViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        displayView(holder, position);
        setListener(holder, position);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it changes whenever rows move.
        return i;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout view;
        TextView medicalNum;
        TextView delete;
        TextView patientName;
        TextView illness;
        TextView medicalId;
        ImageView importantView;
        MyGridView myGridView;
        View lineView;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.item_order_details_medical_view);
            medicalNum = itemView.findViewById(R.id.item_order_details_medical_num);
            delete = itemView.findViewById(R.id.item_order_details_delete);
            patientName = itemView.findViewById(R.id.item_order_details_medical_patient_name);
            illness = itemView.findViewById(R.id.item_order_details_medical_illness);
            medicalId = itemView.findViewById(R.id.item_order_details_medical_id);
            myGridView = itemView.findViewById(R.id.item_order_details_medical_GridView);
            importantView = itemView.findViewById(R.id.item_order_details_important_view);
            lineView = itemView.findViewById(R.id.item_view_line);

        }
    }

    private void displayView(ViewHolder holder, final int position){
        // Position 0 is shown as record 1.
        holder.medicalNum.setText(mContext.getString(R.string.rounds_medical_record_title, "" + (position + 1)));
        holder.medicalId.setText(mContext.getString(R.string.rounds_medical_id, "" + mList.get(position).getMedicalId()));
        holder.illness.setText(mList.get(position).getPatientIllness());
        // Gender code 1 picks the first label, and any other value picks the second.
        holder.patientName.setText(mContext.getString(R.string.rounds_order_details_patient, mList.get(position).getPatientName(), mList.get(position).getGender() == 1 ?  "男" : "女", mList.get(position).getAge()));

        // The separator line is shown only when the record has files.
        if (mList.get(position).getMedicalFiles().size() > 0){
            holder.lineView.setVisibility(View.VISIBLE);
        }else {
            holder.lineView.setVisibility(View.GONE);
        }

        // Each URL is the download base plus the file name. Both lists follow the file order, so
        // grid cell i matches entry i in each list.
        List<String> serverUrls = new ArrayList<>();
        for (int i = 0; i < mList.get(position).getMedicalFiles().size(); i++){
            serverUrls.add(AppConfig.getMaterialDownloadUrl()+ ((MedicalFileInfo) mList.get(position).getMedicalFiles().get(i)).getFileName());
        }

        final List<String> mLocalFilePaths = new ArrayList<>();
        for (int j = 0; j < mList.get(position).getMedicalFiles().size(); j++){
            // The local path is built from each file's name and its own medical id.
            mLocalFilePaths.add(SdManager.getInstance().getOrderPicPath(((MedicalFileInfo) mList.get(position).getMedicalFiles().get(j)).getFileName(), ((MedicalFileInfo) mList.get(position).getMedicalFiles().get(j)).getMedicalId()));
        }
        Logger.logI(4,"RoundsAppointmentDetailsActivity-->displayMedicalView->serverUrls："+serverUrls+",mLocalFilePaths："+mLocalFilePaths);
        // A new grid adapter is made on every bind, so a recycled row never keeps another record's
        // files.
        final MedicalRecordAdapter orderMedicalRecordAdapter = new MedicalRecordAdapter(mContext,mList.get(position).getMedicalFiles());
        holder.myGridView.setAdapter(orderMedicalRecordAdapter);
        holder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intentGridView = new Intent(mContext, FirstJourneyPicBrowseActivity.class);
                // Both lists are ArrayLists, so the Serializable casts hold.
                intentGridView.putExtra("extra_data_key_server_url", (Serializable) serverUrls);
                intentGridView.putExtra("extra_data_key_first_journey_pic_list", (Serializable) mLocalFilePaths);
                intentGridView.putExtra("extra_data_key_index", position);
                mContext.startActivity(intentGridView);

            }
        });


        // States 10 and 15 hide delete, and every other value, including the default 0, shows it.
        if (mState == 10 || mState == 15 ){
            holder.delete.setVisibility(View.GONE);
        }else {
            holder.delete.setVisibility(View.VISIBLE);
        }
        if (mList.get(position).getImportant() == 1){
            holder.importantView.setVisibility(View.VISIBLE);
        }else {
            holder.importantView.setVisibility(View.GONE);
        }

    }

    /**
     * Listeners get the position captured at bind time, not a value read at click time.
     */
    private void setListener(ViewHolder holder, final int position){
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(v,position);
                }
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemDeleteClickListener != null){
                    mOnItemDeleteClickListener.onItemDeleteClick(v,position);
                }
            }
        });
    }

}
