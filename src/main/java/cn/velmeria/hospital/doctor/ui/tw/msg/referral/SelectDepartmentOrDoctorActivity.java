/*
 * Hosts two swipeable tabs, one for choosing a department and one for choosing a doctor, and is
 * opened for a result. The pager adapter builds each tab's fragment on first request and caches it
 * in fragments. A fragment ends the flow by calling finishWithResult, which tags the intent with
 * type and returns RESULT_OK.
 */
package cn.velmeria.hospital.doctor.ui.tw.msg.referral;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.velmeria.doctorlibrary.viewinject.FindViewById;
import cn.velmeria.hospital.doctor.R;
import cn.velmeria.hospital.doctor.ui.tw.common.BaseInquiryActivity;
import cn.velmeria.hospital.doctor.ui.tw.common.ViewPagerFragment;
import cn.velmeria.hospital.doctor.ui.tw.common.view.slideTabStrip.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class SelectDepartmentOrDoctorActivity extends BaseInquiryActivity {

    @FindViewById(R.id.PagerSlidingTabStrip)
    private PagerSlidingTabStrip tabStrip;

    @FindViewById(R.id.select_dep_or_doc_viewpager)
    private ViewPager viewPager;

    /**
     * Cache of created tab fragments, indexed by the order in which they were created.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private String[] pageTitles = {"转科室", "转医生"};

    /**
     * Returns the cached fragment when the list already holds one at this index; otherwise creates
     * it for positions 0 and 1, and returns null for any other position.
     */
    private Fragment getOrCreateFragment(int position) {
        if (fragments.size() > position) {
            return fragments.get(position);
        }

        ViewPagerFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new SelectDepartmentFragment();
                fragments.add(fragment);
                break;
            case 1:
                fragment = new SelectDoctorFragment();
                fragments.add(fragment);
                break;
            default:
                break;
        }
        return fragment;
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Two tabs, one per title.
            return pageTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return getOrCreateFragment(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }
    }

    /**
     * The result comes back to the caller's onActivityResult with this requestCode.
     */
    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, SelectDepartmentOrDoctorActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_department_or_doctor_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
        tabStrip.setTextColor(getResources().getColor(R.color.color_1A1A1A));
        tabStrip.setTextSize(16);
    }

    /**
     * type is 1 from the department tab and 2 from the doctor tab; any other value adds no type
     * extra but still finishes with RESULT_OK.
     */
    public void finishWithResult(Intent intent, int type) {
        switch (type) {
            case 1:
                intent.putExtra("type", 1);
                break;
            case 2:
                intent.putExtra("type", 2);
                break;
        }
        setResult(RESULT_OK, intent);
        finish();
    }
}
