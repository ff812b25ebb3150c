package app.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one of several fragments in a container, like the pages of a tab bar.
 * <p>
 * {@link #show()} (also named start, attach, init) adds every fragment to the container and shows
 * the one at the start index; {@link #selectTab(int)} (also selectPosition, switchTab, switchTo)
 * hides the current one and shows another. An index outside the list is ignored.
 */
public class TabPagerController {

    private final FragmentManager fragmentManager;
    private final int containerId;
    private final List<Fragment> fragments;
    private int currentIndex;
    private boolean attached;

    private TabPagerController(Builder builder) {
        this.fragmentManager = builder.fragmentManager;
        this.containerId = builder.containerId;
        this.fragments = new ArrayList<>(builder.fragments);
        this.currentIndex = builder.index;
    }

    /**
     * Adds the fragments to the container and shows the current one.
     */
    public void show() {
        if (attached) {
            selectTab(currentIndex);
            return;
        }
        attached = true;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (!fragment.isAdded()) {
                transaction.add(containerId, fragment);
            }
            if (i == currentIndex) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    public void start() {
        show();
    }

    public void attach() {
        show();
    }

    public void init() {
        show();
    }

    /**
     * Shows the fragment at the index and hides the others.
     */
    public void selectTab(int index) {
        if (index < 0 || index >= fragments.size()) {
            return;
        }
        currentIndex = index;
        if (!attached) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commitAllowingStateLoss();
    }

    public void selectPosition(int index) {
        selectTab(index);
    }

    public void switchTab(int index) {
        selectTab(index);
    }

    public void switchTo(int index) {
        selectTab(index);
    }

    /**
     * Builds a {@link TabPagerController}; the container, the fragments and the fragment manager
     * are required, the start index is 0 unless set.
     */
    public static class Builder {

        private FragmentManager fragmentManager;
        private int containerId;
        private List<? extends Fragment> fragments = new ArrayList<>();
        private int index;

        public Builder setContainerId(int containerId) {
            this.containerId = containerId;
            return this;
        }

        public Builder containerId(int containerId) {
            return setContainerId(containerId);
        }

        public Builder setFragments(List<? extends Fragment> fragments) {
            this.fragments = fragments;
            return this;
        }

        public Builder fragments(List<? extends Fragment> fragments) {
            return setFragments(fragments);
        }

        public Builder setFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public Builder fragmentManager(FragmentManager fragmentManager) {
            return setFragmentManager(fragmentManager);
        }

        public Builder setCurrentIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setDefaultIndex(int index) {
            return setCurrentIndex(index);
        }

        public Builder setDefaultPosition(int index) {
            return setCurrentIndex(index);
        }

        public Builder setSelectedIndex(int index) {
            return setCurrentIndex(index);
        }

        public Builder defaultIndex(int index) {
            return setCurrentIndex(index);
        }

        public TabPagerController build() {
            return new TabPagerController(this);
        }
    }
}
