/*
 * Builds the home list header: an auto-playing banner pager with a row of dot indicators, a "view
 * all" link and an empty-message icon. The banner is loaded in two steps, first from the local
 * config store and then from the network with the cached token, or "0" when nothing is cached.
 * Each result that arrives stops the pager and rebuilds it through initBanner, which resets the
 * dots and mCurrentIndex together. The page-change listener then keeps the checked dot in step
 * with the selected page through switchIndex.
 */
package cn.velmeria.hospital.doctor.ui.main;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.OnClick;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.common.BannerAndQuickEnterInfo;
import cn.velmeria.hospital.doctor.core.entity.common.BaseConfigInfo;
import cn.velmeria.hospital.doctor.core.http.requester.BaseResult;
import cn.velmeria.hospital.doctor.core.http.requester.OnResultListener;
import cn.velmeria.hospital.doctor.core.http.requester.config.RequestParams;
import cn.velmeria.hospital.doctor.core.manager.common.BaseConfigManager;
import cn.velmeria.hospital.doctor.view.AdViewPager;
import cn.velmeria.hospital.doctor.view.IconView;

import java.util.List;

public class HomeListHeader extends LinearLayout {
    private final String TAG = "HomeListHeader";
    //头部视图
    private View mContainer;
    //banner
    @FindViewById(R.id.home_header_banner_avp)
    private AdViewPager mBannerAdVp;
    @FindViewById(R.id.home_header_banner_index_rl)
    private RelativeLayout mIndexRl;
    /**
     * Index of the dot that is shown checked. It must match addIndex, which checks dot 0 when it
     * builds the row.
     */
    private int mCurrentIndex = 0;
    private AdAdapter mBannerAdapter;
    @FindViewById(R.id.home_header_message_null_icv)
    private IconView mMessageNullIcv;

    private Context mContext;

    public HomeListHeader(Context context) {
        // initView must run before getBannerFromDB, because the banner callbacks use fields that
        // only exist after injection.
        super(context);
        mContext = context;
        initView();
        getBannerFromDB();
    }

    private void initView() {
        mContainer = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_header, null);
        ViewInjecter.inject(this,mContainer);
        addView(mContainer);
    }

    private OnAllClickListener mOnAllClickListener;

    public void setOnAllClickListener(OnAllClickListener onAllClickListener) {
        mOnAllClickListener = onAllClickListener;
    }

    @OnClick({R.id.home_header_view_all_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_header_view_all_tv:
                // With no listener set, the tap does nothing.
                if (mOnAllClickListener != null) {
                    mOnAllClickListener.onAllClicked();
                }
                break;
            default:
                break;
        }
    }

    public void showEmpty(boolean isEmpty){
        mMessageNullIcv.setVisibility(isEmpty ? VISIBLE : GONE);
    }

    public void getBannerFromDB() {
        // The config type passed here, 100011, is also sent as the request type in
        // requesterBanner, so the cached entry and the network request refer to the same banner
        // set.
        AppApplication.getInstance().getManager(BaseConfigManager.class).getBaseConfigFromDB(100011, 1, new BaseConfigManager.OnGetBaseConfigStateChangeListener() {
            @Override
            public void onGetBaseConfigStateChanged(BaseConfigInfo baseConfigInfo) {
                if (baseConfigInfo != null) {
                    mBannerAdVp.stop();
                    initBanner((List<BannerAndQuickEnterInfo>) baseConfigInfo.getData());
                }
                // The network request is made whether or not the cache held an entry. It sends the
                // cached token, or "0" when there was none.
                requesterBanner(baseConfigInfo == null ? "0" : baseConfigInfo.getToken());
            }
        });
    }

    private void requesterBanner(String token) {
        RequestParams params = new RequestParams();
        params.setBannerType(1);
        params.setType(100011);
        params.setToken(token);
        AppApplication.getInstance().getManager(BaseConfigManager.class).getBaseConfigFromNet(params, new OnResultListener() {
            @Override
            public void onResult(BaseResult baseResult, Object o) {
                // Only code 0 rebuilds the banner. A failed request leaves any banner already
                // shown from the cache.
                if (baseResult.getCode() == 0) {
                    mBannerAdVp.stop();
                    initBanner((List<BannerAndQuickEnterInfo>) o);
                }
            }
        });
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int index) {
            // The dot is updated and autoplay restarted, so the play(5000) interval counts from
            // the newly selected page.
            switchIndex(index);
            mBannerAdVp.play(5000);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    void initBanner(List<BannerAndQuickEnterInfo> list) {
        // A null list leaves the current banner as it is. An empty list ends with no dots and a
        // stopped pager.
        if (list == null) {
            return;
        }
        addIndex(list.size());
        mBannerAdapter = new AdAdapter(mContext);
        mBannerAdapter.setData(list);
        mBannerAdVp.setAdapter(mBannerAdapter);
        // Reset together with addIndex, which marks dot 0 as checked.
        mCurrentIndex = 0;
        mBannerAdVp.setCurrentItem(0);
        mBannerAdVp.setOnPageChangeListener(pageChangeListener);
        // Autoplay and swiping are turned on only for two or more pages. A single page stays
        // still.
        if (list.size() > 1) {
            mBannerAdVp.setScanScroll(true);
            mBannerAdVp.play(5000);
        } else {
            mBannerAdVp.setScanScroll(false);
            mBannerAdVp.stop();
        }
    }

    private void addIndex(int size) {
        // The old dot row is removed so there is only ever one child, which switchIndex reads as
        // child 0.
        mIndexRl.removeAllViews();
        LinearLayout linearLayout = new LinearLayout(mContext);
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(mContext);
            // 12 px of right padding leaves a gap between dots.
            imageView.setPadding(0, 0, 12, 0);
            if (i == 0) {
                imageView.setImageResource(R.drawable.ic_banner_index_check);
            } else {
                imageView.setImageResource(R.drawable.ic_banner_index_normal);
            }
            linearLayout.addView(imageView);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mIndexRl.addView(linearLayout, params);
    }

    private void switchIndex(int index) {
        Logger.log(4, "HomeListHeader->switchIndex()->index:" + index);
        // The same index changes nothing. The null checks skip a dot that does not exist, such as
        // an index past the number of dots.
        if (mCurrentIndex != index) {
            LinearLayout linearLayout = (LinearLayout) mIndexRl.getChildAt(0);
            ImageView beforeImg = (ImageView) linearLayout.getChildAt(mCurrentIndex);
            if (beforeImg != null) {
                beforeImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_banner_index_normal));
            }
            ImageView afterImg = (ImageView) linearLayout.getChildAt(index);
            if (afterImg != null) {
                afterImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_banner_index_check));
            }
            mCurrentIndex = index;
        }
    }

    public interface OnAllClickListener {
        void onAllClicked();
    }
}
