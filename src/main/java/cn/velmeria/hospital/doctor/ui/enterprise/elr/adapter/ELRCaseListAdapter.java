/*
 * Binds each ELRCaseInfo to a list row. The row shows the date part of the stored timestamp, a
 * state label whose text, colour and dot background follow the state code, and the title. It then
 * shows either the assigned expert or a select-doctor control. Rows in state 3 also show the
 * supplement text. Clicks on the select-doctor and download buttons are registered for the
 * adapter's child-click listener.
 */
package cn.velmeria.hospital.doctor.ui.enterprise.elr.adapter;

import android.graphics.Color;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.enterprise.ELRCaseInfo;
import cn.velmeria.utils.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 转诊病例列表适配器
 */
public class ELRCaseListAdapter extends BaseQuickAdapter<ELRCaseInfo, BaseViewHolder> {

    public ELRCaseListAdapter(int layoutResId, List<ELRCaseInfo> mData) {
        super(layoutResId, mData);
    }

    /**
     * Each of states 1 to 3 has its own colour; any other state falls back to the state-1 colour.
     */
    private int getStateColor(int state) {
        int color = Color.parseColor("#ff8a00");
        switch (state) {
            case 1:
                color = Color.parseColor("#ff8a00");
                break;
            case 2:
                color = Color.parseColor("#00d19d");
                break;
            case 3:
                color = Color.parseColor("#049eff");
                break;
        }
        return color;
    }

    /**
     * Follows the same state mapping as getStateColor, so the dot matches the label text, with the
     * same state-1 fallback.
     */
    private int getStateBackground(int state) {
        int background = R.drawable.bg_o_solid_ff8a00_8x8;
        switch (state) {
            case 1:
                background = R.drawable.bg_o_solid_ff8a00_8x8;
                break;
            case 2:
                background = R.drawable.bg_o_solid_00d19d_8x8;
                break;
            case 3:
                background = R.drawable.bg_o_solid_049eff_8x8;
                break;
        }
        return background;
    }

    /**
     * 获取状态文字
     *
     * @param state 状态
     */
    private String getStateText(int state) {
        // An unknown state gives an empty label, while its colour and background still fall back
        // to state 1.
        String stateText = "";
        switch (state) {
            case 1:
                stateText = "审核中";
                break;
            case 2:
                stateText = "审核通过";
                break;
            case 3:
                stateText = "待补充";
                break;
        }
        return stateText;
    }

    @Override
    protected void convert(BaseViewHolder helper, ELRCaseInfo item) {
        // Parses insertDt in yyyy-MM-dd HH:mm:ss form and keeps only the yyyy-MM-dd part.
        helper.setText(R.id.item_elr_case_date_tv, DateUtils.convertDateFormat(item.getInsertDt(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())));
        helper.setText(R.id.item_elr_case_state_tv, getStateText(item.getState()));
        helper.setText(R.id.item_elr_case_title_tv, item.getTitle());
        helper.setTextColor(R.id.item_elr_case_state_tv, getStateColor(item.getState()));
        helper.setBackgroundRes(R.id.item_elr_case_state_view, getStateBackground(item.getState()));
        // doctorId 0 means no expert is assigned. The unselected icon and the select button follow
        // that test, and the expert line follows doctorId > 0.
        helper.setGone(R.id.item_elr_case_unselect_doctor_iv, item.getDoctorId() == 0);
        helper.setGone(R.id.item_elr_case_doctor_info_tv, item.getDoctorId() > 0);
        if (item.getDoctorId() > 0) {
            helper.setText(R.id.item_elr_case_doctor_info_tv, "专      家：" + item.getDoctorName() + " " + item.getHospitalName());
        }
        // Only state-3 rows use the supplement text, so it is filled in only for them.
        helper.setGone(R.id.item_elr_case_reason_tv, item.getState() == 3);
        if (item.getState() == 3) {
            helper.setText(R.id.item_elr_case_reason_tv, "补充内容：" + item.getStateDesc());
        }
        helper.setGone(R.id.item_elr_case_select_doctor_btn, item.getDoctorId() == 0);
        // Both buttons report to the adapter's item-child click listener, which the screen that
        // owns the list sets.
        helper.addOnClickListener(R.id.item_elr_case_select_doctor_btn,
                R.id.item_elr_case_download_case_btn);
    }
}
