/*
 * Lists patients waiting for a round, each with a checkbox that is ticked when the patient is in
 * selectedList. The checkbox is registered for child clicks. toggleSelection and setSelectedList
 * change the selection and rebind every row, so the checkboxes follow the list.
 */
package cn.velmeria.hospital.doctor.ui.rounds.adapter;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.rounds.WaitRoundsPatientInfo;
import cn.velmeria.utils.CollectionUtils;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class WaitRoundsPatientInfoAdapter extends BaseQuickAdapter<WaitRoundsPatientInfo, BaseViewHolder> {

    /**
     * Held by reference: setSelectedList keeps the caller's list and toggleSelection edits it in
     * place, so the caller's list and getSelectedList see each change.
     */
    private List<WaitRoundsPatientInfo> selectedList;

    public WaitRoundsPatientInfoAdapter(int layoutResId, List<WaitRoundsPatientInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WaitRoundsPatientInfo item) {
        // Membership uses List.contains and so depends on WaitRoundsPatientInfo's equals; with no
        // selection every box is unticked.
        if (CollectionUtils.isEmpty(selectedList)) {
            helper.setChecked(R.id.item_patient_wait_rounds_choose_cb, false);
        } else {
            helper.setChecked(R.id.item_patient_wait_rounds_choose_cb, selectedList.contains(item));
        }
        helper.addOnClickListener(R.id.item_patient_wait_rounds_choose_cb);
        helper.setText(R.id.item_patient_wait_rounds_name_tv, item.getPatientName());
        helper.setText(R.id.item_patient_wait_rounds_gender_tv, item.getGender() == 1 ? "男" : "女");
        helper.setText(R.id.item_patient_wait_rounds_age_tv, item.getAge());
        // A blank hospitalization id shows "--" instead.
        helper.setText(R.id.item_patient_wait_rounds_in_hospital_num_desc_tv, StringUtils.isBlank(item.getHospitalizaId()) ? "--" : item.getHospitalizaId());
        helper.setText(R.id.item_patient_wait_rounds_patient_num_desc_tv, item.getMedicalId() + "");
        helper.setText(R.id.item_patient_wait_rounds_confirm_sick_desc_tv, item.getAttendingDisease());
    }

    public List<WaitRoundsPatientInfo> getSelectedList() {
        return selectedList;
    }

    public void setSelectedList(List<WaitRoundsPatientInfo> selectedList) {
        this.selectedList = selectedList;
        notifyDataSetChanged();
    }

    /**
     * Adds the item if absent and removes it if present. The list is created on first use. A null
     * item from getItem leaves the selection unchanged, but the rows are still refreshed.
     */
    public void toggleSelection(int position) {
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }
        WaitRoundsPatientInfo info = getItem(position);
        if (info != null) {
            if (selectedList.contains(info)) {
                selectedList.remove(info);
            } else {
                selectedList.add(info);
            }
        }
        notifyDataSetChanged();
    }
}
