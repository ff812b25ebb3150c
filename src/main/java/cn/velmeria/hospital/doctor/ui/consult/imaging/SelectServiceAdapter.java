/*
 * Adapter for a list of service options, each row showing a package name and at most one row
 * selected at a time. The name comes from two lookups: grade price id to GradePriceInfo, then its
 * service id to PackageInfo. Tapping a row toggles the selection and reports the position and the
 * resolved infos to the listener once both maps hold entries. Both maps start empty and each
 * setter rebinds all rows.
 */
package cn.velmeria.hospital.doctor.ui.consult.imaging;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorGradePriceInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.GradePriceInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.PackageInfo;

import java.util.HashMap;
import java.util.Map;

public class SelectServiceAdapter extends SimpleBaseAdapter<DoctorGradePriceInfo, SelectServiceAdapter.ViewHolder> {

    /**
     * Index of the highlighted row, or -1 when none is selected.
     */
    private int mPosition = -1;
    private Map<Integer, GradePriceInfo> mPriceInfoMap = new HashMap<>();
    private Map<Integer, PackageInfo> mPackageInfoMap = new HashMap<>();
    private OnConsultServiceClickListener mOnConsultServiceClickListener;


    public SelectServiceAdapter(Context context) {
        super(context);
    }

    public void setOnConsultServiceClickListener(OnConsultServiceClickListener onConsultServiceClickListener) {
        mOnConsultServiceClickListener = onConsultServiceClickListener;
    }

    public void setPriceInfoMap(Map<Integer, GradePriceInfo> priceInfoMap) {
        mPriceInfoMap = priceInfoMap;
        notifyDataSetChanged();
    }

    public void setPackageInfoMap(Map<Integer, PackageInfo> packageInfoMap) {
        mPackageInfoMap = packageInfoMap;
        notifyDataSetChanged();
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
    protected void bindView(ViewHolder viewHolder, final DoctorGradePriceInfo doctorGradePriceInfo, final int position) {
        // The selected row gets white text on the orange background and all other rows grey text
        // on white, so recycled rows are always restyled.
        if (mPosition == position) {
            viewHolder.mServiceTv.setTextColor(context.getResources().getColor(R.color.color_white));
            viewHolder.mServiceTv.setBackgroundResource(R.drawable.bg_btn_up_window_orange);
        } else {
            viewHolder.mServiceTv.setTextColor(context.getResources().getColor(R.color.color_666666));
            viewHolder.mServiceTv.setBackgroundResource(R.drawable.bg_btn_up_window_white);
        }

        // The package name is set only once both maps are non-empty; before that the row's text is
        // not set here.
        if (!mPriceInfoMap.isEmpty() && !mPackageInfoMap.isEmpty()) {
            viewHolder.mServiceTv.setText(mPackageInfoMap.get(mPriceInfoMap.get(doctorGradePriceInfo.getGradePriceId()).getServiceId()).getPackageName());
        }

        viewHolder.mServiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle example: tapping row 2 while mPosition is 2 clears it to -1, and tapping
                // row 3 sets it to 3. notifyDataSetChanged then rebinds every row so only the new
                // selection is highlighted.
                if (mPosition == position) {
                    mPosition = -1;
                } else {
                    mPosition = position;
                }
                notifyDataSetChanged();

                if (!mPriceInfoMap.isEmpty() && !mPackageInfoMap.isEmpty()) {
                    // On deselection the listener receives position -1 together with that row's
                    // infos. It must be set before rows are tapped once both maps are filled.
                    mOnConsultServiceClickListener.onServiceSelect(mPosition,
                            mPriceInfoMap.get(doctorGradePriceInfo.getGradePriceId()),
                            mPackageInfoMap.get(mPriceInfoMap.get(doctorGradePriceInfo.getGradePriceId()).getServiceId()));
                }
            }
        });
    }

    /**
     * Receives the selected position (-1 when cleared) and the price and package info resolved for
     * the tapped row.
     */
    public interface OnConsultServiceClickListener {
        void onServiceSelect(int position, GradePriceInfo gradePriceInfo, PackageInfo packageInfo);
    }

    public class ViewHolder {
        @FindViewById(R.id.item_imagine_consult_service_tv)
        private TextView mServiceTv;
    }
}
