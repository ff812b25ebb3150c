/*
 * Shows a swipeable full-screen gallery of the ImageBrowserInfo list passed in through the
 * launching intent, opening at the requested index. setUp plugs an ImageBrowserAdapter into the
 * pager. currentPosition is updated by the page-change listener and drives the "n/total" counter
 * text. Tapping a photo finishes the activity, and the rotate button turns the page the adapter
 * last reported as primary by a further 90 degrees.
 */
package cn.velmeria.hospital.doctor.ui.tw.common.photobroswer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.BaseActivity;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.Locale;


/**
 * <p>
 * 图片浏览器
 * </p>
 */

public class ImageBrowserActivity extends BaseActivity {

    @FindViewById(R.id.viewPager)
    private PicViewPager viewPager;//图片浏览器
    @FindViewById(R.id.img_rotate)
    private ImageView rotateButton;//旋转按钮
    @FindViewById(R.id.image_top_bar)
    private RelativeLayout topBar;
    @FindViewById(R.id.textview_position)
    private TextView positionText;
    private ImageBrowserAdapter imageAdapter;//图片浏览器的适配器
    private int currentPosition = 0;//当前位置
    private ArrayList<ImageBrowserInfo> imageInfos;//图片集合

    /**
     * Handed to the adapter, which attaches it to each PhotoView it creates, so tapping anywhere
     * on a photo closes the browser.
     */
    private OnPhotoTapListener tapListener = new OnPhotoTapListener() {
        @Override
        public void onPhotoTap(ImageView view, float x, float y) {
            finish();
        }
    };

    private ImageBrowserAdapter.AdapterListener adapterListener = new ImageBrowserAdapter.AdapterListener() {

    };

    private View.OnClickListener rotateClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The adapter only knows its current page after the pager has called setPrimaryItem,
            // so this can be null early on; the click then does nothing.
            PhotoView currentView = imageAdapter.getCurrentView();
            if (currentView != null) {
                // Rotation accumulates: four clicks bring the image back to its starting angle.
                currentView.setRotationBy(90f);
            }
        }
    };


    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int posSelected) {
            // Keeps the counter index in step with swipes; without it the text would stay on the
            // starting page.
            currentPosition = posSelected;
            refreshPosition();
        }
    };

    /**
     * 初始化ViewPager数据
     */
    private void setUp() {
        // Defaults to the first image when the caller passed no position.
        int defaultPosition = getIntent().getIntExtra("defaultPosition", 0);
        imageInfos = (ArrayList<ImageBrowserInfo>) getIntent()
                .getSerializableExtra("imageInfos");
        imageAdapter = new ImageBrowserAdapter(this, imageInfos);
        imageAdapter.setTapListener(tapListener);
        imageAdapter.setAdapterListener(adapterListener);
        viewPager.setAdapter(imageAdapter);
        // Set by hand because the listener is only added after setCurrentItem, so the initial
        // selection never reaches onPageSelected.
        currentPosition = defaultPosition;
        //设置选中的行
        viewPager.setCurrentItem(defaultPosition);
        viewPager.addOnPageChangeListener(pageChangeListener);
        rotateButton.setOnClickListener(rotateClickListener);
        topBar.setVisibility(View.VISIBLE);
        // Shows the starting counter once; later updates come from onPageSelected.
        refreshPosition();

    }

    private void refreshPosition() {
        // The counter is 1-based, so index 2 of 5 images reads "3/5".
        positionText.setText(String.format(Locale.CHINA, "%d/%d", currentPosition + 1, imageAdapter.getCount()));
    }

    /**
     * 图片浏览
     *
     * @param context    上下文
     * @param images     图片集合
     * @param defaultPos 默认选中图片
     */
    public static void start(Context context, ArrayList<ImageBrowserInfo> images,
                             int defaultPos) {
        Intent intent = new Intent(context, ImageBrowserActivity.class);
        // setUp reads both extras back, so these keys must match the ones used there.
        intent.putExtra("defaultPosition", defaultPos);
        // The list travels as a Serializable extra, so every ImageBrowserInfo in it must serialize too.
        intent.putExtra("imageInfos", images);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browser);
        ViewInjecter.inject(this);
        // setUp uses the annotated view fields, so it must run after the layout is set and the
        // injection step has run.
        setUp();
    }
}
