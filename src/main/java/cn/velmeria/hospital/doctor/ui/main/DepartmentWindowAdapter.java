/*
 * Shows department ids as name tiles and highlights the tile whose id equals the selected id. An
 * id of -1 stands for a recommended-expert entry, whose label comes from a string resource. Names
 * for real ids are resolved through BaseConfigManager, first from the local database and then over
 * the network. Each result is kept in mBaseConfigs so that later binds show the name at once.
 * Because holders are recycled, each bound holder carries its id as a view tag, and an async
 * result is written into a holder only while that tag still matches.
 */
package cn.velmeria.hospital.doctor.ui.main;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.common.BaseConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.department.DepartmentInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.config.RequestParams;
import cn.velmeria.hospital.doctor.core.manager.common.BaseConfigManager;
import cn.velmeria.hospital.doctor.ui.BaseActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepartmentWindowAdapter extends BaseQuickAdapter<Integer,DepartmentWindowAdapter.DepartmentWindowViewHolder>{
    /**
     * Cache of resolved configs keyed by department id. Both the database and network callbacks
     * fill it, and getBaseConfigInfo reads it, returning null for ids that have no entry yet.
     */
    private Map<Integer,BaseConfigInfo> mBaseConfigs = new HashMap<>();
    /**
     * Ids with a lookup in flight, so rebinding does not start a duplicate; only presence of the
     * key matters. The entry is removed only when the network callback returns, whatever its
     * result code.
     */
    private SparseArray<Integer> mRequesters = new SparseArray<>();
    /**
     * Shared template with 10dp left, right and top margins. convert copies it for each item
     * before it sets the bottom margin.
     */
    private LinearLayout.LayoutParams mLayoutParams;
    private Context mContext;

    /**
     * Compared against each item's id. Its initial -1 also matches the recommended-expert entry.
     */
    private int mSelectId = -1;
    public DepartmentWindowAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<Integer> data) {
        super(layoutResId, data);
        mContext = context;
        mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLayoutParams.leftMargin = BaseActivity.dipToPx(mContext,10f);
        mLayoutParams.rightMargin = BaseActivity.dipToPx(mContext,10f);
        mLayoutParams.topMargin = BaseActivity.dipToPx(mContext,10f);
    }

    public void setSelectId(int position) {
        mSelectId = position;
        notifyDataSetChanged();
    }

    public BaseConfigInfo getBaseConfigInfo(int departmentId){
        return mBaseConfigs.containsKey(departmentId) ? mBaseConfigs.get(departmentId) : null;
    }

    @Override
    protected void convert(DepartmentWindowViewHolder helper, Integer infoBean) {
        if(mSelectId == infoBean){
            helper.deparmentItemView.setBackgroundResource(R.drawable.bg_department_item_pressed);
            helper.setTextColor(R.id.department_window_department_name_textview,mContext.getResources().getColor(R.color.color_b4defc));
        }else{
            helper.deparmentItemView.setBackgroundResource(R.drawable.bg_department_item);
            helper.setTextColor(R.id.department_window_department_name_textview,mContext.getResources().getColor(R.color.text_color_45aef8_b4defc));
        }
        // Records which id this recycled holder now shows; isBoundTo reads it when a lookup
        // finishes.
        helper.itemView.setTag(R.id.department_window_department_name_textview, infoBean);
        if (infoBean == -1){
            helper.setText(R.id.department_window_department_name_textview,mContext.getString(R.string.home_recommend_expert));
        }else{
            getDepartmentInfo(infoBean, helper);
        }
        // Gives the final items a 10dp bottom margin, where lastSize is size % 3, or 3 when that
        // is zero. With 7 items lastSize is 1, so only index 6 gets the margin; with 6 items,
        // indices 3 to 5 do. indexOf returns the first equal id, so a repeated id is placed by its
        // first occurrence.
        int lastSize = getData().size() % 3;
        if(lastSize == 0){
            lastSize = 3;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) mLayoutParams);
        if(getData().indexOf(infoBean) >= getData().size() - lastSize){
            layoutParams.bottomMargin = BaseActivity.dipToPx(mContext,10f);
        }else{
            layoutParams.bottomMargin = 0;
        }
        // Each item gets its own copy of the shared params, so bottomMargin only affects this row.
        helper.deparmentItemView.setLayoutParams(layoutParams);
    }
    private void getDepartmentInfo(final int departmentId, final DepartmentWindowViewHolder mViewHolder) {
        // Cleared first so that a recycled holder does not keep the previous department's name. If
        // a lookup for this id is already in flight, the text stays blank until that callback
        // fills it or triggers a redraw.
        mViewHolder.setText(R.id.department_window_department_name_textview, "");
        if (mBaseConfigs.containsKey(departmentId)) {
            displayInfo(mBaseConfigs.get(departmentId), mViewHolder);
        } else if (mRequesters.indexOfKey(departmentId) < 0) {
            mRequesters.put(departmentId, departmentId);
            // The network request always follows the database result, even when one was found. It
            // sends the stored token, or "0" when nothing was stored.
            AppApplication.getInstance().getManager(BaseConfigManager.class).getBaseConfigFromDB(100003,
                    departmentId, new BaseConfigManager.OnGetBaseConfigStateChangeListener() {
                        @Override
                        public void onGetBaseConfigStateChanged(final BaseConfigInfo baseConfigInfo) {
                            if (baseConfigInfo != null) {
                                mBaseConfigs.put(departmentId, baseConfigInfo);
                                // If the holder was rebound to another id in the meantime, a full
                                // redraw lets the new cache entry reach whichever holder now shows
                                // this id.
                                if (isBoundTo(mViewHolder, departmentId)) {
                                    displayInfo(baseConfigInfo, mViewHolder);
                                } else {
                                    notifyDataSetChanged();
                                }
                            }

                            RequestParams params = new RequestParams();
                            params.setDepartmentId(departmentId);
                            params.setToken(baseConfigInfo == null ? "0" : baseConfigInfo.getToken());
                            params.setType(100003);
                            AppApplication.getInstance().getManager(BaseConfigManager.class).getBaseConfigFromNet(params,
                                    new OnResultListener<DepartmentInfo>() {
                                        @Override
                                        public void onResult(BaseResult result, DepartmentInfo data) {
                                            // Only code 0 replaces the cache entry; otherwise any
                                            // database value stays. Removing the id afterwards
                                            // lets a later bind retry when nothing was cached.
                                            if (result.getCode() == 0) {
                                                BaseConfigInfo<DepartmentInfo> config = new BaseConfigInfo<>();
                                                config.setToken(result.getToken());
                                                config.setData(data);
                                                mBaseConfigs.put(departmentId, config);
                                                if (isBoundTo(mViewHolder, departmentId)) {
                                                    displayInfo(config, mViewHolder);
                                                } else {
                                                    notifyDataSetChanged();
                                                }
                                            }
                                            mRequesters.remove(departmentId);
                                        }
                                    });
                        }
                    });
        }
    }

    /**
     * True only when the tag is an Integer equal to departmentId; an untagged holder never
     * matches.
     */
    private boolean isBoundTo(DepartmentWindowViewHolder holder, int departmentId) {
        Object tag = holder.itemView.getTag(R.id.department_window_department_name_textview);
        return tag instanceof Integer && (Integer) tag == departmentId;
    }

    private void displayInfo(BaseConfigInfo<DepartmentInfo> baseConfigInfo, DepartmentWindowViewHolder mViewHolder) {
        mViewHolder.setText(R.id.department_window_department_name_textview,baseConfigInfo.getData().getDepartmentName());
    }


    class DepartmentWindowViewHolder extends BaseViewHolder {
        public LinearLayout deparmentItemView;
        public DepartmentWindowViewHolder(View view) {
            super(view);
            deparmentItemView = view.findViewById(R.id.department_window_department_item_layout);
        }
    }
}
