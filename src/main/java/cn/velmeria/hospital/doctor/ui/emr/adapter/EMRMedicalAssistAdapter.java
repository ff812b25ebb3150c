/*
 * Binds each medical-assist row to its title, a four-column grid of material thumbnails and a fold
 * toggle. It routes a tap on a thumbnail to a picture browser, a video player or a web page.
 * convert builds a new inner EMRMedicalMaterialListAdapter on every bind and wires both its item
 * clicks and the fold control; onUnfoldClick then swaps that inner adapter's data in place.
 * Material taps branch on material type and, for media type 2, on the download status held in the
 * material's MediaDownloadInfo. MediaDownloader is fetched once in the constructor and is shared
 * by downloading and previewing.
 */
package cn.velmeria.hospital.doctor.ui.emr.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import download.MediaDownloadInfo;
import download.MediaDownloader;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialInfo;
import cn.velmeria.hospital.doctor.core.entity.emr.EMRMedicalAssistInfo;
import cn.velmeria.hospital.doctor.ui.consult.VideoPlayerActivity;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;
import cn.velmeria.hospital.doctor.ui.user.BrowserActivity;
import cn.velmeria.utils.RecyclerViewLayoutManagers;
import cn.velmeria.utils.StringUtils;

import app.config.ServerConfig;

import storage.StorageManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EMRMedicalAssistAdapter extends BaseQuickAdapter<EMRMedicalAssistInfo, BaseViewHolder> {

    /**
     * When true, a tap on a type-3 material only shows a toast and returns before any download or
     * playback.
     */
    private boolean videoPlayDisabled = false;

    /**
     * Looked up from the application's service registry in the constructor; download and picture
     * preview calls both go through this one instance.
     */
    private MediaDownloader mediaDownloader;

    public EMRMedicalAssistAdapter(int layoutResId, List<EMRMedicalAssistInfo> data) {
        super(layoutResId, data);
        mediaDownloader = AppApplication.getInstance().getService(MediaDownloader.class);
    }

    /**
     * Used alike for status values 0, 3 and 4 in onMaterialClick, so starting, restarting and
     * resuming all take the same call.
     */
    private void startDownload(MediaDownloadInfo mediaDownloadInfo) {
        mediaDownloader.download(mediaDownloadInfo);
    }

    /**
     * adp_ is the inner adapter that received the tap, the same object as adapter, so position
     * indexes the shown list. That list is either the full material list or its first four
     * entries, so the same position also indexes medicalInfo's full materials.
     */
    private void onMaterialClick(EMRMedicalMaterialListAdapter adapter, EMRMedicalAssistInfo medicalInfo, BaseQuickAdapter adp_, View view_, int position) {
        AuxiliaryMaterialInfo info_ = (AuxiliaryMaterialInfo) adp_.getItem(position);
        if (info_.getMaterialType() == 0) {
            // Pictures from every row of this adapter are gathered, not only the tapped row's, so
            // the browser can page across all groups.
            List<EMRMedicalAssistInfo> medicalDatas = getData();
            List<AuxiliaryMaterialInfo> materialInfos = new ArrayList<>();
            for (EMRMedicalAssistInfo medical : medicalDatas) {
                materialInfos.addAll(medical.getMaterials());
            }
            // browsePictures opens at the first picture whose name equals the tapped one, or at
            // index 0 if none matches.
            browsePictures(materialInfos, adapter.getItem(position).getMaterialPic());
        } else if (info_.getMaterialType() == 3) {
            if (videoPlayDisabled) {
                Toast.makeText(mContext, R.string.video_room_toast_cannot_play_video, Toast.LENGTH_SHORT).show();
                return;
            }
            Logger.logD("tag_appointment", "onStartDownload--》info:" + info_ + ",info.getMediaDownloadInfo():" + info_.getMediaDownloadInfo());
            // Media type 2 goes through the download status switch; any other media type opens the
            // player straight away with a local path and a server URL.
            if (info_.getMediaType() == 2) {
                // With no download info attached, the tap does nothing.
                if (info_.getMediaDownloadInfo() != null) {
                    // act on the current download state of the media
                    switch (info_.getMediaDownloadInfo().getStatus()) {
                        // Status 0, 3 and 4 all start the download, 1 previews the material's
                        // picture and 2 plays the video; any other status matches no case and does
                        // nothing.
                        case 0:
                            startDownload(info_.getMediaDownloadInfo());
                            break;
                        case 1:
                            openPicture(info_.getMaterialPic());
                            break;
                        case 2:
                            playVideo(info_);
                            break;
                        case 3:
                            Logger.logI("tag_appointment", "重新下载");
                            startDownload(info_.getMediaDownloadInfo());
                            break;
                        case 4:
                            Logger.logI("tag_appointment", "继续下载");
                            startDownload(info_.getMediaDownloadInfo());
                            break;
                    }
                }
            } else {
                // Same derivation as playVideo: both strings stay empty when the material has no
                // file name, and the player is still started with them.
                String videoPath = "";
                String url = "";
                if (!TextUtils.isEmpty(info_.getMaterialPic())) {
                    videoPath = StorageManager.getInstance().getMediaPath(info_.getMaterialPic(), info_.getMedicalId() + "");
                    url = ServerConfig.getDfsBase() + "3004/1/" + info_.getMaterialPic();
                }

                Intent intent_ = new Intent();
                intent_.setClass(mContext, VideoPlayerActivity.class);
                intent_.putExtra("extra_data_key_media_title", info_.getMaterialName());
                intent_.putExtra("extra_data_key_media_type", info_.getMediaType());
                intent_.putExtra("extra_data_key_media_path", videoPath);
                intent_.putExtra("extra_data_key_media_url", url);
                mContext.startActivity(intent_);
            }

        } else {
            // Every material type other than 0 and 3 opens the material's dicom string as a URL in
            // the in-app browser.
            Intent intent_ = new Intent();
            intent_.setClass(mContext, BrowserActivity.class);
            intent_.putExtra("extra_data_key_loading_url", medicalInfo.getMaterials().get(position).getDicom());
            mContext.startActivity(intent_);
        }
    }

    /**
     * Flips the row's fold flag, updates its label and arrow, and resets the existing inner
     * adapter's data instead of rebinding the row. The flag lives on the item, so convert restores
     * the same state when the row is bound again.
     */
    private static void onUnfoldClick(EMRMedicalAssistInfo medicalInfo, BaseViewHolder helper, EMRMedicalMaterialListAdapter adapter, View view) {
        medicalInfo.setUnfold(!medicalInfo.isUnfold());
        helper.setText(R.id.item_emr_medical_assist_unfold_tv, medicalInfo.isUnfold() ? "收起" : "展开");
        helper.setImageResource(R.id.item_emr_medical_assist_unfold_icon_iv, medicalInfo.isUnfold() ? R.mipmap.ic_emr_blue_line_up_arrow : R.mipmap.ic_emr_blue_down_arrow);
        // With four or fewer materials the full list is used either way; subList(0, 4) is a view
        // of the item's list, e.g. six materials show four when folded and six when unfolded.
        adapter.setNewData(medicalInfo.isUnfold() || medicalInfo.getMaterials().size() <= 4 ? medicalInfo.getMaterials() : medicalInfo.getMaterials().subList(0, 4));

    }


    private void openPicture(String materialPic) {
        mediaDownloader.previewPicture(materialPic);
    }

    /**
     * The local path comes from StorageManager keyed by file name and medical id, and the URL is
     * the DFS base, a fixed path segment and the file name; the player receives both.
     */
    private void playVideo(AuxiliaryMaterialInfo auxiliaryMaterialInfo) {
        String videoPath = "";
        String url = "";
        if (!TextUtils.isEmpty(auxiliaryMaterialInfo.getMaterialPic())) {
            videoPath = StorageManager.getInstance().getMediaPath(auxiliaryMaterialInfo.getMaterialPic(), auxiliaryMaterialInfo.getMedicalId() + "");
            url = ServerConfig.getDfsBase() + "3004/1/" + auxiliaryMaterialInfo.getMaterialPic();
        }

        Logger.logD("tag_appointment", "-->path:" + videoPath);
        Intent intent_ = new Intent();
        intent_.setClass(mContext, VideoPlayerActivity.class);
        intent_.putExtra("extra_data_key_media_title", auxiliaryMaterialInfo.getMaterialName());
        intent_.putExtra("extra_data_key_media_type", auxiliaryMaterialInfo.getMediaType());
        intent_.putExtra("extra_data_key_media_path", videoPath);
        intent_.putExtra("extra_data_key_media_url", url);
        mContext.startActivity(intent_);
    }

    /**
     * Keeps only type-0 materials and builds parallel lists of file names and full URLs under
     * ServerConfig.getDfs3035Base(), so index i in one list matches index i in the other.
     */
    private void browsePictures(List<AuxiliaryMaterialInfo> medicalMaterialList, String path) {

        ArrayList<String> dataList = new ArrayList<>();
        ArrayList<String> urlList = new ArrayList<>();
        for (AuxiliaryMaterialInfo i : medicalMaterialList) {
            if (i.getMaterialType() == 0) {
                dataList.add(i.getMaterialPic());
                urlList.add(ServerConfig.getDfs3035Base() + i.getMaterialPic());
            }
        }

        Intent intent = new Intent(mContext, FirstJourneyPicBrowseActivity.class);
        intent.putExtra("extra_data_key_first_journey_pic_list", dataList);
        intent.putExtra("extra_data_key_server_url", urlList);
        // A path that is absent from the filtered names falls back to index 0; a name that appears
        // twice resolves to its first occurrence.
        intent.putExtra("extra_data_key_index", dataList.contains(path) ? dataList.indexOf(path) : 0);
        mContext.startActivity(intent);
    }


    @Override
    protected void convert(BaseViewHolder helper, EMRMedicalAssistInfo item) {
        helper.setText(R.id.item_emr_medical_assist_title_tv, item.getTitle());
        // setGone takes a visibility flag: the title shows only when it is non-empty, and the fold
        // control on the next line only when there are more than four materials.
        helper.setGone(R.id.item_emr_medical_assist_title_tv, !StringUtils.isEmpty(item.getTitle()));
        helper.setGone(R.id.item_emr_medical_assist_unfold_ll, item.getMaterials().size() > 4);

        // A fresh inner adapter is built on every bind, and the list holds four items at most unless the row is unfolded.
        // The four here, the four columns and the four in onUnfoldClick go together.
        EMRMedicalMaterialListAdapter medicalMaterialListAdapter = new EMRMedicalMaterialListAdapter(R.layout.item_emr_medical_material, !item.isUnfold() && item.getMaterials().size() > 4 ? item.getMaterials().subList(0, 4) : item.getMaterials());
        RecyclerView medicalMaterialListRv = helper.getView(R.id.item_emr_medical_assist_material_rv);
        // Four columns match the four-item cap used while folded, so a folded row fills exactly
        // one grid line.
        medicalMaterialListRv.setLayoutManager(RecyclerViewLayoutManagers.createGridLayoutManager(mContext, 4));
        medicalMaterialListRv.setAdapter(medicalMaterialListAdapter);
        // The listener captures this bind's item and inner adapter, so a recycled holder gets
        // fresh ones on its next bind.
        medicalMaterialListAdapter.setOnItemClickListener((adapter_, view_, position) -> {
            onMaterialClick(medicalMaterialListAdapter, item, adapter_, view_, position);
        });
        // Label and arrow mirror onUnfoldClick, so a rebound row shows the fold state stored on
        // its item.
        helper.setText(R.id.item_emr_medical_assist_unfold_tv, item.isUnfold() ? "收起" : "展开");
        helper.setImageResource(R.id.item_emr_medical_assist_unfold_icon_iv, item.isUnfold() ? R.mipmap.ic_emr_blue_line_up_arrow : R.mipmap.ic_emr_blue_down_arrow);
        helper.getView(R.id.item_emr_medical_assist_unfold_ll).setOnClickListener(view -> {
            onUnfoldClick(item, helper, medicalMaterialListAdapter, view);
        });
    }
}
