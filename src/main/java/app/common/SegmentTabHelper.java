package app.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins a tab bar with the fragments it switches: a tap on a tab shows that tab's fragment in the
 * container and then tells the screen's listener.
 * <p>
 * {@link #show()} (also named attach, init, setup) puts the tabs into the bar and the fragments
 * into the container and shows the first; {@link #selectTab(int)} (also setCurrentTab) changes the
 * tab from code without telling the listener.
 */
public class SegmentTabHelper {

    private final CommonTabLayout tabLayout;
    private final ArrayList<CustomTabEntity> tabs;
    private final TabPagerController pager;
    private final OnTabSelectListener listener;

    private SegmentTabHelper(Builder builder) {
        this.tabLayout = builder.tabLayout;
        this.tabs = new ArrayList<>(builder.tabs);
        this.listener = builder.listener;
        this.pager = new TabPagerController.Builder()
                .setFragmentManager(builder.fragmentManager)
                .setContainerId(builder.containerId)
                .setFragments(builder.fragments)
                .build();
    }

    /**
     * Puts the tabs into the bar and the fragments into the container; the first tab is shown.
     */
    public void show() {
        tabLayout.setTabData(tabs);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                pager.selectTab(position);
                if (listener != null) {
                    listener.onTabSelect(position);
                }
            }

            @Override
            public void onTabReselect(int position) {
                if (listener != null) {
                    listener.onTabReselect(position);
                }
            }
        });
        pager.show();
        tabLayout.setCurrentTab(0);
    }

    public void attach() {
        show();
    }

    public void init() {
        show();
    }

    public void setup() {
        show();
    }

    /**
     * Makes the tab current and shows its fragment; the listener is not told.
     */
    public void selectTab(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        tabLayout.setCurrentTab(position);
        pager.selectTab(position);
    }

    public void setCurrentTab(int position) {
        selectTab(position);
    }

    /**
     * Shows the red dot of the tab.
     */
    public void showDot(int position) {
        tabLayout.showDot(position);
    }

    /**
     * Hides the red dot of the tab.
     */
    public void hideDot(int position) {
        tabLayout.hideMsg(position);
    }

    /**
     * Builds a {@link SegmentTabHelper}: bind it to the bar and the container, then give the tabs
     * with their fragments in order.
     */
    public static class Builder {

        private FragmentManager fragmentManager;
        private CommonTabLayout tabLayout;
        private int containerId;
        private final List<CustomTabEntity> tabs = new ArrayList<>();
        private final List<Fragment> fragments = new ArrayList<>();
        private OnTabSelectListener listener;

        public Builder bind(FragmentActivity activity, CommonTabLayout tabLayout, int containerId) {
            return bind(activity.getSupportFragmentManager(), tabLayout, containerId);
        }

        public Builder bind(FragmentManager fragmentManager, CommonTabLayout tabLayout, int containerId) {
            this.fragmentManager = fragmentManager;
            this.tabLayout = tabLayout;
            this.containerId = containerId;
            return this;
        }

        public Builder addTab(CustomTabEntity tab, Fragment fragment) {
            tabs.add(tab);
            fragments.add(fragment);
            return this;
        }

        /**
         * Gives all tabs at once; the fragments in the same order.
         */
        public Builder setData(List<? extends CustomTabEntity> tabList, List<? extends Fragment> fragmentList) {
            tabs.clear();
            fragments.clear();
            tabs.addAll(tabList);
            fragments.addAll(fragmentList);
            return this;
        }

        public Builder setTabs(List<? extends CustomTabEntity> tabList, List<? extends Fragment> fragmentList) {
            return setData(tabList, fragmentList);
        }

        public Builder setOnTabSelectListener(OnTabSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public SegmentTabHelper build() {
            return new SegmentTabHelper(this);
        }
    }
}
