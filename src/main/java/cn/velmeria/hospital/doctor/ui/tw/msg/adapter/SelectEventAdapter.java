/*
 * Binds one recommended event per row: the activity picture loads into the avatar view with the
 * male default mipmap in both fallback slots, and the title and description fill their text views.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.ImageLoader;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.tw.RecommendEventInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectEventAdapter extends BaseQuickAdapter<RecommendEventInfo, BaseViewHolder> {

    /**
     * The layout and list go straight to BaseQuickAdapter; this adapter keeps no state of its own.
     */
    public SelectEventAdapter(int layoutResId, @Nullable List<RecommendEventInfo> data) {
        super(layoutResId, data);


    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, RecommendEventInfo recommendEventInfo) {
        ImageLoader.loadImage(baseViewHolder.getView(R.id.avatar_view), R.mipmap.ic_user_default_man,
                R.mipmap.ic_user_default_man, recommendEventInfo.getActivityPicAddress());
        baseViewHolder.setText(R.id.tv_activity_name, recommendEventInfo.getActivityTitle());
        baseViewHolder.setText(R.id.tv_activity_describe, recommendEventInfo.getActivityDescribe());
    }
}
