/*
 * Shows a referral as a card, reusing RecommendBubble's layout choice and widget lookup but
 * reading referral keys from the payload. bindInfo fills the doctor card and bindExtra the
 * department card. Both paint a state label whose dot color and text follow ts.
 */
package chat.bubble;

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

    public ReferralBubble(MsgInfo msgInfo) {
        super(msgInfo);
    }

    @Override
    protected void bindInfo() {

        MsgPayload payload = getMsgInfo().getMsgPayload();
        payload.getInt("tdid");
        String name = payload.getString("tdn");
        String hospital = payload.getString("tdh");
        String dept = payload.getString("td");
        String job = payload.getString("tj");
        int state = payload.getInt("ts");
        // A missing pr reads as 0, which loadAvatar treats as free, so the cost badge is hidden.
        double price = payload.getDouble("pr", 0);
        loadAvatar(getMsgInfo().getMsgPayload().getString("tda"), price == 0);
        infoView.setText(name);
        deptView.setText(dept + " " + job);
        //当医院信息为空时将此view隐藏
        if (TextUtils.isEmpty(hospital)){
            hospitalView.setVisibility(View.GONE);
        }else {
            hospitalView.setVisibility(View.VISIBLE);
            hospitalView.setText(hospital);
        }
        descView.setText(AppApplication.getInstance().getString(R.string.health_transfer_tip));
        // The label is made visible here. For a ts other than 0 or 1 it keeps the layout's own
        // text and drawable, since createView always inflates a fresh view.
        stateView.setVisibility(View.VISIBLE);

        // mutate gives this label its own drawable, so setColor leaves the shared resource
        // unchanged. Explicit bounds are needed because setCompoundDrawables, unlike the
        // intrinsic-bounds variant, draws with the drawable's current bounds.
        GradientDrawable drawable = (GradientDrawable) AppApplication.getInstance().getResources().getDrawable(R.drawable.shape_referral_red_point).mutate();
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        if (state == 0) {
            drawable.setColor(Color.parseColor("#F2554E"));
            stateView.setCompoundDrawables(drawable, null, null, null);
            stateView.setText(R.string.msg_have_send_referral);
        } else if (state == 1) {
            drawable.setColor(Color.parseColor("#ff9d03"));
            stateView.setCompoundDrawables(drawable, null, null, null);
            stateView.setText(R.string.msg_have_agree);
        }
    }

    @Override
    protected void bindExtra() {
        MsgPayload payload = getMsgInfo().getMsgPayload();
        infoView.setText(payload.getString("tds"));
        String url = payload.getString("tda");
        // With no department image URL, the layout's default image stays in place and the loader
        // is not called.
        if (!TextUtils.isEmpty(url)){
            ImageLoader.loadImage(avatarView, R.drawable.department_default_icon, R.drawable.department_default_icon, url);
        }
        int state = payload.getInt("ts");
        GradientDrawable drawable = (GradientDrawable) AppApplication.getInstance().getResources().getDrawable(R.drawable.shape_referral_red_point).mutate();
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        if (state == 0) {
            drawable.setColor(Color.parseColor("#F2554E"));
            stateView.setCompoundDrawables(drawable, null, null, null);
            stateView.setText(R.string.msg_have_send_referral);
        } else if (state == 1) {
            // The agreed state here uses a different color and text resource than in bindInfo.
            drawable.setColor(Color.parseColor("#049EFF"));
            stateView.setCompoundDrawables(drawable, null, null, null);
            stateView.setText(R.string.msg_user_have_agree);
        }
    }
}
