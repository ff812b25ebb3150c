/*
 * Binds each order row of the list to a state badge, a hospital label, either the assigned doctor
 * or a not-assigned notice, the creation time, the order number and the order type text. convert
 * calls the private helpers in a fixed sequence, and each helper writes only its own views. The
 * helpers share currentDoctorId, which is read once when the adapter is built. They compare it
 * with the order's doctorId to decide whether the viewer is the receiving doctor or the launching
 * side, and that choice flips both the hospital label and whose details fill the doctor block.
 */
package cn.velmeria.hospital.doctor.ui.enterprise.yhby.adapter;

import androidx.core.content.ContextCompat;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.enterprise.YHBYOrderInfo;
import cn.velmeria.utils.DateUtils;

import app.common.ImageLoader;
import app.common.ImageUrls;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import user.UserSession;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class YHBYOrderListAdapter extends BaseQuickAdapter<YHBYOrderInfo, BaseViewHolder> {

    //当前医生id
    private int currentDoctorId;

    public YHBYOrderListAdapter(int layoutResId, List<YHBYOrderInfo> data) {
        super(layoutResId, data);
        // The id is read once here and kept for every later bind, so rows are compared against the
        // user who was current when the adapter was created.
        currentDoctorId = AppApplication.getInstance().getManager(UserSession.class).getCurrentUser().getUserId();
    }

    @Override
    protected void convert(BaseViewHolder helper, YHBYOrderInfo item) {
        convertOrderState(helper, item);
        convertHospital(helper, item);
        // A doctorId of 0 shows the not-assigned notice, removes the doctor block from the layout,
        // and puts the hospital logo in the avatar view.
        if (item.getDoctorId() == 0) {
            //未分配
            helper.setVisible(R.id.item_yhby_order_no_doctor_info_tv, true);
            // Both branches set both views because rows are recycled. setGone with false removes
            // the view from the layout, while setVisible with false would only make it invisible.
            helper.setGone(R.id.item_yhby_order_doctor_info_rl, false);
            ImageLoader.loadHospitalLogo(helper.getView(R.id.item_yhby_order_doctor_civ), mContext, item.getAtthosLogo());
        } else {
            //显示医生
            helper.setGone(R.id.item_yhby_order_no_doctor_info_tv, false);
            helper.setVisible(R.id.item_yhby_order_doctor_info_rl, true);
            convertDoctor(helper, item);
        }
        helper.setText(R.id.item_yhby_order_time_desc_tv, formatInsertTime(item.getInsertDt()));
        helper.setText(R.id.item_yhby_order_num_tv, "就诊编号:" + item.getOrderId());
        helper.setText(R.id.item_yhby_order_theme_desc_tv, item.getOrderTypeDesc());
    }

    /**
     * 格式化订单创建时间
     */
    private String formatInsertTime(String insertDateTimeStr) {
        //插入时间
        long insertTime = DateUtils.parseDateTimeMillis(insertDateTimeStr);
        //当前时间
        long currentTime = System.currentTimeMillis();
        // A negative difference means the stored time is later than the device clock. In that case
        // the text is reformatted from yyyy-MM-dd HH:mm:ss to yyyy-MM-dd instead of becoming a
        // relative phrase.
        if (currentTime - insertTime < 0) {
            return DateUtils.convertDateFormat(insertDateTimeStr, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()), new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
        }
        // Times at or before now, including a difference of exactly zero, go through
        // DateUtils.formatDateStringAgo.
        return DateUtils.formatDateStringAgo(insertDateTimeStr);
    }


    /**
     * 转换订单状态
     */
    private void convertOrderState(BaseViewHolder helper, YHBYOrderInfo item) {
        // The defaults are the grey style and the waiting-diagnosis text. Each case overrides only
        // what differs, so states 10 and 15 keep the grey badge.
        int stateBackgroup = R.drawable.bg_solid_ffffff_stroke_666666_radius_2;
        int stateTextColor = R.color.color_666666;
        int stateTextRes = R.string.rounds_waiting_diagnosis;

        switch (item.getOrderState()) {
            case 1:
                //待接诊
                stateBackgroup = R.drawable.bg_solid_f8f8f8_stroke_fc8404_radius_2;
                stateTextColor = R.color.color_fc8404;
                break;
            case 8:
                //待会诊
                stateTextRes = R.string.wait_for_consult;
                stateBackgroup = R.drawable.bg_solid_f8f8f8_stroke_fc8404_radius_2;
                stateTextColor = R.color.color_fc8404;
                break;
            case 4:
                //待巡诊
                stateTextRes = R.string.rounds_wait_receive;
                stateBackgroup = R.drawable.bg_solid_f8f8f8_stroke_fc8404_radius_2;
                stateTextColor = R.color.color_fc8404;
                break;
            case 10:
                stateTextRes = R.string.appoint_state_complete;
                break;
            case 15:
                // Under state 15, stateReason 2 shows appoint_state_close and 3 shows
                // appoint_state_all_complete. Any other reason keeps the default waiting-diagnosis
                // text in grey.
                if (2 == item.getStateReason()) {
                    stateTextRes = R.string.appoint_state_close;
                } else if (3 == item.getStateReason()) {
                    stateTextRes = R.string.appoint_state_all_complete;
                }
                break;
            // Every unlisted state gets the orange style with the default waiting-diagnosis text,
            // the same as state 1.
            default:
                stateBackgroup = R.drawable.bg_solid_f8f8f8_stroke_fc8404_radius_2;
                stateTextColor = R.color.color_fc8404;
                break;
        }
        // Background, color and text are all set on every bind, so a recycled badge never keeps
        // the previous order's look.
        helper.setBackgroundRes(R.id.item_yhby_order_state_tv, stateBackgroup);
        helper.setTextColor(R.id.item_yhby_order_state_tv, ContextCompat.getColor(mContext, stateTextColor));
        helper.setText(R.id.item_yhby_order_state_tv, mContext.getString(stateTextRes));
    }

    /**
     * 转换医院
     */
    private void convertHospital(BaseViewHolder helper, YHBYOrderInfo item) {
        // When the viewer is the order's doctor, the label reads 接收医院 in blue with the doctor's
        // hospital. Otherwise it reads 发起医院 in orange with the launching hospital.
        if (currentDoctorId == item.getDoctorId()) {
            //接收医院
            helper.setText(R.id.item_yjby_order_hospital_type_tv, "接收医院");
            helper.setTextColor(R.id.item_yjby_order_hospital_type_tv, ContextCompat.getColor(mContext, R.color.color_049eff));
            helper.setBackgroundRes(R.id.item_yjby_order_hospital_type_tv, R.drawable.bg_solid_d5efff_radius_2);
            helper.setText(R.id.item_yhby_order_hospital_tv, item.getDoctorHospitalName());
        } else {
            //发起医院
            helper.setText(R.id.item_yjby_order_hospital_type_tv, "发起医院");
            helper.setTextColor(R.id.item_yjby_order_hospital_type_tv, ContextCompat.getColor(mContext, R.color.color_fc8404));
            helper.setBackgroundRes(R.id.item_yjby_order_hospital_type_tv, R.drawable.bg_solid_fff0e0_radius_2);
            helper.setText(R.id.item_yhby_order_hospital_tv, item.getLaunchHospitalName());
        }
    }

    /**
     * 转换医生
     */
    private void convertDoctor(BaseViewHolder helper, YHBYOrderInfo item) {
        // convert calls this only when doctorId is not 0. The avatar view is shared with the
        // unassigned case, so every path reloads it.
        CircleImageView imageView = helper.getView(R.id.item_yhby_order_doctor_civ);

        // A viewer who is the assigned doctor sees the other side: the launching doctor's name,
        // hospital and department, the hospital logo as the avatar, and no level tag.
        if (currentDoctorId == item.getDoctorId()) {
            //接收方
            helper.setGone(R.id.item_yhby_order_doctor_level_tv, false);
            ImageLoader.loadHospitalLogo(imageView, mContext, item.getAtthosLogo());
            helper.setText(R.id.item_yhby_order_doctor_name_tv, item.getLaunchDoctorName());
            helper.setText(R.id.item_yhby_order_doctor_hospital_info_tv, item.getLaunchHospitalName() + " " + item.getLuanchDepartmentName());
        } else {
            //发起方
            if (item.getDoctorId() == 0) {
                ImageLoader.loadHospitalLogo(imageView, mContext, item.getAtthosLogo());
            } else {
                // Other viewers see the assigned doctor's avatar, built from the doctor id, along
                // with that doctor's name, level, hospital and department.
                ImageLoader.loadDoctorAvatar(imageView, mContext, ImageUrls.buildPngUrl(false, item.getDoctorId(), "0"));
            }
            helper.setText(R.id.item_yhby_order_doctor_name_tv, item.getDoctorName());
            // setVisible is needed here because the receiving branch removes the level view, and a
            // recycled row may come from that branch.
            helper.setVisible(R.id.item_yhby_order_doctor_level_tv, true);
            helper.setText(R.id.item_yhby_order_doctor_level_tv, item.getDoctorLevel());
            helper.setText(R.id.item_yhby_order_doctor_hospital_info_tv, item.getDoctorHospitalName() + " " + item.getDoctorDepartmentName());
        }
    }
}
