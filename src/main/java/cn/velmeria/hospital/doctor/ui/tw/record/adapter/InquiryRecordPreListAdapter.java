/*
 * Binds each prescription-order record to one list row. The order state decides the header
 * background, the state, delivery and payment labels, a status hint line, and how the action
 * buttons are shown, enabled and coloured. convert first calls setOrderStateName, whose returned
 * drawable becomes the header background. It then resets every action button to a default look and
 * lets one branch over the orderState and stateReason pair change it. View holders are reused
 * across rows, so each view that a branch changes is first set back to a default; otherwise a row
 * would keep the look of the item it last showed.
 */
package cn.velmeria.hospital.doctor.ui.tw.record.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.prescription.AuditPreProjectItem;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.utils.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Item type is AuditPreProjectItem with the plain BaseViewHolder; the layout id passed to the
 * constructor must contain every view id that convert looks up.
 */
public class InquiryRecordPreListAdapter extends BaseQuickAdapter<AuditPreProjectItem, BaseViewHolder> {

    public InquiryRecordPreListAdapter(int layoutResId, List<AuditPreProjectItem> data) {
        super(layoutResId, data);
    }

    /**
     * 设置配送方式，支付方式，订单状态文字，并返回顶部背景资源
     *
     * @param bean 项目实体类
     */
    private int setOrderStateName(AuditPreProjectItem bean, RelativeLayout layout, TextView stateText, TextView sendText, TextView payTypeText) {
        // Sets the state, delivery and payment labels as a side effect and returns a drawable
        // resource id instead of applying it, so the caller can pass it to setBackgroundRes.
        // States 0 to 3 and any unknown value return the 049eff drawable, while 4 and 5 return the
        // 666666 one; an unknown state also leaves the state label empty.
        int bgColor = 0;
        String state = "";
        String sendType = "";
        String payType = "";
        int orderState = bean.getOrderState();
        if (orderState == 0) {
            state = "订单生成";
            bgColor = R.drawable.bg_solid_049eff_radius_tl_tr_4;
        } else if (orderState == 1) {
            state = "待发货";
            bgColor = R.drawable.bg_solid_049eff_radius_tl_tr_4;
        } else if (orderState == 2) {
            state = "已发货";
            bgColor = R.drawable.bg_solid_049eff_radius_tl_tr_4;
        } else if (orderState == 3) {
            state = "已收货";
            bgColor = R.drawable.bg_solid_049eff_radius_tl_tr_4;
        } else if (orderState == 4) {
            state = "已完成";
            bgColor = R.drawable.bg_solid_666666_radius_tl_tr_4;
        } else if (orderState == 5) {
            state = "订单异常";
            bgColor = R.drawable.bg_solid_666666_radius_tl_tr_4;
        } else {
            bgColor = R.drawable.bg_solid_049eff_radius_tl_tr_4;
        }
        // getDeliveryType must not return null, because a Java switch on a null String throws
        // NullPointerException; any code other than "1", "2" or "3" leaves the delivery label
        // empty.
        switch (bean.getDeliveryType()) {
            case "1":
                sendType = "线上配送";
                break;
            case "2":
                sendType = "线下自提";
                break;
            case "3":
                sendType = "线下配送";
                break;
            default:
                break;
        }
        // Same rule as the delivery switch: a null pay type throws NullPointerException, and an
        // unmatched code leaves the payment label empty.
        switch (bean.getPayType()) {
            case "1":
                payType = "线上支付";
                break;
            case "2":
                payType = "线下支付";
                break;
            case "3":
                payType = "第三方支付";
                break;
        }
        sendText.setText(sendType);
        stateText.setText(state);
        payTypeText.setText(payType);
        return bgColor;
    }

    @Override
    protected void convert(BaseViewHolder holder, AuditPreProjectItem item) {
        // setOrderStateName must run before the branches below, because the timeout branch
        // overwrites the state label it sets. The int it returns is a drawable id; for example,
        // orderState 4 gives bg_solid_666666_radius_tl_tr_4 for the header.
        holder.setBackgroundRes(R.id.item_pre_quick_record_top_rl,
            setOrderStateName(item, holder.getView(R.id.item_pre_quick_record_top_rl),
                holder.getView(R.id.item_pre_quick_record_state_content_tv),
                holder.getView(R.id.item_pre_quick_record_online_pd_tv),
                holder.getView(R.id.item_pre_quick_record_online_pay_tv)));
        // Only isPay 1 counts as paid; any other value, including 0, shows the unpaid label.
        holder.setText(R.id.item_pre_quick_record_is_pay_tv, item.getIsPay() == 1 ? "已支付" : "未支付");
        // Gender 1 gives one label and any other value gives the other; name, sex and age are
        // joined with two spaces, and the age unit follows the number.
        holder.setText(R.id.item_pre_quick_record_patient_info_tv, "患者：" + item.getPatientName() + "  " + (item.getGender() == 1 ? "男" : "女") + "  " + item.getAge() + "岁");
        // The pay time is expected as "yyyy-MM-dd HH:mm:ss" and is cut down to its date part by
        // reformatting it as "yyyy-MM-dd"; an empty value leaves only the prefix.
        holder.setText(R.id.item_pre_quick_record_pay_time_tv, "患者确认/支付时间：" + (StringUtils.isEmpty(item.getPayDt()) ? "" : DateUtils.convertDatePattern(item.getPayDt(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")));

        // Enabled blue default for the original-prescription button, set on every bind so that a
        // holder reused from an rpType 4 row is not left disabled and grey.
        holder.setEnabled(R.id.item_pre_quick_record_original_prescription_tv, true);
        holder.setBackgroundRes(R.id.item_pre_quick_record_original_prescription_tv, R.drawable.bg_solid_2f5fc1_radius_4);
        holder.setTextColor(R.id.item_pre_quick_record_original_prescription_tv, ContextCompat.getColor(mContext, R.color.color_white));
        // rpType 3 and every value other than 4 keep the default look and differ only in label;
        // rpType 4 gets its own label plus the disabled grey look.
        if (item.getRpType() == 3) {
            holder.setText(R.id.item_pre_quick_record_original_prescription_tv, "医嘱原件");
        } else if (item.getRpType() == 4) {
            holder.setText(R.id.item_pre_quick_record_original_prescription_tv, "用药建议");
            holder.setEnabled(R.id.item_pre_quick_record_original_prescription_tv, false);
            holder.setBackgroundRes(R.id.item_pre_quick_record_original_prescription_tv, R.drawable.bg_solid_ededed_radius_4);
            holder.setTextColor(R.id.item_pre_quick_record_original_prescription_tv, ContextCompat.getColor(mContext, R.color.color_999999));
        } else {
            holder.setText(R.id.item_pre_quick_record_original_prescription_tv, "处方原件");
        }

        // The service-complete button starts visible, disabled and grey with the received label;
        // only states 2 and 3 with stateReason 0 enable it.
        holder.setVisible(R.id.item_pre_quick_record_service_complete_tv, true);
        holder.setEnabled(R.id.item_pre_quick_record_service_complete_tv, false);
        holder.setBackgroundRes(R.id.item_pre_quick_record_service_complete_tv, R.drawable.bg_solid_ededed_radius_4);
        holder.setTextColor(R.id.item_pre_quick_record_service_complete_tv, ContextCompat.getColor(mContext, R.color.color_999999));
        holder.setText(R.id.item_pre_quick_record_service_complete_tv, "患者已收货");

        // The visit-manager button starts visible, disabled and grey; only state 4 with
        // stateReason 0 enables it, and its text is never set here, so it comes from the layout.
        holder.setVisible(R.id.item_pre_quick_record_visit_manager_tv, true);
        holder.setEnabled(R.id.item_pre_quick_record_visit_manager_tv, false);
        holder.setBackgroundRes(R.id.item_pre_quick_record_visit_manager_tv, R.drawable.bg_solid_ededed_radius_4);
        holder.setTextColor(R.id.item_pre_quick_record_visit_manager_tv, ContextCompat.getColor(mContext, R.color.color_999999));

        // Each branch needs both orderState and stateReason to match, so any other pair falls into
        // the last, timeout branch; examples are orderState 5 with stateReason 0, or orderState 2
        // with stateReason 1. Example: orderState 1 with stateReason 1 shows the waiting hint and
        // leaves both buttons in their disabled default.
        if (item.getOrderState() == 0 && item.getStateReason() == 0) {
            holder.setText(R.id.item_pre_quick_record_order_state_tv, "*患者已获取订单。");
        } else if (item.getOrderState() == 1 && item.getStateReason() == 0) {
            holder.setText(R.id.item_pre_quick_record_order_state_tv, "*患者已支付订单。");
        } else if (item.getOrderState() == 1 && item.getStateReason() == 1) {
            holder.setText(R.id.item_pre_quick_record_order_state_tv, "*等待发货。");
        } else if (item.getOrderState() == 2 && item.getStateReason() == 0) {
            // 已发货，启用服务完成按钮
            holder.setText(R.id.item_pre_quick_record_order_state_tv, "*经销商已发货，请等待患者取货。");
            // Only the enabled flag and colours change here; the button keeps its default received
            // label.
            holder.setEnabled(R.id.item_pre_quick_record_service_complete_tv, true);
            holder.setBackgroundRes(R.id.item_pre_quick_record_service_complete_tv, R.drawable.bg_solid_2f5fc1_radius_4);
            holder.setTextColor(R.id.item_pre_quick_record_service_complete_tv, ContextCompat.getColor(mContext, R.color.color_white));
        } else if (item.getOrderState() == 3 && item.getStateReason() == 0) {
            // 已收货，启用服务完成按钮
            holder.setText(R.id.item_pre_quick_record_order_state_tv, "*患者已收货，请等待患者就诊。");
            holder.setEnabled(R.id.item_pre_quick_record_service_complete_tv, true);
            holder.setBackgroundRes(R.id.item_pre_quick_record_service_complete_tv, R.drawable.bg_solid_2f5fc1_radius_4);
            holder.setTextColor(R.id.item_pre_quick_record_service_complete_tv, ContextCompat.getColor(mContext, R.color.color_white));
            holder.setText(R.id.item_pre_quick_record_service_complete_tv, "服务完成");
        } else if (item.getOrderState() == 4 && item.getStateReason() == 0) {
            // 已完成 展示访问管理按钮
            holder.setText(R.id.item_pre_quick_record_order_state_tv, "*请协助患者使用相关产品后，再点击服务完成。");
            // Repeats the disabled default explicitly, so the service button shows the completed
            // label but cannot be tapped, while the visit-manager button is the one enabled.
            holder.setEnabled(R.id.item_pre_quick_record_service_complete_tv, false);
            holder.setBackgroundRes(R.id.item_pre_quick_record_service_complete_tv, R.drawable.bg_solid_ededed_radius_4);
            holder.setTextColor(R.id.item_pre_quick_record_service_complete_tv, ContextCompat.getColor(mContext, R.color.color_999999));
            holder.setText(R.id.item_pre_quick_record_service_complete_tv, "服务完成");
            holder.setEnabled(R.id.item_pre_quick_record_visit_manager_tv, true);
            holder.setBackgroundRes(R.id.item_pre_quick_record_visit_manager_tv, R.drawable.bg_solid_2f5fc1_radius_4);
            holder.setTextColor(R.id.item_pre_quick_record_visit_manager_tv, ContextCompat.getColor(mContext, R.color.color_white));
        } else if (item.getOrderState() == 5 && item.getStateReason() == 1) {
            holder.setText(R.id.item_pre_quick_record_order_state_tv, "*患者订单异常，请等待处理。");
            // Both buttons are hidden as well as disabled; the visible defaults set earlier bring
            // them back when this holder is reused for another state.
            holder.setVisible(R.id.item_pre_quick_record_service_complete_tv, false);
            holder.setVisible(R.id.item_pre_quick_record_visit_manager_tv, false);
            holder.setEnabled(R.id.item_pre_quick_record_service_complete_tv, false);
            holder.setEnabled(R.id.item_pre_quick_record_visit_manager_tv, false);
        } else {
            // 订单已超时
            holder.setText(R.id.item_pre_quick_record_order_state_tv, "*患者订单已超时，请联系患者再次到院开方。");
            // Overwrites the header state label that setOrderStateName set, which is why that call
            // comes first.
            holder.setText(R.id.item_pre_quick_record_state_content_tv, "订单超时");
            holder.setVisible(R.id.item_pre_quick_record_service_complete_tv, false);
            holder.setVisible(R.id.item_pre_quick_record_visit_manager_tv, false);
            holder.setEnabled(R.id.item_pre_quick_record_service_complete_tv, false);
            holder.setEnabled(R.id.item_pre_quick_record_visit_manager_tv, false);
        }
        // Taps on these three buttons go to the adapter's item-child click listener; Android
        // delivers no clicks to a disabled view, so the enabled flags set above decide which
        // actions a row offers.
        holder.addOnClickListener(R.id.item_pre_quick_record_original_prescription_tv, R.id.item_pre_quick_record_service_complete_tv, R.id.item_pre_quick_record_visit_manager_tv);
    }

}
