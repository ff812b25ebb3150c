package common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

import cn.velmeria.hospital.doctor.core.entity.dutyclinic.DCDutyVisitPlantItem;
import cn.velmeria.hospital.doctor.util.DocChoiceFollowUpHelper;

/**
 * 随访计划模板选择弹窗: the plan template list popup of {@link DocChoiceFollowUpHelper}, whose
 * tapped plan goes to the listener.
 */
public class FollowUpMenu {

    private Context context;
    private OnVisitPlanSelectedListener listener;
    private View anchor;

    /**
     * @param context  the screen (an activity)
     * @param listener told which plan was tapped
     */
    public FollowUpMenu init(Context context, OnVisitPlanSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        return this;
    }

    /**
     * @param anchor the view the popup is shown over; the screen's window when not set
     */
    public FollowUpMenu setAnchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    /**
     * Shows the popup with the plans.
     */
    public PopupWindow show(List<DCDutyVisitPlantItem> plans) {
        return new DocChoiceFollowUpHelper.DocDCDutyFollowUpBuilder()
                .setActivity((Activity) context, new DocChoiceFollowUpHelper.DocDCDutyFollowUpBuilder.OnDCDutyFolloUpCallback() {
                    @Override
                    public void onDCDutyFolloUpCallback(DCDutyVisitPlantItem info) {
                        listener.onVisitPlanChanged(info);
                    }
                })
                .setParent(anchor)
                .build(plans);
    }

    /**
     * 随访计划选择监听
     */
    public interface OnVisitPlanSelectedListener {
        void onVisitPlanChanged(DCDutyVisitPlantItem visitPlan);
    }
}
