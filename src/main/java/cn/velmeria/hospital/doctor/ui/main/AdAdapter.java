/*
 * Binds home-page banner entries to image views. Each row hands loadImage both a local path and a
 * server URL with caching turned off, then sets a click handler that routes by the entry's link
 * type. Type 1 opens the link in BrowserActivity, 2 reads a doctor id from JSON and opens
 * DoctorDetailActivity, 3 opens a numeric course in CollegeVideoPlayerActivity, and 4 opens a PDF
 * viewer or the browser. An empty link or any other type does nothing.
 */
package cn.velmeria.hospital.doctor.ui.main;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.utils.StringUtils;
import cn.velmeria.doctorlibrary.util.imageloader.view.AsyncImageView;
import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppConfig;
import cn.velmeria.hospital.doctor.core.entity.common.BannerAndQuickEnterInfo;
import cn.velmeria.hospital.doctor.core.manager.storage.SdManager;
import cn.velmeria.hospital.doctor.ui.PDFViewActivity;
import cn.velmeria.hospital.doctor.ui.college.CollegeVideoPlayerActivity;
import cn.velmeria.hospital.doctor.ui.doctor.DoctorDetailActivity;
import cn.velmeria.hospital.doctor.ui.user.BrowserActivity;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轮播图适配器
 */
public class AdAdapter extends SimpleBaseAdapter<BannerAndQuickEnterInfo, AdAdapter.ViewHolder> {

    private Context mContext;

    public AdAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_homepage_banner;
    }

    @Override
    protected void bindView(ViewHolder viewHolder, final BannerAndQuickEnterInfo bannerInfo, int position) {
        // The local path is the banner folder plus the picture path with its extension cut off:
        // for picture path "a/b.jpg", the text from the last dot, ".jpg", is removed, giving the
        // folder plus "a/b"; replace removes every occurrence of that suffix text, not only the
        // last.
        String localPath = SdManager.getInstance().getBannerPath() + bannerInfo.getPicturePath();
        localPath = localPath.replace(localPath.substring(localPath.lastIndexOf(".")), "");
        String serverPath = AppConfig.getBannerDownloadUrl();
        // The server URL is the download base, then "0/", then the picture path unchanged,
        // extension included.
        serverPath = serverPath + "0/" + bannerInfo.getPicturePath();
        viewHolder.mBannerImageAiv.setDiskCacheEnable(false);
        viewHolder.mBannerImageAiv.setMemoryCacheEnable(false);
        viewHolder.mBannerImageAiv.loadImage(localPath, serverPath);
        // Rebinding a recycled view sets a new listener, so a click always acts on the entry last
        // bound to that view.
        registerClickListener(bannerInfo, viewHolder.mBannerImageAiv);
    }

    @NonNull
    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    public class ViewHolder {
        @FindViewById(R.id.item_homepage_banner_aiv)
        private AsyncImageView mBannerImageAiv;
    }

    /**
     * 注册图片的点击事件
     * @param bannerInfo 广告字段
     * @param asyncImageView 图片控件
     */
    private void registerClickListener(final BannerAndQuickEnterInfo bannerInfo, AsyncImageView asyncImageView) {
        asyncImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(bannerInfo.getLinkAddress())) {

                    Intent intent = new Intent();
                    // The link type string is parsed again for each comparison; type 1 passes the
                    // link itself as the URL, with the home title.
                    if (Integer.valueOf(bannerInfo.getLinkType()) == 1) {//网页跳转
                        intent.setClass(mContext, BrowserActivity.class);
                        intent.putExtra("extra_data_key_loading_url", bannerInfo.getLinkAddress());
                        intent.putExtra("extra_data_key_title", mContext.getString(R.string.home_title));
                        mContext.startActivity(intent);
                    } else if (Integer.valueOf(bannerInfo.getLinkType()) == 2) {//医生跳转

                        intent.setClass(mContext, BrowserActivity.class);
                        try {
                            // The link must be a JSON object whose "args" field is a JSON string:
                            // for {"args":"{\"user_id\":42}"} the doctor id sent is 42, and a
                            // missing user_id gives 0. A missing args gives an empty string, which
                            // fails to parse; any parse failure is only printed and nothing opens.
                            JSONObject jsonObject = new JSONObject(bannerInfo.getLinkAddress());

                            String args = jsonObject.optString("args");

                            JSONObject argsObject = new JSONObject(args);

                            int userId = argsObject.optInt("user_id", 0);

                            // This replaces the BrowserActivity target set just above, so only the
                            // doctor screen is started.
                            intent.setClass(mContext, DoctorDetailActivity.class);
                            intent.putExtra("extra_data_key_doctor_id", userId);
                            mContext.startActivity(intent);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (Integer.valueOf(bannerInfo.getLinkType()) == 3) {//课程详情界面的数字id


                        String courseLinkAddress = bannerInfo.getLinkAddress();
                        // matches() tests the whole link, so "123" opens course 123 and "12a" does
                        // nothing; the empty-link check above already keeps an empty string out.
                        Pattern p = Pattern.compile("[0-9]*"); // 正则表达式
                        if (p.matcher(courseLinkAddress).matches()) {
                            int courseId = Integer.valueOf(courseLinkAddress);
                            CollegeVideoPlayerActivity.start(mContext, courseId);
                            Logger.log(4, "->registerClickListener:" + "courseId:" + courseId);

                        }

                    } else if (Integer.valueOf(bannerInfo.getLinkType()) == 4) {//PDF类型界面

                        Logger.log(4, "->registerClickListener:" + "bannerInfo.getLinkAddress():" + bannerInfo);

                        // The suffix test is case-sensitive: "x.pdf" opens the PDF viewer titled
                        // with the picture name, while "x.PDF" or a page link falls to the browser
                        // branch with that same title.
                        if (bannerInfo.getLinkAddress().endsWith(".pdf")) {
                            PDFViewActivity.startActivity(mContext, bannerInfo.getLinkAddress(), bannerInfo.getPictureName());
                        } else {
                            // 非 .pdf 结尾的链接在应用内网页界面打开
                            intent.setClass(mContext, BrowserActivity.class);
                            intent.putExtra("extra_data_key_loading_url", bannerInfo.getLinkAddress());
                            intent.putExtra("extra_data_key_title", bannerInfo.getPictureName());
                            intent.putExtra("extra_data_key_title_name", true);
                            mContext.startActivity(intent);
                        }

                    }
                }

            }
        });

    }

}
