package download;

import android.content.Context;
import android.content.Intent;

import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.ui.rounds.FirstJourneyPicBrowseActivity;

import java.util.ArrayList;

import app.config.ServerConfig;

/**
 * 病历多媒体资料下载服务
 * <p>
 * What a tap on a record's media does: start the download of a file that is not on the device yet
 * (the shared {@link FileDownloader} keeps it and tells the lists), or show a picture.
 */
public class MediaDownloader {

    public void download(MediaDownloadInfo info) {
        AppApplication.getInstance().getManager(FileDownloader.class).start(info);
    }

    /**
     * Opens the picture browser on the server copy of one material picture.
     */
    public void previewPicture(String materialPic) {
        Context context = AppApplication.getInstance().getApplicationContext();
        ArrayList<String> dataList = new ArrayList<>();
        ArrayList<String> urlList = new ArrayList<>();
        dataList.add(materialPic);
        urlList.add(ServerConfig.getDfs3035Base() + materialPic);
        Intent intent = new Intent(context, FirstJourneyPicBrowseActivity.class);
        intent.putExtra("extra_data_key_first_journey_pic_list", dataList);
        intent.putExtra("extra_data_key_server_url", urlList);
        intent.putExtra("extra_data_key_index", 0);
        // Started from the application, which has no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
