/*
 * Binds comment rows with a date, the message text and the author's name and avatar. Author
 * details are fetched per user id and kept in a map owned by the adapter, so later rows for the
 * same user bind at once. Rows are recycled while fetches are still pending, so each row is tagged
 * with its user id and a result binds only if the tag still matches.
 */
package cn.velmeria.hospital.doctor.ui.college.adapter;

import android.text.TextUtils;

import app.common.ImageLoader;
import app.common.ImageUrls;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.doctorlibrary.util.common.DateUtil;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.college.InteractionInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.data.repositories.DoctorRepository;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPlayerInteractionAdapter extends BaseQuickAdapter<InteractionInfo, BaseViewHolder> {
    /**
     * Keyed by user id and filled only on a successful fetch; nothing in the adapter removes
     * entries.
     */
    private Map<Integer, DoctorBaseInfo> userCache;

    public VideoPlayerInteractionAdapter(int layoutResId, List<InteractionInfo> data) {
        super(layoutResId, data);
        userCache = new HashMap<>();

    }

    @Override
    protected void convert(BaseViewHolder helper, InteractionInfo item) {
        // An empty or null date shows blank; otherwise it is reformatted as yyyy.MM.dd.
        helper.setText(R.id.item_video_player_insert_dt, TextUtils.isEmpty(item.getInsertDt()) ? "" : DateUtil.getTime(item.getInsertDt(), "yyyy.MM.dd"));
        helper.setText(R.id.item_video_player_msg_content, item.getMsgContent());
        int userId = item.getUserId();
        // The tag records which user this recycled view currently displays.
        helper.itemView.setTag(R.id.item_video_player_name, userId);
        if (!userCache.containsKey(userId)) {
            // Name and avatar are cleared so a recycled row does not show the previous user while
            // loading.
            helper.setText(R.id.item_video_player_name, "");
            CircleImageView userIcon = helper.getView(R.id.item_video_player_civ);
            userIcon.setImageDrawable(null);
            // Several rows for the same uncached user each start a fetch, since the cache fills
            // only on success.
            DoctorRepository.getInstance().getDoctorBase(userId, new ResultCallback<DoctorBaseInfo>() {
                @Override
                public void onSuccess(DoctorBaseInfo doctorInfo, ResponseStatus responseStatus) {
                    userCache.put(userId, doctorInfo);
                    // Boxing lets the id be compared with the Object tag. E.g. if a row is rebound
                    // from user 5 to user 7 before 5's fetch returns, 5 is cached but the row is
                    // left alone.
                    if (Integer.valueOf(userId).equals(helper.itemView.getTag(R.id.item_video_player_name))) {
                        bindUser(helper, doctorInfo);
                    }
                }
            });
        } else {
            bindUser(helper, userCache.get(userId));
        }

    }

    private void bindUser(BaseViewHolder helper, DoctorBaseInfo doctorInfo) {
        // Falls back to the student label when the real name is empty.
        helper.setText(R.id.item_video_player_name, TextUtils.isEmpty(doctorInfo.getRealName()) ? mContext.getString(R.string.medical_college_student) : doctorInfo.getRealName());
        CircleImageView userIcon = helper.getView(R.id.item_video_player_civ);
        ImageLoader.loadImage(userIcon, mContext, ImageUrls.buildPngUrl(false, doctorInfo.getUserId(), doctorInfo.getAvaterToken()));
    }
}
