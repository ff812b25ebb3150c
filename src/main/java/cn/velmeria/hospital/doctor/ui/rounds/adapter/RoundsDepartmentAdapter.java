/*
 * Shows a list of department ids as a grid of names, three per row, and turns each id into a
 * BaseConfigInfo through BaseConfigManager: a database lookup first, then a network request that
 * sends the stored token. Results are cached in mBaseConfigs, and mRequesters marks ids whose
 * lookup is still running so that rebinding an item does not start a second lookup. Each holder
 * records the id it last bound, so a late callback writes only to a holder that still shows that
 * id. Otherwise the whole list is redrawn and picks the name from the cache.
 */
package cn.velmeria.hospital.doctor.ui.rounds.adapter;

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

public class RoundsDepartmentAdapter extends BaseQuickAdapter<Integer,RoundsDepartmentAdapter.RoundsDepartmentWindowViewHolder> {
    private Context mContext;
    private LinearLayout.LayoutParams mLayoutParams;
    /**
     * Department id to its resolved config, written by the database callback and then overwritten
     * by a successful network result.
     */
    private Map<Integer, BaseConfigInfo> mBaseConfigs = new HashMap<>();
    /**
     * Ids with a lookup in progress; only the presence of a key is checked, and the key is removed
     * once the network answers.
     */
    private SparseArray<Integer> mRequesters = new SparseArray<>();
    private int mSelectId = -1;

    public RoundsDepartmentAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<Integer> data) {
        super(layoutResId, data);
        this.mContext = context;
        // Shared template with 10dp left, right and top margins; convert copies it for each item,
        // so setting one item's bottom margin never changes the template.
        mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLayoutParams.leftMargin = BaseActivity.dipToPx(mContext, 10);
        mLayoutParams.rightMargin = BaseActivity.dipToPx(mContext, 10);
        mLayoutParams.topMargin = BaseActivity.dipToPx(mContext, 10);
    }

    public void setSelectId(int selectId) {
        this.mSelectId = selectId;
        this.notifyDataSetChanged();
    }

    /**
     * Gives null for an id that was never looked up, is still loading or whose lookups all failed.
     */
    public BaseConfigInfo getBaseConfigInfo(int departmentId) {
        return mBaseConfigs.containsKey(departmentId) ? mBaseConfigs.get(departmentId) : null;
    }

    @Override
    protected void convert(RoundsDepartmentWindowViewHolder roundsDepartmentWindowViewHolder, Integer integer) {
        getDepartmentInfo(integer,roundsDepartmentWindowViewHolder);
        // Items in the last row (3 per row) get a bottom margin
        int lastItemCount = getData().size()%3;
        if (lastItemCount == 0){
            lastItemCount = 3;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mLayoutParams);
        // indexOf returns the first match, so a duplicate id is placed by the position of its
        // first occurrence.
        if (getData().indexOf(integer) < getData().size() - lastItemCount){
            layoutParams.bottomMargin = 0;
        }else {
            layoutParams.bottomMargin = BaseActivity.dipToPx(mContext, 10);
        }
        roundsDepartmentWindowViewHolder.deparmentItemView.setLayoutParams(layoutParams);
    }

    /**
     * A cached id is shown at once. An id already being fetched is skipped; its name is cleared and
     * filled in when the lookup completes. Otherwise it reads the database, then the network.
     */
    private void getDepartmentInfo(int departmentId, RoundsDepartmentWindowViewHolder roundsDepartmentWindowViewHolder) {
        // Set before any early return, so callbacks from earlier binds can tell that this holder
        // now shows another id.
        roundsDepartmentWindowViewHolder.boundDepartmentId = departmentId;
        if (mBaseConfigs.containsKey(departmentId)) {
            displayInfo(mBaseConfigs.get(departmentId), roundsDepartmentWindowViewHolder);
            return;
        }

        if (mRequesters.indexOfKey(departmentId) >= 0) {
            roundsDepartmentWindowViewHolder.setText(R.id.item_rounds_department_name_textview, "");
            return;
        }
        mRequesters.put(departmentId, departmentId);

        AppApplication.getInstance().getManager(BaseConfigManager.class).getBaseConfigFromDB(100003, departmentId, new BaseConfigManager.OnGetBaseConfigStateChangeListener() {
            @Override
            public void onGetBaseConfigStateChanged(BaseConfigInfo baseConfigInfo) {
                // When the database has nothing, nothing is shown or cached, but the network
                // request below still runs.
                if (baseConfigInfo != null) {
                    mBaseConfigs.put(departmentId, baseConfigInfo);
                    displayIfBound(departmentId, baseConfigInfo, roundsDepartmentWindowViewHolder);
                }

                RequestParams params = new RequestParams();
                params.setDepartmentId(departmentId);
                // Without a local copy the token "0" is sent; otherwise the stored config's token
                // is sent.
                params.setToken(baseConfigInfo == null ? "0" : baseConfigInfo.getToken());
                params.setType(100003);
                AppApplication.getInstance().getManager(BaseConfigManager.class).getBaseConfigFromNet(params, new OnResultListener() {
                    @Override
                    public void onResult(BaseResult requester, Object data) {
                        // Only code 0 caches and shows a result, and data is cast to
                        // DepartmentInfo. With any other code nothing is stored, so a later bind
                        // starts the lookup again.
                        if (requester.getCode() == 0) {
                            DepartmentInfo departmentInfo = (DepartmentInfo) data;

                            BaseConfigInfo config = new BaseConfigInfo();
                            config.setToken(requester.getToken());
                            config.setData(departmentInfo);

                            mBaseConfigs.put(departmentId, config);
                            displayIfBound(departmentId, config, roundsDepartmentWindowViewHolder);
                        }

                        // Runs for every network result, so the id is no longer treated as in
                        // flight even after a failed request.
                        mRequesters.remove(departmentId);
                    }
                });
            }
        });
    }

    /**
     * The holder may have been recycled for another id while the lookup ran. A full redraw lets
     * whichever holder now shows this id read it from the cache.
     */
    private void displayIfBound(int departmentId, BaseConfigInfo baseConfigInfo, RoundsDepartmentWindowViewHolder roundsDepartmentWindowViewHolder) {
        if (roundsDepartmentWindowViewHolder.boundDepartmentId == departmentId) {
            displayInfo(baseConfigInfo, roundsDepartmentWindowViewHolder);
        } else {
            notifyDataSetChanged();
        }
    }

    private void displayInfo(BaseConfigInfo baseConfigInfo, RoundsDepartmentWindowViewHolder roundsDepartmentWindowViewHolder) {
        roundsDepartmentWindowViewHolder.setText(R.id.item_rounds_department_name_textview,((DepartmentInfo)baseConfigInfo.getData()).getDepartmentName());
    }

    class RoundsDepartmentWindowViewHolder extends BaseViewHolder {
        public LinearLayout deparmentItemView;
        /**
         * -1 until the first bind.
         */
        public int boundDepartmentId = -1;

        public RoundsDepartmentWindowViewHolder(View itemView) {
            super(itemView);
            deparmentItemView = itemView.findViewById(R.id.item_rounds_department_view);
        }
    }
}
