/*
 * Shows a patient record's auxiliary materials as list rows and tracks video downloads for them.
 * convert chooses a row's look from the material type: a server thumbnail for pictures, a fixed
 * icon for most other kinds, and, for videos, a download state kept on each item in a
 * MediaDownloadInfo. bindMediaDownloadInfo sets that state number when a video is first bound,
 * updateMediaDownloadState changes it as the shared downloader reports events, and bindMediaState
 * draws it. The downloader listener stays registered only while the adapter is on a RecyclerView
 * that is attached to a window.
 */
package cn.velmeria.hospital.doctor.ui.emr.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import download.FileDownloader;

import cn.velmeria.doctorlibrary.util.common.FileUtil;
import cn.velmeria.doctorlibrary.util.fileloader.downloader.FileLoadListener;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.consult.AuxiliaryMaterialInfo;
import cn.velmeria.hospital.doctor.view.RoundProgressBar;
import cn.velmeria.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import download.MediaDownloadInfo;
import app.common.ImageLoader;
import app.config.ServerConfig;

public class EMRMedicalMaterialListAdapter extends BaseQuickAdapter<AuxiliaryMaterialInfo, BaseViewHolder> {
    /**
     * App-wide downloader, fetched once in the constructor. windowListener and the RecyclerView
     * attach and detach callbacks below decide when this adapter's listener is registered with it.
     */
    private final FileDownloader downloader;
    /**
     * Turns each downloader event into a state number for updateMediaDownloadState: 1 on start and
     * progress, 2 on success, 3 on failure, 4 on stop.
     */
    private final FileLoadListener loadListener;
    /**
     * The downloader is app-wide, so this list listens to it only while it is shown in a window:
     * a replaced list or a closed screen leaves it.
     */
    private final View.OnAttachStateChangeListener windowListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
            downloader.addListener(loadListener);
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            downloader.removeListener(loadListener);
        }
    };

    public EMRMedicalMaterialListAdapter(int layoutResId, List<AuxiliaryMaterialInfo> data) {
        super(layoutResId, data);
        downloader = AppApplication.getInstance().getManager(FileDownloader.class);
        loadListener = new FileLoadListener() {
            @Override
            public void onLoadFailed(String pathServer, String pathLocal) {
                updateMediaDownloadState(pathServer, 3, 0, 0);
            }

            @Override
            public void onLoadProgressChange(String pathServer, long total, long progress) {
                updateMediaDownloadState(pathServer, 1, total, progress);
            }

            @Override
            public void onLoadStopped(String pathServer) {
                updateMediaDownloadState(pathServer, 4, 0, 0);
            }

            @Override
            public void onLoadSuccessful(String pathLocal) {
                // Success reports only the local path. updateMediaDownloadState matches on the
                // name after the last slash, so the row is found only when that name equals the
                // item's file name.
                updateMediaDownloadState(pathLocal, 2, 0, 0);
            }

            @Override
            public void onStartDownload(String pathServer) {
                updateMediaDownloadState(pathServer, 1, 0, 0);
            }
        };
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnAttachStateChangeListener(windowListener);
        // A view that is already in a window gets no new attach callback, so the listener is added
        // here at once. The window listener then handles any later detach and reattach.
        if (recyclerView.isAttachedToWindow()) {
            downloader.addListener(loadListener);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnAttachStateChangeListener(windowListener);
        // Removing the listener here as well as in the window listener keeps a detached adapter
        // from reacting to downloads even if its old RecyclerView stays on screen.
        downloader.removeListener(loadListener);
    }

    @Override
    public void convert(BaseViewHolder holder, AuxiliaryMaterialInfo item) {
        holder.setText(R.id.item_emr_medical_material_name_tv, item.getMaterialName());
        // The name view is removed (GONE) when the name is empty and shown otherwise.
        holder.setGone(R.id.item_emr_medical_material_name_tv, !StringUtils.isEmpty(item.getMaterialName()));
        // Holders are recycled, so every optional view is first made INVISIBLE and only the views
        // for this material type are shown again.
        holder.setVisible(R.id.item_emr_medical_material_image_iv, false);
        holder.setVisible(R.id.item_emr_medical_material_control_rl, false);
        holder.setVisible(R.id.item_emr_medical_material_media_icon_iv, false);
        holder.setVisible(R.id.item_emr_medical_material_dicom_iv, false);
        if (item.getMaterialType() == 0) {//图片
            holder.setVisible(R.id.item_emr_medical_material_image_iv, true);
            try {
                // The thumbnail URL is built by splitting the path at its last dot and inserting
                // "_s" before the extension, so "a/b/scan.jpg" becomes base + "a/b/scan_s.jpg".
                // With no dot, lastIndexOf returns -1 and substring throws; the catch absorbs this
                // and no image is loaded.
                String pathWithoutExt = item.getMaterialPic().substring(0, item.getMaterialPic().lastIndexOf("."));
                String extension = item.getMaterialPic().substring(item.getMaterialPic().lastIndexOf("."));
                String serviceUrl = ServerConfig.getDfs3004Base() + pathWithoutExt + "_s" + extension;
                ImageLoader.displayImage((ImageView) holder.getView(R.id.item_emr_medical_material_image_iv),
                        mContext, serviceUrl, 10);
            } catch (StringIndexOutOfBoundsException e) {

                e.printStackTrace();
            }
        }
        else if(item.getMaterialType() == 3){//多媒体
            if (item.getMediaType() == 2) {//视频
                holder.setVisible(R.id.item_emr_medical_material_control_rl, true);
                holder.setVisible(R.id.item_emr_medical_material_media_icon_iv, true);
                // Download info is created once per item and then reused, so later binds only
                // redraw the stored state. A cached file on disk gives state 2 at once; otherwise
                // the downloader is asked, and its callback sets the state.
                if (item.getMediaDownloadInfo() == null) {
                    String video = downloader.getCachedFilePath(item.getMaterialPic(), item.getMedicalId());
                    if (FileUtil.isFileExist(video)) {
                        item.setMediaDownloadInfo(new MediaDownloadInfo(item.getMedicalId(), 2, item.getMaterialPic()));
                        bindMediaState(holder, item.getMediaDownloadInfo());
                    } else {
                        downloader.download(item.getMaterialPic(), downloadInfo -> bindMediaDownloadInfo(item, holder, downloadInfo));
                    }
                } else {
                    bindMediaState(holder, item.getMediaDownloadInfo());
                }
            }else if(item.getMediaType()==1){
                holder.setVisible(R.id.item_emr_medical_material_dicom_iv, true);
                holder.setImageResource(R.id.item_emr_medical_material_dicom_iv, R.mipmap.ic_material_media);
            }
        }
        else {
            // Every remaining material type shows the icon view. Type 1 is split by getIsPPT: 0
            // gives the DICOM icon and any other value gives the slide icon.
            holder.setVisible(R.id.item_emr_medical_material_dicom_iv, true);
            switch (item.getMaterialType()) {
                case 1:
                    holder.setImageResource(R.id.item_emr_medical_material_dicom_iv, item.getIsPPT() == 0 ? R.mipmap.ic_material_dicom : R.mipmap.ic_material_ppt);
                    break; // Dicom&PPT
                case 2://数字病理
                    holder.setImageResource(R.id.item_emr_medical_material_dicom_iv, R.drawable.ic_image_consult_wsi);
                    break;
                case 10:
                    holder.setImageResource(R.id.item_emr_medical_material_dicom_iv, R.mipmap.ic_material_ppt);
                    break;
                case 11:
                    holder.setImageResource(R.id.item_emr_medical_material_dicom_iv, R.mipmap.ic_material_chat);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Finds the first video item whose file name matches the reported path and stores the new
     * state, then redraws the whole list. For example, "media/2/clip.mp4" gives "clip.mp4". Sizes
     * are copied only for state 1, so other events keep the last progress values. The loop returns
     * at the first match, so a second item with the same file name is not updated.
     */
    private void updateMediaDownloadState(String pathServer, int state, long total, long progress) {
        if (StringUtils.isEmpty(pathServer)) return;
        String fileName = pathServer.contains("/") ? pathServer.substring(pathServer.lastIndexOf("/") + 1) : "";
        for (AuxiliaryMaterialInfo info : getData()) {
            if (info.getMediaType() == 2 && info.getMediaDownloadInfo() != null
                    && fileName.equals(info.getMediaDownloadInfo().getFileName())) {
                info.getMediaDownloadInfo().setState(state);
                if (state == 1) {
                    info.getMediaDownloadInfo().setTotalSize(total);
                    info.getMediaDownloadInfo().setDownloadedSize(progress);
                }
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Sets the first download state when the downloader answers. If info is given and there is no
     * local file, the state becomes 1 when auto download is on for this path and 0 otherwise; if a
     * local file exists, state 1 becomes 4 when auto download is off. With no info, a new one
     * starts at 1 or 0 by the same test. The result is stored on the item, so later binds skip the
     * downloader.
     */
    private void bindMediaDownloadInfo(AuxiliaryMaterialInfo info, BaseViewHolder viewHolder, MediaDownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            if (!FileUtil.isFileExist(downloader.getLocalFilePath(info.getMaterialPic(), info.getMedicalId()))) {
                downloadInfo.setState(downloader.isAutoDownload(info.getMaterialPic()) ? 1 : 0);

            } else if (downloadInfo.getState() == 1 && !downloader.isAutoDownload(info.getMaterialPic())) {
                downloadInfo.setState(4);
            }
        } else {
            downloadInfo = new MediaDownloadInfo(info.getMedicalId(),
                    downloader.isAutoDownload(info.getMaterialPic()) ? 1 : 0, info.getMaterialPic());
        }

        info.setMediaDownloadInfo(downloadInfo);
        bindMediaState(viewHolder, info.getMediaDownloadInfo());
    }

    /**
     * Draws a stored state: 0 shows the download button, 1 the progress ring with the control
     * hidden, 2 the play button, 3 the retry button and 4 the pause icon. Any other number leaves
     * the views as they are.
     */
    private void bindMediaState(BaseViewHolder viewHolder, MediaDownloadInfo state) {
        switch (state.getState()) {
            case 0:
                viewHolder.setImageResource(R.id.item_emr_medical_material_media_icon_iv, R.drawable.ic_media_not_download);
                viewHolder.setGone(R.id.item_emr_medical_material_pb, false);
                viewHolder.setVisible(R.id.item_emr_medical_material_media_control_iv, true);
                viewHolder.setImageResource(R.id.item_emr_medical_material_media_control_iv, R.drawable.ic_media_download_btn);
                break;
            case 1:
                viewHolder.setImageResource(R.id.item_emr_medical_material_media_icon_iv, R.drawable.ic_media_not_download);
                viewHolder.setVisible(R.id.item_emr_medical_material_pb, true);
                viewHolder.setGone(R.id.item_emr_medical_material_media_control_iv, false);
                RoundProgressBar roundProgressBar = viewHolder.getView(R.id.item_emr_medical_material_pb);
                if (state.getTotalSize() > 0 && state.getDownloadedSize() > 0) {
                    // The percentage uses long integer division: a total of 5000 with 2500
                    // downloaded gives 2500 / (5000 / 100) = 50. The ring stays at 0 until both
                    // sizes are positive.
                    roundProgressBar.setProgress((int) (state.getDownloadedSize() / (state.getTotalSize() / 100)));
                } else {
                    roundProgressBar.setProgress(0);
                }
                break;
            case 2:
                viewHolder.setImageResource(R.id.item_emr_medical_material_media_icon_iv, R.drawable.ic_media_download_success);
                viewHolder.setGone(R.id.item_emr_medical_material_pb, false);
                viewHolder.setVisible(R.id.item_emr_medical_material_media_control_iv, true);
                viewHolder.setImageResource(R.id.item_emr_medical_material_media_control_iv, R.drawable.ic_media_play);
                break;
            case 3:
                viewHolder.setImageResource(R.id.item_emr_medical_material_media_icon_iv, R.drawable.ic_media_download_failed);
                viewHolder.setGone(R.id.item_emr_medical_material_pb, false);
                viewHolder.setVisible(R.id.item_emr_medical_material_media_control_iv, true);
                viewHolder.setImageResource(R.id.item_emr_medical_material_media_control_iv,
                        R.drawable.ic_media_download_retry);
                break;
            case 4:
                viewHolder.setImageResource(R.id.item_emr_medical_material_media_icon_iv,
                        R.drawable.ic_media_not_download);
                viewHolder.setGone(R.id.item_emr_medical_material_pb, false);
                viewHolder.setVisible(R.id.item_emr_medical_material_media_control_iv, true);
                viewHolder.setImageResource(R.id.item_emr_medical_material_media_control_iv,
                        R.drawable.ic_media_download_pause);
                break;
            default:
                break;
        }
    }
}
