/*
 * Renders a recommendation card in one of two layouts, chosen by the payload's tt value.
 * createView inflates the chosen layout, stores its widgets in protected fields, then calls
 * bindInfo for the doctor card or bindExtra when tt is 2. Both are hooks that ReferralBubble
 * overrides with its own payload keys. reportRead sends a DoctorCardMessageSender for the local
 * id.
 */
package chat.bubble;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgPayload;

import de.hdodenhof.circleimageview.CircleImageView;

import app.message.send.DoctorCardMessageSender;

import app.common.ImageLoader;

public class RecommendBubble extends MessageBubble {

    protected CircleImageView avatarView;
    protected ImageView costView;
    protected TextView infoView;
    protected TextView hospitalView;
    protected TextView stateView;
    protected TextView deptView;
    protected TextView descView;

    @Override
    public View createView(LayoutInflater inflater, View view, ViewGroup parent) {


        // The passed view is never reused: each call inflates afresh, so a recycled view of the
        // other layout is never bound with the wrong widgets.
        int findDoctorType = getMsgInfo().getMsgPayload().getInt("tt");
        if (findDoctorType == 2) {
            //科室转诊类型的消息
            view = inflater.inflate(R.layout.view_referral_department_bubble, parent, false);
            // The department layout has no cost, hospital, dept or desc views; those fields are
            // not looked up here, so bindExtra must not touch them.
            avatarView = view.findViewById(R.id.department_img_view);
            infoView = view.findViewById(R.id.tv_referral_department_content);
            stateView = view.findViewById(R.id.referral_department_state);
            bindExtra();
        } else {
            view = inflater.inflate(R.layout.view_recommend_bubble, parent, false);

            avatarView = view.findViewById(R.id.avatar_recommend_view);
            costView = view.findViewById(R.id.cost_view);
            infoView = view.findViewById(R.id.tv_info);
            hospitalView = view.findViewById(R.id.tv_hospital);
            stateView = view.findViewById(R.id.referral_state);
            deptView = view.findViewById(R.id.tv_dept_and_job);
            descView = view.findViewById(R.id.tv_desc);
            bindInfo();
        }

        return view;
    }

    @Override
    public void recycle() {

    }

    @Override
    public int getDirection() {
        return 1;
    }

    @Override
    public void reportRead() {
        // 上报已读
        DoctorCardMessageSender sender = new DoctorCardMessageSender(getMsgInfo().getLocalId());
        sender.send();
    }

    protected void bindInfo() {
        MsgPayload payload = getMsgInfo().getMsgPayload();

        String name = payload.getString("cdn");
        String hospital = payload.getString("cdh");
        String dept = payload.getString("cdd");
        String job = payload.getString("cdj");
        infoView.setText(name);
        deptView.setText(dept + " " + job);
        // A missing cdp reads as 0 and counts as free: with 0 the cost badge is hidden, with 12.5
        // it is shown.
        double price = payload.getDouble("cdp", 0);
        loadAvatar(getMsgInfo().getMsgPayload().getString("cda"), price == 0);
        hospitalView.setText(hospital);
        descView.setText(AppApplication.getInstance().getString(R.string.health_recomond_tip));
    }

    /**
     * Empty here, so a tt 2 message bound by this class shows only the department layout's own
     * content.
     */
    protected void bindExtra() {

    }

    /**
     * Needs costView, which only the doctor-card layout provides; the default man icon serves as
     * both the placeholder and the error image.
     */
    protected void loadAvatar(String avatarUrl, boolean isFree) {
        ImageLoader.loadImage(avatarView, R.mipmap.ic_user_default_man, R.mipmap.ic_user_default_man, avatarUrl);
        costView.setVisibility(isFree ? View.GONE : View.VISIBLE);
    }

    public RecommendBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }
}
