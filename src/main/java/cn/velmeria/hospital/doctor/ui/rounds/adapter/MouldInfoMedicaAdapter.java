/*
 * Shows one card per medical record id and fills each card with details fetched from the server
 * when the card is bound. displayView clears the card and posts a RoundsMedicalDetailsRequester
 * for the row's id. A per-bind token on the holder makes the callback skip responses that arrive
 * after the holder was bound again. A successful response fills the patient text and hands the
 * record's files to displayPicView, whose picture grid opens FirstJourneyPicBrowseActivity. Row
 * and delete taps go to the optional listeners with the row index, and addData and removeData
 * change the list and redraw every row.
 */
package cn.velmeria.hospital.doctor.ui.rounds.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppConfig;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsMedicalDetailsInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.rounds.RoundsMedicalDetailsRequester;
import cn.velmeria.hospital.doctor.core.manager.storage.SdManager;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.doctor.ui.rounds.MyGridView;

import app.rounds.adapter.MedicalRecordAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MouldInfoMedicaAdapter extends RecyclerView.Adapter<MouldInfoMedicaAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Record ids, one per row. The constructor stores the caller's list reference, so changes made
     * through addData and removeData are visible to the caller, and the caller's changes show up
     * here after a notify.
     */
    private List<Integer> mList;
    private OnItemClickListener mOnItemClickListener;
    private OnItemDeleteClickListener mOnItemDeleteClickListener;
    /**
     * Both callbacks receive the position captured when the row was last bound.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
    public interface OnItemDeleteClickListener {
        void onItemDeleteClick(View view, int pos);
    }

    public MouldInfoMedicaAdapter(Context context, List<Integer> list) {
        mContext = context;
        mList = list;
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
    public void setOnItemDeleteClickListener(OnItemDeleteClickListener onItemDeleteClickListener) {
        this.mOnItemDeleteClickListener = onItemDeleteClickListener;
    }

    /**
     * Boxes the int and appends it to the end of the list as a new record id, then redraws every
     * row.
     */
    public void addData(int position) {
        mList.add(position);
        notifyDataSetChanged();
    }
    /**
     * On a List<Integer>, remove(int) resolves to the index overload, so this drops the element at
     * that index. For example, with [7, 0], removeData(0) leaves [0].
     */
    public void removeData(int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_details_medical_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        displayView(holder,position);
        setListener(holder,position);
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

    private void displayView(final ViewHolder holder, final int position){
        // The title number is one-based: position 0 formats "1" into the title string.
        holder.medicalNum.setText(mContext.getString(R.string.rounds_medical_record_title,position+1+""));
        holder.medicalId.setText(mContext.getString(R.string.rounds_medical_id,mList.get(position)+""));
        // Clearing the text and the grid first stops a recycled holder from showing the previous
        // record while the new details load. The views also stay empty if the response is stale.
        holder.illness.setText("");
        holder.patientName.setText("");
        holder.myGridView.setAdapter(null);
        holder.myGridView.setOnItemClickListener(null);
        // Each bind creates a new token, which replaces the one left by any earlier bind of this
        // holder. A response for an earlier bind then finds a different token and returns without
        // touching the views.
        final Object bindToken=new Object();
        holder.bindToken=bindToken;
        RoundsMedicalDetailsRequester requester=new RoundsMedicalDetailsRequester(new OnResultListener<RoundsMedicalDetailsInfo>() {
            @Override
            public void onResult(BaseResult baseResult, RoundsMedicalDetailsInfo roundsMedicalDetailsInfo) {
                Logger.logI(2,"baseResult:"+baseResult+",roundsMedicalDetailsInfo："+roundsMedicalDetailsInfo);
                if(holder.bindToken!=bindToken){
                    return;
                }
                // Only result code 0 updates the row. Any other code leaves these views
                // empty.
                if(baseResult.getCode()==0){
                    holder.illness.setText(roundsMedicalDetailsInfo.getPatientIllness());
                    // Gender 1 selects the first literal and any other value selects the second.
                    // The age is the last format argument.
                    holder.patientName.setText(mContext.getString(R.string.rounds_order_details_patient,roundsMedicalDetailsInfo.getPatientName(),roundsMedicalDetailsInfo.getGender()==1?"男":"女",roundsMedicalDetailsInfo.getAge()));

                    displayPicView(holder,roundsMedicalDetailsInfo,position);
                }
            }
        });
        // The request uses the id at this row. Every bind posts a new request, so scrolling back
        // to a row fetches its details again.
        requester.medicalId=mList.get(position);
        requester.doPost();

    }
    private void displayPicView(ViewHolder holder,RoundsMedicalDetailsInfo roundsMedicalDetailsInfo,final int
            position){

        // Both lists follow the order of getMedicalFileInfos, so index i in each names the same
        // file. The grid adapter is built from that same file-info list.
        final List<String> serverUrls=new ArrayList<>();
        for(int i=0;i<roundsMedicalDetailsInfo.getMedicalFileInfos().size();i++){
            // Appends the file name directly to the download base from AppConfig. No separator is
            // added here.
            serverUrls.add(AppConfig.getMaterialDownloadUrl()+roundsMedicalDetailsInfo.getMedicalFileInfos().get
                    (i).getFileName());
        }
        final List<String> mLocalFilePaths=new ArrayList<>();

        for(int i=0;i<roundsMedicalDetailsInfo.getMedicalFileInfos().size();i++){
            // The local path is built from the file name together with that file's own medical id.
            mLocalFilePaths.add( SdManager.getInstance().getOrderPicPath(roundsMedicalDetailsInfo
                            .getMedicalFileInfos().get(i).getFileName(),
                    roundsMedicalDetailsInfo.getMedicalFileInfos().get(i).getMedicalId()));
        }

        Logger.logI(4,"RoundsAppointmentDetailsActivity-->displayMedicalView->serverUrls："+serverUrls);
        MedicalRecordAdapter orderMedicalRecordAdapter=new MedicalRecordAdapter(mContext,
                roundsMedicalDetailsInfo.getMedicalFileInfos());

        holder.myGridView.setAdapter(orderMedicalRecordAdapter);
        holder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i=new Intent(mContext, FirstJourneyPicBrowseActivity.class);
                // These casts succeed because ArrayList implements Serializable.
                i.putExtra("extra_data_key_server_url", (Serializable) serverUrls);
                i.putExtra("extra_data_key_first_journey_pic_list", (Serializable)
                        mLocalFilePaths);
                i.putExtra("extra_data_key_index",position);
                mContext.startActivity(i);
            }
        });
    }
    /**
     * The listener fields are read at click time, so a listener set after binding still receives
     * clicks. The position sent is the one captured at bind.
     */
    private void setListener(final ViewHolder holder, final int position){
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(v,position);
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemDeleteClickListener!=null){
                    mOnItemDeleteClickListener.onItemDeleteClick(v,position);
                }
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout view;
        TextView medicalNum;
        TextView delete;
        TextView patientName;
        TextView illness;
        TextView medicalId;
        MyGridView myGridView;
        /**
         * Set to a new object on each displayView call and compared by reference in the request
         * callback.
         */
        Object bindToken;
        public ViewHolder(View itemView) {
            super(itemView);
            view=itemView.findViewById(R.id.item_order_details_medical_view);
            medicalNum=itemView.findViewById(R.id.item_order_details_medical_num);
            delete=itemView.findViewById(R.id.item_order_details_delete);

            patientName=itemView.findViewById(R.id.item_order_details_medical_patient_name);
            illness=itemView.findViewById(R.id.item_order_details_medical_illness);
            medicalId=itemView.findViewById(R.id.item_order_details_medical_id);

            myGridView = itemView.findViewById(R.id.item_order_details_medical_GridView);
        }
    }
}
