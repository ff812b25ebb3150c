/*
 * Backs a list of department ids, one row per id, showing each department's name, English name and
 * picture. Each row first blanks itself and is tagged with its id, then reads the department's
 * config from the shared cache or starts a lookup that reads the local database and then the
 * network. Three maps shared by all rows hold the cached configs, the ids with a lookup in flight
 * and the holder that last bound each id. Late callbacks are sent through that holder, and
 * displayInfo writes only while the row's tag still matches the id.
 */
package cn.velmeria.hospital.doctor.ui.department;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velmeria.doctorlibrary.customview.listview.SimpleBaseAdapter;
import cn.velmeria.doctorlibrary.util.imageloader.view.AsyncImageView;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.AppConfig;
import cn.velmeria.hospital.doctor.core.entity.common.BaseConfigInfo;
import cn.velmeria.hospital.doctor.core.entity.department.DepartmentInfo;
import cn.velmeria.hospital.doctor.core.entity.department.DepartmentPictureInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.config.RequestParams;
import cn.velmeria.hospital.doctor.core.manager.common.BaseConfigManager;
import cn.velmeria.hospital.doctor.core.manager.storage.SdManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Items are Integer department ids; every other field of a row comes from the lookups below.
 */
public class DepartmentListAdapter extends SimpleBaseAdapter<Integer, DepartmentListAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Department id to config (token plus DepartmentInfo) from the database or the network;
     * entries are only put, so a cached id is drawn straight away on every later bind.
     */
    private Map<Integer, BaseConfigInfo> mBaseConfigs = new HashMap<>();
    /**
     * Used as a set of ids whose lookup is running (value equals key); an id enters before the
     * database read and leaves only when the network reply arrives.
     */
    private SparseArray<Integer> mRequesters = new SparseArray<>();
    /**
     * Latest holder bound for each id, so a callback that finishes after the row was recycled
     * reaches the row now showing that id.
     */
    private Map<Integer, ViewHolder> mHolders = new HashMap<>();

    public DepartmentListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_department_list;
    }

    @Override
    protected void bindView(ViewHolder holder, Integer departmentId, int position) {
        // The first branch wins, so with 3 rows position 0 is top, 2 is bottom and 1 is middle;
        // with a single row position 0 also equals getCount() - 1 but still gets the top style.
        if (position == 0) {
            holder.mDepartmentLayoutLl.setBackgroundResource(R.drawable.bg_department_item_top);
            holder.mGapTopView.setVisibility(View.VISIBLE);
            holder.mGapBottomView.setVisibility(View.GONE);
        } else if (position == getCount() - 1) {
            holder.mDepartmentLayoutLl.setBackgroundResource(R.drawable.bg_department_item_bottom);
            holder.mGapTopView.setVisibility(View.GONE);
            holder.mGapBottomView.setVisibility(View.VISIBLE);
        } else {
            holder.mDepartmentLayoutLl.setBackgroundResource(R.drawable.bg_department_item_middle);
            holder.mGapTopView.setVisibility(View.GONE);
            holder.mGapBottomView.setVisibility(View.GONE);
        }
        // Must run before getDepartmentInfo: a cached hit draws at once, and displayInfo compares
        // against the tag set here.
        holder.setViewTag(departmentId);
        holder.getDepartmentInfo(departmentId);
    }

    @NonNull
    @Override
    protected ViewHolder onNewViewHolder() {
        return new ViewHolder();
    }

    public class ViewHolder {
        @FindViewById(R.id.item_department_layout_ll)
        private LinearLayout mDepartmentLayoutLl;

        @FindViewById(R.id.item_department_img_iv)
        private AsyncImageView mDepartmentImgIv;

        @FindViewById(R.id.item_department_name_tv)
        private TextView mDepartmentNameTv;

        @FindViewById(R.id.item_department_name_en_tv)
        private TextView mDepartmentNameEnTv;

        @FindViewById(R.id.item_department_gap_top_view)
        private View mGapTopView;

        @FindViewById(R.id.item_department_gap_bottom_view)
        private View mGapBottomView;


        /**
         * Clears what the recycled view showed for its last id; only the image view's tag is read
         * back, in displayInfo.
         */
        private void setViewTag(int departmentId) {
            mDepartmentImgIv.setTag(departmentId);
            mDepartmentImgIv.setImageDrawable(new BitmapDrawable());
            mDepartmentNameTv.setTag(departmentId);
            mDepartmentNameTv.setText("");
            mDepartmentNameEnTv.setTag(departmentId);
            mDepartmentNameEnTv.setText("");
        }

        private void getDepartmentInfo(int departmentId) {
            // While a lookup for this id is in flight, a rebind shows the blank row. The pending
            // callback fills the view that bound this id last, but only if the tag still matches.
            mHolders.put(departmentId, this);
            // Cached ids draw at once; if a lookup is already running nothing is started and the
            // row stays blank until that callback fills it.
            if (mBaseConfigs.containsKey(departmentId)) {
                displayInfo(mBaseConfigs.get(departmentId));
            } else if (mRequesters.indexOfKey(departmentId) < 0) {
                mRequesters.put(departmentId, departmentId);
                AppApplication.getInstance().getManager(BaseConfigManager.class)
                        .getBaseConfigFromDB(100003, departmentId, new BaseConfigManager.OnGetBaseConfigStateChangeListener() {
                            @Override
                            public void onGetBaseConfigStateChanged(BaseConfigInfo baseConfigInfo) {
                                // A null database result skips drawing but the network request
                                // below still goes out.
                                if (baseConfigInfo != null) {
                                    mBaseConfigs.put(departmentId, baseConfigInfo);
                                    mHolders.get(departmentId).displayInfo(baseConfigInfo);
                                }
                                final RequestParams requestParams = new RequestParams();
                                requestParams.setDepartmentId(departmentId);
                                requestParams.setToken(baseConfigInfo == null ? "0" : baseConfigInfo.getToken());
                                requestParams.setType(100003);
                                AppApplication.getInstance().getManager(BaseConfigManager.class)
                                        .getBaseConfigFromNet(requestParams, new OnResultListener() {
                                            @Override
                                            public void onResult(BaseResult baseResult, Object data) {
                                                // Only code 0 replaces the cache and redraws; other
                                                // codes leave any database data in place.
                                                if (baseResult.getCode() == 0) {
                                                    DepartmentInfo departmentInfo = (DepartmentInfo) data;
                                                    BaseConfigInfo baseConfig = new BaseConfigInfo();
                                                    baseConfig.setToken(baseResult.getToken());
                                                    baseConfig.setData(departmentInfo);
                                                    mBaseConfigs.put(departmentId, baseConfig);
                                                    mHolders.get(departmentId).displayInfo(baseConfig);
                                                }
                                                // Runs on every reply, so an id whose lookups failed
                                                // is fetched again on its next bind.
                                                mRequesters.remove(departmentId);
                                            }
                                        });
                            }
                        });
            }
        }

        private void displayInfo(BaseConfigInfo baseConfigInfo) {
            // Assumes the config holds a DepartmentInfo and that setViewTag already put an Integer
            // tag on the image view.
            DepartmentInfo departmentInfo = (DepartmentInfo) baseConfigInfo.getData();
            // Only show the data if the view has not been recycled for another department
            if (departmentInfo.getDepartmentId() == (int)mDepartmentImgIv.getTag()) {
                mDepartmentNameTv.setText(departmentInfo.getDepartmentName());
                mDepartmentNameEnTv.setText(departmentInfo.getEnglishName());
                // Picks the first picture whose type is 2; if there is none the key stays empty
                // and is used as-is in both path and URL.
                String pictureKey = "";
                for (DepartmentPictureInfo pictureInfo : departmentInfo.getPictureList()) {
                    if (pictureInfo.getPictureType() == 2) {
                        pictureKey = pictureInfo.getPictureName();
                        break;
                    }
                }
                // Local cache path and remote URL are both built from the key; e.g. token "t", key
                // "k", id 5 gives getDfsUrl() + "3008/t/k/5".
                mDepartmentImgIv.loadImage(SdManager.getInstance().getDepartmentPath(pictureKey)
                        , AppConfig.getDfsUrl() + "3008/" + baseConfigInfo.getToken() + "/" + pictureKey + "/" + departmentInfo.getDepartmentId());
            }
        }
    }
}
