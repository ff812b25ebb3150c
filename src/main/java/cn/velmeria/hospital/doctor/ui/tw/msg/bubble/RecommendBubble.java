/*
 * Shows a recommendation card for either a department or a doctor, chosen by the payload's "tt"
 * value. A value of 2 selects the department layout and setDepartmentInfo; any other value selects
 * the doctor layout and setInfo. A fresh layout is inflated on every attach, so a passed view is
 * never reused. The view fields are protected and filled per layout, which lets subclasses
 * override the two fill methods and reach the same views.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.bubble;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgPayload;
import cn.velmeria.hospital.doctor.ui.tw.msg.sender.RecommendMsgSender;
import app.common.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class RecommendBubble extends BubbleContent {

    protected CircleImageView asyncImageView;
    protected TextView infoText;//姓名
    protected TextView hospitalText;//医院
    protected TextView deptAndJobText;//科室和职称
    protected TextView mDescText;
    protected TextView referralState;
    protected ImageView mCostView;

    public RecommendBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }

    @Override
    public View onAttachBubble(LayoutInflater inflater, View bubbleContentView, ViewGroup parentView) {
        // The department branch assigns only the image, info text and state views. The cost,
        // hospital, department-and-job and description fields keep whatever they held before, so
        // department filling must touch only those three.
        if (getMsgInfo().getMsgPayload().getInt("tt") == 2) {
            bubbleContentView = inflater.inflate(R.layout.view_referral_department_bubble, parentView, false);
            asyncImageView = bubbleContentView.findViewById(R.id.department_img_view);
            infoText = bubbleContentView.findViewById(R.id.tv_referral_department_content);
            referralState = bubbleContentView.findViewById(R.id.referral_department_state);
            setDepartmentInfo();
        } else {
            bubbleContentView = inflater.inflate(R.layout.view_recommend_bubble, parentView, false);
            asyncImageView = bubbleContentView.findViewById(R.id.avatar_recommend_view);
            mCostView = bubbleContentView.findViewById(R.id.cost_view);
            infoText = bubbleContentView.findViewById(R.id.tv_info);
            hospitalText = bubbleContentView.findViewById(R.id.tv_hospital);
            referralState = bubbleContentView.findViewById(R.id.referral_state);
            deptAndJobText = bubbleContentView.findViewById(R.id.tv_dept_and_job);
            mDescText = bubbleContentView.findViewById(R.id.tv_desc);

            setInfo();
        }
        return bubbleContentView;
    }

    /**
     * Needs mCostView, which only the doctor layout assigns. A free doctor hides the cost mark.
     */
    protected void showImage(String headPic, boolean isFree) {
        ImageLoader.loadImage(asyncImageView, R.mipmap.ic_user_default_man, R.mipmap.ic_user_default_man, headPic);
        mCostView.setVisibility(isFree ? View.GONE : View.VISIBLE);
    }

    protected void setInfo() {

        MsgPayload msgPayload = getMsgInfo().getMsgPayload();
        String cdctn = msgPayload.getString("cdn");//姓名
        String cdcgn = msgPayload.getString("cdh");//医院
        String cdcd = msgPayload.getString("cdd");// 科室
        String cdcj = msgPayload.getString("cdj");// 职称

        infoText.setText(cdctn);
        // Department and job title are joined with a single space.
        deptAndJobText.setText(cdcd + " " + cdcj);


        // A missing "cdp" reads as 0.00, so the card counts as free. For example, no price hides
        // the cost view, while 25.5 shows it.
        double recommendDoctorPrice = msgPayload.getDouble("cdp", 0.00);

        showImage(getMsgInfo().getMsgPayload().getString("cda"), recommendDoctorPrice == 0.00);

        hospitalText.setText(cdcgn);
        mDescText.setText(AppApplication.getInstance().getString(R.string.health_recomond_tip));
    }

    @Override
    public void onDetachBubble() {

    }

    @Override
    public void onResendMessage() {
        new RecommendMsgSender(getMsgInfo().getLocalId()).start();
    }

    @Override
    public int getPositionMode() {
        return 1;
    }

    /**
     * Empty here, so a department card from this class shows only the freshly inflated layout.
     */
    protected void setDepartmentInfo() {
    }
}
