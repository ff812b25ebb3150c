/*
 * Binds one recommended doctor per row: name, department, job title, hospital and expertise text,
 * a state badge, an avatar, a cost mark and a level icon. bindStateView turns the online and
 * business states into the badge's text, colour and background. The avatar falls back to a male or
 * female default by gender, and the cost mark depends on the price string.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.common.ImageLoader;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.RecommendDoctorInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectDoctorAdapter extends BaseQuickAdapter<RecommendDoctorInfo, BaseViewHolder> {

    public SelectDoctorAdapter(int layoutResId, @Nullable List<RecommendDoctorInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RecommendDoctorInfo recommendDoctorInfo) {
        holder.setText(R.id.tv_name, recommendDoctorInfo.getDocName());
        holder.setText(R.id.tv_dept, recommendDoctorInfo.getDepartment());
        holder.setText(R.id.tv_job_and_hospital, recommendDoctorInfo.getJobTitle());
        holder.setText(R.id.tv_hospital, recommendDoctorInfo.getHospital());
        bindStateView(recommendDoctorInfo.getImOnlineState(), recommendDoctorInfo.getImBusinessState(),
                holder.getView(R.id.tv_state));
        holder.setText(R.id.tv_good_at, recommendDoctorInfo.getGoodAt());
        // Gender 1 picks the male default for both fallback arguments; any other value picks the
        // female one.
        ImageLoader.loadImage(holder.getView(R.id.avatar_view),
                recommendDoctorInfo.getGender() == 1 ? R.mipmap.ic_user_default_man : R.mipmap.ic_user_default_woman,
                recommendDoctorInfo.getGender() == 1 ? R.mipmap.ic_user_default_man : R.mipmap.ic_user_default_woman,
                recommendDoctorInfo.getDocFace());
        // The price arrives as a string: "0" or "0.00" hides the cost mark, and "15" shows it.
        // Double.parseDouble throws NumberFormatException on non-numeric text and
        // NullPointerException on null, which ends the bind.
        double price = Double.parseDouble(recommendDoctorInfo.getImPrice());
        holder.getView(R.id.cost_view).setVisibility(price == 0 ? View.GONE : View.VISIBLE);
        // Only doctor level 2 shows the level icon.
        holder.getView(R.id.iv_doctor_level).setVisibility(recommendDoctorInfo.getDoctorLevel() == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Offline (1) wins over any business state. Otherwise, 0, 101 and 103 each get their own text,
     * colour and shape. 102 and unknown values fall to the defaults: empty text, black, and a null
     * background, which removes the badge's shape.
     */
    private void bindStateView(int imOnlineState, int imBusinessState, TextView stateView) {
        String content = "";
        int color = Color.BLACK;
        Drawable background = null;
        // 登陆状态：1 离线
        if (imOnlineState == 1) {
            content = mContext.getString(R.string.select_doctor_state_offline);
            color = Color.parseColor("#999999");
            background = ContextCompat.getDrawable(mContext, R.drawable.offline_shape);
        } else {
            // 0、空闲；101、预约问诊；103、休息中
            switch (imBusinessState) {
                case 0:
                    content = mContext.getString(R.string.select_doctor_state_online);
                    color = mContext.getResources().getColor(R.color.color_049EFF);
                    background = ContextCompat.getDrawable(mContext, R.drawable.online_shape);
                    break;
                case 101:
                    content = mContext.getString(R.string.select_doctor_state_appointinouiry);
                    color = Color.parseColor("#66b3ff");
                    background = ContextCompat.getDrawable(mContext, R.drawable.appoint_shape);
                    break;
                case 103:
                    content = mContext.getString(R.string.select_doctor_state_reset);
                    color = Color.parseColor("#ff8800");
                    background = ContextCompat.getDrawable(mContext, R.drawable.rest_shape);
                    break;
                case 102:
                default:
                    break;
            }
        }
        stateView.setTextColor(color);
        stateView.setBackground(background);
        stateView.setText(content);
    }
}
