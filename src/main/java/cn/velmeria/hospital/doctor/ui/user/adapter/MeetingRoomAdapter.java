/*
 * Renders meeting participants, each row showing a doctor's name and circular avatar looked up by
 * user id, with a brief red border while the participant speaks. Doctor info is cached per user
 * id, so binding the same participant again answers at once from the cache instead of sending a
 * request. A reply may arrive after the row's views were reused for another item. For that reason
 * the name view is tagged with its bound item, and the callback writes only while that tag still
 * matches.
 */
package cn.velmeria.hospital.doctor.ui.user.adapter;

import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import cn.velmeria.doctorlibrary.util.handler.AppHandlerProxy;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.user.MeetingRoomInfo;
import cn.velmeria.hospital.doctor.data.repositories.DoctorRepository;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import app.http.RequestCallback;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import app.common.ImageLoader;
import app.common.ImageUrls;

import java.util.List;

public class MeetingRoomAdapter extends BaseQuickAdapter<MeetingRoomInfo, BaseViewHolder> {

    /**
     * Keyed by user id. Entries are only added, on each successful lookup, so the cache grows over
     * the adapter's life.
     */
    private SparseArray<DoctorBaseInfo> doctorCache = new SparseArray<>();

    public MeetingRoomAdapter(int layoutResId, List<MeetingRoomInfo> data) {
        super(layoutResId, data);
    }

    private void loadDoctorInfo(MeetingRoomInfo info, RequestCallback<DoctorBaseInfo> callback) {
        // On a cache hit, a status with code 0 is built and onSuccess then onFinish run
        // synchronously, in the order a network reply would drive them.
        if (doctorCache.get(info.getUserId()) != null) {
            ResponseStatus status = new ResponseStatus();
            status.setCode(0);
            callback.onSuccess(doctorCache.get(info.getUserId()), status);
            callback.onFinish();
        } else {
            DoctorRepository.getInstance().getDoctorBase(info.getUserId(), callback);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetingRoomInfo item) {
        CircleImageView roleImage = helper.getView(R.id.item_meeting_room_role_iv);
        helper.getView(R.id.item_meeting_room_role_name).setTag(item);
        loadDoctorInfo(item, new ResultCallback<DoctorBaseInfo>() {
            @Override
            public void onSuccess(DoctorBaseInfo result, ResponseStatus status) {
                if (result != null) {
                    // Cached before the tag check, so a reply for a row that was since reused
                    // still serves later binds.
                    doctorCache.put(item.getUserId(), result);
                    // Reference comparison. A reused holder carries a different item in its tag,
                    // so this stale reply is not shown.
                    if (helper.getView(R.id.item_meeting_room_role_name).getTag() != item) {
                        return;
                    }
                    helper.setText(R.id.item_meeting_room_role_name, result.getRealName());
                    ImageLoader.loadCircleImage(roleImage, mContext, ImageUrls.buildPngUrl(false, result.getUserId(), result.getAvaterToken()));
                }
            }
        });
        // The border turns red and resets to white after 500 ms. Each rebind of a speaking item
        // restarts the flash.
        if (item.isSpeak()) {
            roleImage.setBorderColor(ContextCompat.getColor(mContext, R.color.red));
            AppHandlerProxy.postDelayed(new Runnable() {
                @Override
                public void run() {
                    roleImage.setBorderColor(ContextCompat.getColor(mContext, R.color.color_white));
                }
            }, 500);
        }
    }

    /**
     * Removes every row with that user id, not just the first.
     */
    public void removeByUserId(int userId) {
        for (int i = 0; i < getItemCount(); i++) {
            MeetingRoomInfo info = getItem(i);
            if (info != null && info.getUserId() == userId) {
                remove(i);
                // Steps back because remove shifts later items down. With matches at 2 and 3,
                // removing 2 moves the other to 2, and i-- makes the next pass check 2 again.
                i--;
            }
        }
    }
}
