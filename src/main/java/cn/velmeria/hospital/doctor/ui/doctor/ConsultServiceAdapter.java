/*
 * Each row holds a scheduling id. bindView colours the selected row and shows the package name
 * once the schedule details are cached; otherwise it blanks the text and requests the details. A
 * successful request stores the details in the SparseArray keyed by id and rebinds the whole list,
 * which fills in the name. Taps toggle a single selectedPosition and report it, together with the
 * cached details, to the listener.
 */
package cn.velmeria.hospital.doctor.ui.doctor;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.remote.ScheduleOrImageInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.PackageInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.appointment.ScheduleServiceRequester;

import java.util.List;

/**
 * 影像会诊服务列表：每行是医生的一项影像服务（排班id），单选。
 * <p>
 * The service details are requested per scheduling id and kept for the adapter's lifetime; a row
 * shows the name of the package its first relation points to.
 */
public class ConsultServiceAdapter extends SimpleBaseAdapter<Integer, ConsultServiceAdapter.ViewHolder> {

    /**
     * Package catalogue used to turn a relation's package id into a name. When it is null, every
     * row shows an empty name.
     */
    private final List<PackageInfo> packageInfoList;
    /**
     * Service details cached by scheduling id. Entries are added on success and never removed by
     * this adapter.
     */
    private final SparseArray<ScheduleOrImageInfo> schedules = new SparseArray<>();
    private OnConsultServiceClickListener onConsultServiceClickListener;
    /**
     * Index of the selected row, -1 when none is selected.
     */
    private int selectedPosition = -1;

    public ConsultServiceAdapter(Context context, List<PackageInfo> packageInfoList) {
        super(context);
        this.packageInfoList = packageInfoList;
    }

    public void setOnConsultServiceClickListener(OnConsultServiceClickListener listener) {
        onConsultServiceClickListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_imaging_consult_service;
    }

    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected void bindView(final ViewHolder holder, final Integer scheduleId, final int position) {
        // Selection is tracked by row position, not by scheduling id, so it marks whichever id
        // sits at that position.
        if (selectedPosition == position) {
            holder.serviceTv.setTextColor(context.getResources().getColor(R.color.color_white));
            holder.serviceTv.setBackgroundResource(R.drawable.bg_btn_up_window_orange);
        } else {
            holder.serviceTv.setTextColor(context.getResources().getColor(R.color.color_666666));
            holder.serviceTv.setBackgroundResource(R.drawable.bg_btn_up_window_white);
        }
        ScheduleOrImageInfo schedule = schedules.get(scheduleId);
        if (schedule != null) {
            holder.serviceTv.setText(getPackageName(schedule));
        } else {
            holder.serviceTv.setText("");
            // Every bind of a row without cached details sends a request. A failed request stores
            // nothing, so the next bind of that row asks again.
            loadSchedule(scheduleId);
        }
        holder.serviceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScheduleOrImageInfo info = schedules.get(scheduleId);
                // 服务详情未取到时不可选
                if (info == null) {
                    return;
                }
                // 再次点击已选中的服务则取消选中
                selectedPosition = selectedPosition == position ? -1 : position;
                // Rebinding every row redraws the old selection white and the new one orange. For
                // example, with row 2 selected, tapping row 2 gives -1 and tapping row 4 gives 4.
                notifyDataSetChanged();
                if (onConsultServiceClickListener != null) {
                    // The listener gets the tapped row's details even when the tap deselected it.
                    onConsultServiceClickListener.onServiceSelect(selectedPosition, info);
                }
            }
        });
    }

    /**
     * 获取服务（排班）详情，取到后刷新列表
     */
    private void loadSchedule(final int scheduleId) {
        ScheduleServiceRequester requester = new ScheduleServiceRequester(new OnResultListener<ScheduleOrImageInfo>() {
            @Override
            public void onResult(BaseResult result, ScheduleOrImageInfo data) {
                // Only a success code with data is cached; anything else is ignored and the row
                // stays blank.
                if (result.getCode() == 0 && data != null) {
                    schedules.put(scheduleId, data);
                    notifyDataSetChanged();
                }
            }
        });
        requester.scheduingId = scheduleId;
        requester.doPost();
    }

    /**
     * The name of the package the first relation of the service points to, or "" when there is
     * none.
     */
    private String getPackageName(ScheduleOrImageInfo schedule) {
        // Only the first relation counts. For example, relations to packages 7 and 9, with 7 named
        // "X" in the catalogue, give "X", and package 9 is never shown.
        if (schedule.getScheduingRelationList() == null || schedule.getScheduingRelationList().isEmpty()
                || packageInfoList == null) {
            return "";
        }
        int packageId = schedule.getScheduingRelationList().get(0).getPackageId();
        // A linear search where the first catalogue entry with a matching id wins; no match gives
        // "".
        for (PackageInfo packageInfo : packageInfoList) {
            if (packageInfo.getPackageId() == packageId) {
                return packageInfo.getPackageName();
            }
        }
        return "";
    }

    /**
     * position is the selected row, or -1 when the tapped row was deselected; curSchImgInfo is
     * the tapped row's service.
     */
    public interface OnConsultServiceClickListener {
        void onServiceSelect(int position, ScheduleOrImageInfo curSchImgInfo);
    }

    public class ViewHolder {
        @FindViewById(R.id.item_imagine_consult_service_tv)
        private TextView serviceTv;
    }
}
