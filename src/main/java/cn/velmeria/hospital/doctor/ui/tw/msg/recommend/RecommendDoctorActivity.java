/*
 * Hosts two swipeable pages under a pair of tabs: a doctor list at index 0 and an event list at
 * index 1. A cursor view half the screen wide slides under the tabs, following the pager's scroll
 * offset. The tab text colours switch to mark the current page. The screen is started for a
 * result, and each fragment sets that result and finishes the activity once the user confirms a
 * choice.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.recommend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.doctorlibrary.viewinject.ViewInjecter;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.BaseActivity;

public class RecommendDoctorActivity extends BaseActivity {

    @FindViewById(R.id.recommend_list_cursor)
    private View cursorView;
    @FindViewById(R.id.recommend_list_ViewPager)
    private ViewPager viewPager;
    @FindViewById(R.id.recommend_list_doctor_tab)
    private TextView doctorTab;
    @FindViewById(R.id.recommend_list_activity_tab)
    private TextView activityTab;
    /**
     * Index of the last selected page, set in onPageSelected. It is the base for the cursor's left
     * margin while scrolling.
     */
    private int currentPage;

    /**
     * 初始化ViewPager及adapter
     */
    private void initViewPager() {
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Two tabs share the screen, so the cursor is half the display width. A display 1080 pixels
     * wide gives a cursor 540 wide.
     */
    private void initCursorWidth() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) cursorView.getLayoutParams();
        linearParams.width = outMetrics.widthPixels / 2;
        cursorView.setLayoutParams(linearParams);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int page, float poffset, int pixels) {
            // Any page scroll hides the soft keyboard.
            hideKeyboard();
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) cursorView.getLayoutParams();
            // Scrolling right from the current page reports that page, so the margin is (current +
            // offset) × width. Current 0 with offset 0.5 and width 540 gives 270. Scrolling left
            // reports the page to the left, so current 1, page 0 and offset 0.75 give 540 − 0.25 ×
            // 540 = 405.
            if (currentPage == page) {
                linearParams.leftMargin = (int) (currentPage * cursorView.getWidth() + poffset * cursorView.getWidth());
            } else if (currentPage > page) {
                linearParams.leftMargin = (int) (currentPage * cursorView.getWidth() - (1 - poffset) * cursorView.getWidth());
            }
            // The scroll callback reports the left page of any pair, so the activity tab is
            // coloured only when the pager rests exactly on page 1.
            if (page == 1) {
                doctorTab.setTextColor(Color.parseColor("#333333"));
                activityTab.setTextColor(Color.parseColor("#09cc9f"));
            } else {
                doctorTab.setTextColor(Color.parseColor("#09cc9f"));
                activityTab.setTextColor(Color.parseColor("#333333"));
            }
            cursorView.setLayoutParams(linearParams);
        }

        @Override
        public void onPageSelected(int page) {
            currentPage = page;
        }
    };

    private void bindTabClicks() {
        doctorTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });

        activityTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
    }

    private FragmentStatePagerAdapter pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int p) {
            // Creating a page also recolours the tabs for that page. Index 1 builds the event
            // list, and any other index builds the doctor list.
            if (p == 1) {
                doctorTab.setTextColor(Color.parseColor("#333333"));
                activityTab.setTextColor(Color.parseColor("#09cc9f"));
                return new RecommendEventFragment();
            } else {
                doctorTab.setTextColor(Color.parseColor("#09cc9f"));
                activityTab.setTextColor(Color.parseColor("#333333"));
                return new RecommendDoctorFragment();
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    };

    /**
     * The caller's request code comes back with whatever result the chosen fragment sets.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, RecommendDoctorActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_doctor);
        // Views must be injected before the init methods below use them.
        ViewInjecter.inject(this);

        initViewPager();
        initCursorWidth();
        bindTabClicks();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden whenever the screen is paused.
        hideKeyboard();
    }
}
