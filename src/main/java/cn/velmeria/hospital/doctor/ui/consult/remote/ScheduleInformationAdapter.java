/*
 * Binds schedule rows into a list, showing a section title at row 0 and at the divider index, with
 * edit buttons only on rows before the divider. Each row's details are fetched over the network
 * once per scheduling id and cached in a sparse array keyed by that id. A fetched result is
 * written into whichever view holder last asked for it, and only if that holder's date view still
 * carries the same id as its tag. Tapping edit reads the cached details and opens the edit screen
 * only when the schedule has no booked consults, advice or re-visits, either after a one-time
 * consent dialog or through the registered listener.
 */
package cn.velmeria.hospital.doctor.ui.consult.remote;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.util.common.PriceUtil;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppPreference;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.ScheduleOrImageInfo;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.ScheduleRelateInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.appointment.ScheduleServiceRequester;
import cn.velmeria.hospital.doctor.view.dialog.InformedConsentDialog;

/**
 * 功能：安排详细信息列表
 */
public class ScheduleInformationAdapter extends SimpleBaseAdapter<ScheduleOrImageInfo, ScheduleInformationAdapter.ViewHolder> {

    @SuppressWarnings("unused")
    public static final String TAG = ScheduleInformationAdapter.class.getSimpleName();

    /**
     * Receives the prepared edit intent on every edit after the consent flag is cleared; it must
     * be set before such a tap, since the click handler calls it without a null check.
     */
    private OnEditOnClickListener mOnEditOnClickListener;

    /**
     * Index of the first row of the finished section. At the default of -1 no row gets the
     * finished title or an edit button, while row 0 still gets the my-schedule title.
     */
    private int mDividerIndex = -1;

    /**
     * Scheduling ids whose fetch is in flight, used as a set.
     */
    private SparseArray<Integer> mRequesters = new SparseArray<>();
    /**
     * Fetched details keyed by scheduling id; this cache, not the bound list item, feeds both the
     * row texts and the edit button.
     */
    private SparseArray<ScheduleOrImageInfo> mScheduleOrImageInfos = new SparseArray<>();
    /**
     * Latest holder waiting for each id; a later bind of the same id replaces the earlier holder,
     * so only the newest one receives the result.
     */
    private SparseArray<ViewHolder> mPendingHolders = new SparseArray<>();

    public ScheduleInformationAdapter(Context context) {
        super(context);
    }

    public void setOnEditOnClickListener(OnEditOnClickListener onEditOnClickListener) {
        mOnEditOnClickListener = onEditOnClickListener;
    }

    /**
     * Drops only the cached details for one id, so the next bind of that row fetches them again;
     * the list items themselves stay.
     */
    public void removeData(int scheduingId) {
        mScheduleOrImageInfos.remove(scheduingId);
    }

    public void setDividerIndex(int dividerIndex) {
        mDividerIndex = dividerIndex;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_schedule_information;
    }

    public int getDividerIndex() {
        return mDividerIndex;
    }

    @Override
    protected void bindView(ViewHolder viewHolder, final ScheduleOrImageInfo scheduleOrImageInfo, final int position) {
        // With a divider of 0 every row is finished, so row 0 skips this branch and takes the
        // finished title from the next one.
        if (position == 0 && mDividerIndex != 0) {//我的安排
            viewHolder.mTitleTv.setVisibility(View.VISIBLE);
            viewHolder.mTitleTv.setText(R.string.my_schedule);
        } else if (position == mDividerIndex) {//已安排定的安排
            viewHolder.mTitleTv.setVisibility(View.VISIBLE);
            viewHolder.mTitleTv.setText(R.string.finished_schedule);
        } else {
            viewHolder.mTitleTv.setVisibility(View.GONE);
        }
        // Only rows above the divider can be edited; the button stays INVISIBLE rather than GONE,
        // so it still takes up its space.
        if (position < mDividerIndex) {
            viewHolder.mEditIb.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mEditIb.setVisibility(View.INVISIBLE);
        }
        viewHolder.mEditIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until the fetch for this row has succeeded there is no cached entry, and the tap
                // does nothing.
                ScheduleOrImageInfo info = mScheduleOrImageInfos.get(scheduleOrImageInfo.getScheduingId());
                if (info == null) {
                    return;
                }
                if (info.getConsultNum() == 0 && info.getAdviceNum() == 0 && info.getRecureNum() == 0) {
                    // The preference defaults to true, so the first edit shows the consent dialog,
                    // whose confirm clears the flag and starts the screen itself instead of going
                    // through the listener.
                    if (AppPreference.getBooleanValue("key_first_change_schedule", true)) {
                        showChangeProtocolDialog(info);
                    } else {
                        Intent intent = new Intent(context, ScheduleAddActivity.class);
                        intent.putExtra(ScheduleAddActivity.EXTRA_DATA_KEY_PAGE_TYPE, 1);
                        intent.putExtra(ScheduleAddActivity.EXTRA_DATA_SCHEDULE_INFO, info);
                        mOnEditOnClickListener.onEdit(intent, scheduleOrImageInfo.getScheduingId());
                    }
                } else {
                    Toast.makeText(context, R.string.schedule_change_dialog_title,Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Tagging and clearing must come before setData, whose tag check reads this id; a recycled
        // holder thus shows blank fields rather than the previous row's values while a fetch is
        // pending.
        viewHolder.setViewTag(scheduleOrImageInfo.getScheduingId());

        if (mScheduleOrImageInfos.get(scheduleOrImageInfo.getScheduingId()) != null) {
            setData(viewHolder, mScheduleOrImageInfos.get(scheduleOrImageInfo.getScheduingId()));
        } else {
            getScheduleInfoFromNet(scheduleOrImageInfo.getScheduingId(), viewHolder);
        }
    }

    @SuppressWarnings("unchecked")
    private void getScheduleInfoFromNet(final int id, final ViewHolder viewHolder) {
        // The id is both key and value, so this check skips a second request for a schedule whose
        // fetch is already in flight. The entry is removed when the result arrives.
        mPendingHolders.put(id, viewHolder);
        if (mRequesters.indexOfKey(id) < 0) {
            mRequesters.append(id, id);
            ScheduleServiceRequester requester = new ScheduleServiceRequester(new OnResultListener<ScheduleOrImageInfo>() {
                @Override
                public void onResult(BaseResult result, ScheduleOrImageInfo scheduleOrImageInfo) {
                    mRequesters.remove(id);
                    // The holder comes from the pending map rather than the captured parameter, so
                    // a row rebound while the request was in flight still gets the result.
                    ViewHolder holder = mPendingHolders.get(id);
                    mPendingHolders.remove(id);
                    // On a non-zero code nothing is cached, but the in-flight entry is already
                    // gone, so the next bind of this row retries the request.
                    if (result.getCode() == 0) {
                        mScheduleOrImageInfos.append(id, scheduleOrImageInfo);
                        setData(holder, scheduleOrImageInfo);
                    }
                }
            });
            requester.scheduingId = id;
            requester.doPost();
        }
    }

    private void setData(ViewHolder viewHolder, ScheduleOrImageInfo scheduleOrImageInfo) {
        // Drops a late result when the holder has since been rebound to another schedule.
        if ((Integer) viewHolder.mDateTv.getTag() != scheduleOrImageInfo.getScheduingId()) {
            return;
        }
        if (!TextUtils.isEmpty(scheduleOrImageInfo.getBeginDt()) && !TextUtils.isEmpty(scheduleOrImageInfo.getEndDt())) {
            // Both times are expected as a date and a time split by one space, the time starting
            // with hours and minutes, so a time part of 08:30:00 becomes 08:30.
            String data = scheduleOrImageInfo.getBeginDt().split(" ")[0];
            String beginTime = scheduleOrImageInfo.getBeginDt().split(" ")[1].substring(0, 5);
            String endTime = scheduleOrImageInfo.getEndDt().split(" ")[1].substring(0, 5);
            viewHolder.mDateTv.setText(data);
            viewHolder.mTimeTv.setText(beginTime + "--" + endTime);
            viewHolder.mDurationTv.setText(getDuration(beginTime, endTime));
        }
        viewHolder.mNumOfPeopleTv.setText(scheduleOrImageInfo.getConsultNum() + "/" + scheduleOrImageInfo.getAdviceNum() + "/" + scheduleOrImageInfo.getRecureNum());
        String consultPrice = getServicePrice(101001, scheduleOrImageInfo);//初诊服务单价
        String advicePrice = getServicePrice(101002, scheduleOrImageInfo);//咨询服务单价
        String reConsultPrice = getServicePrice(101003, scheduleOrImageInfo);//复诊服务单价
        viewHolder.mFeeTv.setText(consultPrice + "/" + advicePrice + "/" + reConsultPrice);
    }

    /**
     * Converts both times to minutes since midnight: 08:30 to 10:15 gives 510 and 615, a
     * difference of 105, shown as 1 hour and 45 minutes.
     */
    private String getDuration(String beginTime, String endTime) {
        int beginMinute = Integer.valueOf(beginTime.split(":")[0]) * 60 + Integer.valueOf(beginTime.split(":")[1]);
        int endMinute = Integer.valueOf(endTime.split(":")[0]) * 60 + Integer.valueOf(endTime.split(":")[1]);
        int duration = endMinute - beginMinute;
        return duration / 60 + context.getString(R.string.hour) + (duration % 60) + context.getString(R.string.minute);
    }

    private String getServicePrice(int serviceType, ScheduleOrImageInfo scheduleOrImageInfo) {
        String price = "0";
        // If several entries share the service type, the last one wins; with no match the price
        // stays "0".
        for (ScheduleRelateInfo scheduleRelateInfo : scheduleOrImageInfo.getScheduingRelationList()) {
            if (scheduleRelateInfo.getServiceType() == serviceType) {
                price = PriceUtil.subZeroAndDot("" + scheduleRelateInfo.getAdmissionPrice());
            }
        }
        return price;
    }

    /**
     * Confirm is the only way out that clears the first-time flag, so closing the dialog any other
     * way shows it again on the next edit.
     */
    private void showChangeProtocolDialog(final ScheduleOrImageInfo info) {
        new InformedConsentDialog.Builder(context).setMessage(new int[]{R.string.dialog_add_schedule_consent})
                .setButton(R.string.confirm, new InformedConsentDialog.OnBtnClickListener() {
                    @Override
                    public void onBtnClicked() {
                        AppPreference.setBooleanValue("key_first_change_schedule", false);
                        Intent intent = new Intent(context, ScheduleAddActivity.class);
                        intent.putExtra(ScheduleAddActivity.EXTRA_DATA_KEY_PAGE_TYPE, 1);
                        intent.putExtra(ScheduleAddActivity.EXTRA_DATA_SCHEDULE_INFO, info);
                        context.startActivity(intent);
                    }
                })
                .show();
    }

    @NonNull
    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    public class ViewHolder {
        @FindViewById(R.id.item_schedule_information_title_tv)
        private TextView mTitleTv;
        @FindViewById(R.id.item_schedule_information_date_tv)
        private TextView mDateTv;
        @FindViewById(R.id.item_schedule_information_time_tv)
        private TextView mTimeTv;
        @FindViewById(R.id.item_schedule_information_duration_tv)
        private TextView mDurationTv;
        @FindViewById(R.id.item_schedule_information_num_of_people_tv)
        private TextView mNumOfPeopleTv;
        @FindViewById(R.id.item_schedule_information_fee_tv)
        private TextView mFeeTv;
        @FindViewById(R.id.item_schedule_information_edit_ib)
        private ImageButton mEditIb;

        /**
         * Also clears every text field, so a holder being reused shows nothing until setData fills
         * it for the new id.
         */
        private void setViewTag(int tag) {
            mDateTv.setTag(tag);
            mDateTv.setText("");
            mTimeTv.setText("");
            mDurationTv.setText("");
            mNumOfPeopleTv.setText("");
            mFeeTv.setText("");
        }
    }

    /**
     * Gets the intent already filled with the page type and cached details; the implementer
     * decides how to launch it and can use the id to act on that row afterwards.
     */
    public interface OnEditOnClickListener {
        void onEdit(Intent intent, int scheduingId);
    }
}
