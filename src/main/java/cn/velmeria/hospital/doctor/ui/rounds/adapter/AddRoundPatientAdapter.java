/*
 * Shows the patients chosen for a ward round. Each row shows its medical id at once, then fetches
 * the record details from RoundsRepository asynchronously. Fetched details go into a SparseArray
 * keyed by medical id, and getMedicalDetails reads them back in list order. Each row view is
 * tagged with its medical id, so a late response can tell whether the row now belongs to another
 * patient. Clicks on a record's files go to the listener set with setOnMedicalFileClickListener,
 * together with the record's full URL list.
 */
package cn.velmeria.hospital.doctor.ui.rounds.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.rounds.MedicalFileInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsMedicalDetailsInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.WaitRoundsPatientInfo;
import cn.velmeria.hospital.doctor.data.repositories.RoundsRepository;
import cn.velmeria.hospital.doctor.view.ScrollGridView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.rounds.adapter.MedicalRecordAdapter;
import app.config.ServerConfig;
import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.http.ResultCallback;

public class AddRoundPatientAdapter extends BaseQuickAdapter<WaitRoundsPatientInfo, BaseViewHolder> {

    /**
     * Written only by successful loads; an entry stays even when the row it was loaded for has
     * since been recycled.
     */
    private SparseArray<RoundsMedicalDetailsInfo> detailsCache = new SparseArray<>();

    private OnMedicalFileClickListener onMedicalFileClickListener;

    public AddRoundPatientAdapter(int layoutResId, List<WaitRoundsPatientInfo> data) {
        super(layoutResId, data);
    }

    /**
     * Fills the row from loaded details. The label number is the layout position plus one, so the
     * first row reads 病例1. The file grid gets a new MedicalRecordAdapter on every call.
     */
    private void bindDetailView(BaseViewHolder helper, RoundsMedicalDetailsInfo item) {
        helper.setText(R.id.item_rounds_mould_medical_num, "病例" + (helper.getLayoutPosition() + 1));
        helper.addOnClickListener(R.id.item_rounds_mould_delete_iv);
        helper.setText(R.id.item_rounds_mould_medical_patient_name, item.getPatientName());
        helper.setText(R.id.item_rounds_mould_medical_patient_gender, item.getGender() == 1 ? "男" : "女");
        helper.setText(R.id.item_rounds_mould_medical_patient_age, "" + item.getAge());
        helper.setText(R.id.item_rounds_mould_medical_illness, item.getPatientIllness());
        if (item.getImportant() == 1) {
            helper.setVisible(R.id.item_rounds_mould_important_view, true);
        } else {
            helper.setGone(R.id.item_rounds_mould_important_view, false);
        }

        ScrollGridView gridView = helper.getView(R.id.item_rounds_mould_medical_gv);
        // fileUri follows the file list's order, each name prefixed with
        // ServerConfig.getDfs3004Base(), so one grid position indexes both; a null file list
        // leaves it empty.
        List<String> fileUri = new ArrayList<>();
        List<MedicalFileInfo> medicalFileInfoList = item.getMedicalFileInfos();
        if (medicalFileInfoList != null) {
            for (MedicalFileInfo info : medicalFileInfoList) {
                fileUri.add(ServerConfig.getDfs3004Base() + info.getFileName());
            }
        }
        MedicalRecordAdapter adapter = new MedicalRecordAdapter(mContext, medicalFileInfoList);
        gridView.setAdapter(adapter);
        // The click forwards the whole URL list and the clicked position, so the listener can open
        // any file of the record.
        gridView.setOnItemClickListener((parent, view, position, id) -> onMedicalFileClick(fileUri, parent, view, position, id));
    }

    private void loadMedicalDetails(int medicalId, RequestCallback<RoundsMedicalDetailsInfo> callback) {
        RoundsRepository.getInstance().getMedicalDetailsById(medicalId, callback);
    }

    private void onMedicalFileClick(List<String> fileUri, AdapterView<?> parent, View view, int position, long id) {
        onMedicalFileClickListener.onItemClick(parent, view, fileUri, position);
    }

    @Override
    protected void convert(BaseViewHolder helper, WaitRoundsPatientInfo item) {
        helper.setText(R.id.item_rounds_mould_medical_id, "" + item.getMedicalId());
        // The id tag marks which patient this recycled view currently shows; both callbacks below
        // compare against it.
        helper.itemView.setTag(R.id.item_rounds_mould_medical_id, item.getMedicalId());

        // A request is made on every bind; the cache is written by the callback but not consulted
        // before requesting.
        loadMedicalDetails(item.getMedicalId(), new ResultCallback<RoundsMedicalDetailsInfo>() {
            @Override
            public void onError(ResponseStatus responseStatus) {
                super.onError(responseStatus);
                // The tag holds an autoboxed Integer, so equals with Integer.valueOf compares by
                // value; a mismatch means the view was rebound and the response is dropped.
                if (!Integer.valueOf(item.getMedicalId()).equals(helper.itemView.getTag(R.id.item_rounds_mould_medical_id))) {
                    return;
                }
                helper.setGone(R.id.item_rounds_mould_medical_gv, false);
            }

            @Override
            public void onSuccess(RoundsMedicalDetailsInfo data, ResponseStatus status) {
                // The cache is written before the tag check, so the details reach
                // getMedicalDetails even if this row was recycled in the meantime.
                detailsCache.put(data.getMedicalId(), data);
                if (!Integer.valueOf(item.getMedicalId()).equals(helper.itemView.getTag(R.id.item_rounds_mould_medical_id))) {
                    return;
                }
                helper.setVisible(R.id.item_rounds_mould_medical_gv, true);
                bindDetailView(helper, data);
            }
        });
    }

    /**
     * Returns one entry per adapter item, in order; an item whose details have not loaded yields
     * null, because SparseArray.get returns null for a missing key.
     */
    public List<RoundsMedicalDetailsInfo> getMedicalDetails() {
        List<RoundsMedicalDetailsInfo> details = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            WaitRoundsPatientInfo info = getItem(i);
            if (info != null) {
                details.add(detailsCache.get(info.getMedicalId()));
            }
        }
        return details;
    }

    public void setOnMedicalFileClickListener(OnMedicalFileClickListener listener) {
        this.onMedicalFileClickListener = listener;
    }

    public interface OnMedicalFileClickListener {
        void onItemClick(AdapterView<?> parent, View view, List<String> fileUris, int position);
    }
}
