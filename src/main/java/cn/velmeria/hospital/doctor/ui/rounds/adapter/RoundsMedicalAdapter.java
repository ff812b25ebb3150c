/*
 * Shows the patient records attached to a round order, each with demographics, diagnosis, an
 * important marker, a delete icon and a nested grid of its files. For rows with files, each bind
 * builds a new inner MedicalFileAdapter, and its item clicks are relayed to the
 * OnMedicalFileItemClickListener with the image URLs that inner adapter has collected. The value
 * given to setMode decides at bind time whether the delete icon shows.
 */
package cn.velmeria.hospital.doctor.ui.rounds.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.rounds.MedicalFileInfo;
import cn.velmeria.hospital.doctor.core.entity.rounds.RoundsPatientInfo;
import cn.velmeria.hospital.doctor.view.RoundImageView;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.RecyclerViewLayoutManagers;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.common.ImageLoader;
import app.config.ServerConfig;

public class RoundsMedicalAdapter extends BaseQuickAdapter<RoundsPatientInfo, BaseViewHolder> {

    /**
     * Read only in convert, so rows already bound keep their delete icon state until they are
     * rebound.
     */
    private int mode;

    private OnMedicalFileItemClickListener onFileClickListener;

    public RoundsMedicalAdapter(int layoutResId, List<RoundsPatientInfo> data) {
        super(layoutResId, data);
    }

    /**
     * Builds the inner adapter and a grid layout manager, passing 5 as the column argument, on
     * each bind, and sets both on the recycled view.
     */
    private void setupMedicalFiles(RecyclerView recyclerView, List<MedicalFileInfo> medicalFileInfoList) {
        MedicalFileAdapter adapter = new MedicalFileAdapter(R.layout.item_medical_file, medicalFileInfoList);
        recyclerView.setLayoutManager(RecyclerViewLayoutManagers.createWrapContentGridLayoutManager(mContext, 5));
        recyclerView.setAdapter(adapter);
        // The lambda captures the inner adapter so the relay can read its URL list at click time.
        adapter.setOnItemClickListener((ba, v, i) -> onMedicalFileClick(adapter, ba, v, i));
    }

    private void onMedicalFileClick(MedicalFileAdapter medicalFileAdapter, BaseQuickAdapter adapter, View view, int position) {
        onFileClickListener.onItemClick(adapter, view, position, medicalFileAdapter.getFileUrls());
    }

    @Override
    protected void convert(BaseViewHolder helper, RoundsPatientInfo item) {
        // The label number is the layout position plus one, so the third row reads 病例3.
        helper.setText(R.id.item_order_details_medical_name_tv, "病例" +
                (helper.getLayoutPosition() + 1));
        helper.setText(R.id.item_order_details_medical_num_desc_tv, item.getMedicalId() + "");
        helper.setText(R.id.item_order_details_medical_patient_name_tv, item.getPatientName());
        helper.setText(R.id.item_order_details_medical_patient_gender_tv, item.getGender() == 1 ? "男" : "女");
        helper.setText(R.id.item_order_details_medical_patient_age_tv, item.getAge());
        helper.setText(R.id.item_order_details_medical_patient_illness_tv, item.getDiagDesc());
        RecyclerView recyclerView = helper.getView(R.id.item_order_details_medical_rv);
        // Without files the nested grid is removed with GONE and no inner adapter is built.
        if (CollectionUtils.isNotEmpty(item.getMedicalFiles())) {
            helper.setVisible(R.id.item_order_details_medical_rv, true);
            setupMedicalFiles(recyclerView, item.getMedicalFiles());
        } else {
            helper.setGone(R.id.item_order_details_medical_rv, false);
        }
        // the delete button is hidden in modes 10 and 15
        if (mode == 10 || mode == 15) {
            helper.setGone(R.id.item_order_details_delete_iv, false);
        } else {
            helper.setVisible(R.id.item_order_details_delete_iv, true);
        }
        if (item.isImportant()) {
            helper.setVisible(R.id.item_order_details_is_serious_tv, true);
        } else {
            helper.setGone(R.id.item_order_details_is_serious_tv, false);
        }
        // The delete icon is registered in every mode; while it is GONE it gets no taps, so no
        // click arrives in those modes.
        helper.addOnClickListener(R.id.item_order_details_delete_iv);
    }

    public void setEditable(boolean editable) {
    }

    public void setOnFileClickListener(OnMedicalFileItemClickListener listener) {
        this.onFileClickListener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public interface OnMedicalFileItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position, List<String> fileUrls);
    }

    /**
     * Shows one record's files: type 0 as a loaded image, types 1 to 3 as fixed icons; other type
     * values set nothing.
     */
    class MedicalFileAdapter extends BaseQuickAdapter<MedicalFileInfo, BaseViewHolder> {

        private List<String> fileUrls = new ArrayList<>();

        public MedicalFileAdapter(int layoutResId, List<MedicalFileInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MedicalFileInfo item) {
            RoundImageView imageView = helper.getView(R.id.item_medical_file_iv);
            switch (item.getType()) {
                case 0:
                    // Only type 0 files add a URL, so the list holds image URLs alone, in the
                    // order their rows were bound.
                    fileUrls.add(ServerConfig.getDfs3004Base() + item.getFileName());
                    ImageLoader.loadImage(imageView, mContext, ServerConfig.getDfs3004Base() + item.getFileName());
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.ic_image_consult_dcm);
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.ic_image_consult_wsi);
                    break;
                case 3:
                    imageView.setImageResource(R.drawable.ic_image_consult_voice);
                    break;
            }
        }

        /**
         * Returns the adapter's own list object, not a copy.
         */
        public List<String> getFileUrls() {
            return fileUrls;
        }
    }
}
