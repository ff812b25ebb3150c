/*
 * Pages through images in a ViewPager, one ImageView per page, each loaded from the file-server
 * base and the summary's file name. launch packs the list, a medical id and a start index into an
 * intent. initDatas reads the list and index back. setupViews builds the pager and keeps the title
 * in step with the current page.
 */
package cn.velmeria.hospital.doctor.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.common.ImageLoader;
import app.config.ServerConfig;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.core.entity.consult.DischargedSummaryInfo;
import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;
import cn.velmeria.hospital.doctor.view.AppActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 出院小结图片浏览
 * <p>
 * Pages through the discharge summaries of one patient record, starting at the tapped one; the
 * title shows the position.
 */
public class DischargedPicBrowserActivity extends NewBaseActivity {

    @FindViewById(R.id.activity_discharged_pic_browser_title_bar)
    private AppActionBar titleBar;
    @FindViewById(R.id.activity_discharged_pic_browser_vp)
    private ViewPager viewPager;

    /**
     * Never null after initDatas: a missing extra becomes an empty list, which gives no pages and
     * a blank title.
     */
    private List<DischargedSummaryInfo> summaries;
    /**
     * Start page from the intent, 0 when absent; an out-of-range value is ignored in setupViews.
     */
    private int position;

    /**
     * Started for a result with the given request code; the list is an ArrayList so it can travel
     * as a Serializable extra.
     */
    public static void launch(Activity activity, ArrayList<DischargedSummaryInfo> summaries, String medicalId, int position, int requestCode) {
        Intent intent = new Intent(activity, DischargedPicBrowserActivity.class);
        intent.putExtra("extra_data_key_discharged_summaries", summaries);
        intent.putExtra("extra_data_key_rounds_medical_id", medicalId);
        intent.putExtra("extra_data_key_index", position);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_discharged_pic_browser;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initDatas() {
        // Read back as Serializable, the form launch stored it in; the cast is unchecked.
        summaries = (List<DischargedSummaryInfo>) getIntent().getSerializableExtra("extra_data_key_discharged_summaries");
        if (summaries == null) {
            summaries = new ArrayList<>();
        }
        position = getIntent().getIntExtra("extra_data_key_index", 0);
    }

    @Override
    protected void setupViews() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return summaries.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page key returned by instantiateItem is the ImageView itself, so matching is
                // by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                ImageView imageView = new ImageView(getThisActivity());
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // URL is the dfs base, a fixed path segment, then the summary's file name.
                ImageLoader.loadImage(imageView, getThisActivity(), ServerConfig.getDfsBase() + "3037/0/" + summaries.get(index).getFileName());
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                // Removes the view of a page the pager drops, so only pages near the current one
                // stay attached.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                showTitle(index);
            }
        });
        // An index outside the list skips setCurrentItem and leaves the pager on page 0.
        if (position >= 0 && position < summaries.size()) {
            viewPager.setCurrentItem(position, false);
        }
        // Sets the title for the page shown at start; later changes update it through the
        // listener.
        showTitle(viewPager.getCurrentItem());
    }

    private void showTitle(int index) {
        // Shown 1-based: index 2 of 5 summaries reads 3/5, and an empty list gives an empty title.
        titleBar.setTitle(summaries.isEmpty() ? "" : (index + 1) + "/" + summaries.size());
    }
}
