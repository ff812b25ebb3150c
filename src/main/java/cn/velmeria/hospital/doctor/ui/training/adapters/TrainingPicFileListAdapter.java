/*
 * Shows training attachment files as images. Each row loads its file's URL into the row image view
 * through the shared image loader, with no text, click or state bound.
 */
package cn.velmeria.hospital.doctor.ui.training.adapters;

import app.common.ImageLoader;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDailyFile;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TrainingPicFileListAdapter extends BaseQuickAdapter<TrainDailyFile, BaseViewHolder> {

    public TrainingPicFileListAdapter(int layoutResId, List<TrainDailyFile> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainDailyFile item) {
        // The URL is passed through as stored.
        ImageLoader.loadImage(helper.getView(R.id.item_iv), item.getFileUrl());
    }
}
