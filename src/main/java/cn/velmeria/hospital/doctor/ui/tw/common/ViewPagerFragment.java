/*
 * Base fragment for pager pages that defers its setup until the page is visible, using the legacy
 * user-visible hint. Subclasses build the content in createContentView; initViews, initData and
 * onLazyLoad then run together each time a visible signal arrives and viewCached is false.
 * onViewCreated covers a page visible from the start before any hint arrives, and
 * setUserVisibleHint covers later page switches.
 */
package cn.velmeria.hospital.doctor.ui.tw.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

public abstract class ViewPagerFragment extends Fragment {
    private boolean userHintSet = false;
    private boolean lazyLoaded = false;
    protected View rootView = null;
    public boolean viewCached = false;

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void onLazyLoad();

    protected abstract void initViews();

    protected abstract void initData();

    /**
     * A false argument does nothing, so the hide path only resets the flags.
     */
    private void lazyLoadIfVisible(Boolean shouldLoad) {
        if (shouldLoad) {
            if (!viewCached) {
                initViews();
                initData();
                onLazyLoad();
            }
        }
    }

    public void hideSoftInput() {
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus == null) {
            return;
        }
        im.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When viewCached is true, the stored rootView is returned instead of building the content
        // again.
        return viewCached ? rootView : createContentView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Skipped once a hint has been received, since setUserVisibleHint has then already decided
        // about loading.
        if (!userHintSet && getUserVisibleHint()) {
            lazyLoadIfVisible(true);
            lazyLoaded = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints are ignored until a subclass assigns rootView, so a fragment that never sets it
        // only loads through onViewCreated.
        if (rootView == null) {
            return;
        }
        userHintSet = true;
        if (isVisibleToUser) {
            lazyLoadIfVisible(true);
            lazyLoaded = true;
        } else if (lazyLoaded) {
            // No work runs here; clearing lazyLoaded is what matters, and the next visible hint
            // loads again.
            lazyLoadIfVisible(false);
            lazyLoaded = false;
        }
    }
}
