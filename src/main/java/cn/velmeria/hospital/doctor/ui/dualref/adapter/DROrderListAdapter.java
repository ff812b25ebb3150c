/*
 * Binds orders to rows showing launch time, sender, receiver, patient name and state, and decides
 * which action buttons appear. In sheet mode only the see-sheet button shows. Otherwise
 * see-medical shows when the logged-in user is the order's sending doctor, and issue shows when
 * that user is its receiving doctor. The user id is read once, when the adapter is built.
 */
package cn.velmeria.hospital.doctor.ui.dualref.adapter;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.dualref.DROrderListInfo;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import user.UserSession;

import java.util.List;

public class DROrderListAdapter extends BaseQuickAdapter<DROrderListInfo, BaseViewHolder> {
    private boolean sheetMode;
    private int currentUserId = AppApplication.getInstance().getManager(UserSession.class).getUserInfo().getUserId();

    public DROrderListAdapter(int layoutResId, List<DROrderListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DROrderListInfo item) {
        helper.setText(R.id.drorder_list_launchdt_tv,"发起时间:"+item.getInsertDt());
        helper.setText(R.id.drorder_list_sender_hospital_tv,"发起方:" + item.getAttHosName()+" "+item.getAttDocName());
        helper.setText(R.id.drorder_list_receive_hospital_tv,"接收方:" + item.getDocHosName()+" "+item.getDoctorName());
        // An empty or missing patient name is shown as 未填写 instead of a blank.
        helper.setText(R.id.drorder_list_patient_name_tv,"患者姓名:" +(StringUtils.isEmpty(item.getPatientName())?"未填写":item.getPatientName()));
        helper.setText(R.id.drorder_list_state_tv,"转诊\n" + item.getStateStr());
        helper.setVisible(R.id.drorder_list_see_sheet_tv,sheetMode);
        helper.setVisible(R.id.drorder_list_see_medical_tv,!sheetMode && currentUserId == item.getAttDocId());
        helper.setVisible(R.id.drorder_list_issue_tv,!sheetMode && currentUserId == item.getDoctorId());
        // All three clicks are registered on every bind, whichever buttons are visible.
        helper.addOnClickListener(R.id.drorder_list_see_sheet_tv);
        helper.addOnClickListener(R.id.drorder_list_see_medical_tv);
        helper.addOnClickListener(R.id.drorder_list_issue_tv);
    }

    /**
     * convert reads the flag on each bind and this setter does not refresh the list, so the caller
     * must notify the adapter for rows already on screen to change.
     */
    public void setSheetMode(boolean sheetMode) {
        this.sheetMode = sheetMode;
    }
}
