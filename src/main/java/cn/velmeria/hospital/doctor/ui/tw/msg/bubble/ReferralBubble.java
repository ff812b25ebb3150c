/*
 * Fills the recommendation card as a referral. The doctor layout shows the target doctor,
 * hospital, price mark and a referral state line. The department layout shows the department name,
 * its image and the same state line. Both fill methods color a mutated copy of a dot drawable and
 * pick one of two state texts by the payload's "ts" value.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.bubble;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgPayload;
import app.common.ImageLoader;

public class ReferralBubble extends RecommendBubble {
    /**
     * These are the only "ts" values the two fill methods handle. Any other value leaves the state
     * view as the layout inflated it.
     */
    public static final int REFERRAL_STATE_NORMAL = 0;//已发起转诊
    public static final int REFERRAL_STATE_AGREE = 1;//已同意转诊


    public ReferralBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }

    @Override
    protected void setInfo() {
        MsgPayload msgPayload = getMsgInfo().getMsgPayload();
        //转诊医生Id
        int tdid = msgPayload.getInt("tdid");
        //转诊医生名称
        String tdn = msgPayload.getString("tdn");
        //转入医院名称
        String tdh = msgPayload.getString("tdh");
        //科室名称
        String td = msgPayload.getString("td");
        //职称
        String tj = msgPayload.getString("tj");
        //转诊状态
        int ts = msgPayload.getInt("ts");

        // A missing "pr" reads as 0.00, which counts as free and hides the cost mark.
        double recommendDoctorPrice = msgPayload.getDouble("pr", 0.00);

        showImage(getMsgInfo().getMsgPayload().getString("tda"), recommendDoctorPrice == 0.00);
        infoText.setText(tdn);
        deptAndJobText.setText(td + " " + tj);
        // An empty or null hospital name hides the line instead of showing blank text.
        if (TextUtils.isEmpty(tdh)) {
            hospitalText.setVisibility(View.GONE);
        } else {
            hospitalText.setVisibility(View.VISIBLE);
            hospitalText.setText(tdh);
        }
        mDescText.setText(AppApplication.getInstance().getString(R.string.health_transfer_tip));
        referralState.setVisibility(View.VISIBLE);
        // mutate gives this drawable its own state, so setting its color does not change other
        // users of the same resource. setBounds is needed because setCompoundDrawables draws with
        // the drawable's existing bounds.
        GradientDrawable drawable = (GradientDrawable) AppApplication.getInstance().getResources().getDrawable(R.drawable.shape_referral_red_point).mutate();
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        if (ts == REFERRAL_STATE_NORMAL) {
            drawable.setColor(Color.parseColor("#F2554E"));
            referralState.setCompoundDrawables(drawable, null, null, null);
            referralState.setText(R.string.msg_have_send_referral);
        } else if (ts == REFERRAL_STATE_AGREE) {
            drawable.setColor(Color.parseColor("#ff9d03"));
            referralState.setCompoundDrawables(drawable, null, null, null);
            referralState.setText(R.string.msg_have_agree);
        }
    }


    @Override
    protected void setDepartmentInfo() {
        MsgPayload msgPayload = getMsgInfo().getMsgPayload();
        //科室
        infoText.setText(msgPayload.getString("tds"));

        //图片
        String url = msgPayload.getString("tda");

        // Without a URL no load is started, so the image view keeps what the layout set.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.loadImage(asyncImageView, R.drawable.department_default_icon, R.drawable.department_default_icon, url);
        }

        int ts = msgPayload.getInt("ts");

        GradientDrawable drawable = (GradientDrawable) AppApplication.getInstance().getResources().getDrawable(R.drawable.shape_referral_red_point).mutate();
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        if (ts == REFERRAL_STATE_NORMAL) {
            drawable.setColor(Color.parseColor("#F2554E"));
            referralState.setCompoundDrawables(drawable, null, null, null);
            referralState.setText(R.string.msg_have_send_referral);
        } else if (ts == REFERRAL_STATE_AGREE) {
            drawable.setColor(Color.parseColor("#049EFF"));
            referralState.setCompoundDrawables(drawable, null, null, null);
            referralState.setText(R.string.msg_user_have_agree);
        }
    }
}
