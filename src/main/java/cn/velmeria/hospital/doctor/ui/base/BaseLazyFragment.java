/*
 * Runs loadData only once the fragment is both visible and its activity is created.
 * setUserVisibleHint and onActivityCreated each record one of those conditions and then retry, and
 * isDataLoaded stops later retries from loading a second time.
 */
package cn.velmeria.hospital.doctor.ui.base;

import android.os.Bundle;

/**
 * 懒加载 Fragment：可见且 Activity 已创建时才加载数据
 */
public abstract class BaseLazyFragment extends NewBaseFragment {

    protected boolean isVisibleToUser;
    protected boolean isCreated;
    protected boolean isDataLoaded;

    private void loadIfVisible() {
        if (getUserVisibleHint() && isCreated && !isDataLoaded) {
            loadData();
            isDataLoaded = true;
        }
    }

    /**
     * Passing true loads again even after a first load, but still only while the fragment is
     * visible and created.
     */
    public void tryLoadData(boolean forceRefresh) {
        if (isVisibleToUser && isCreated && (!isDataLoaded || forceRefresh)) {
            loadData();
            isDataLoaded = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isCreated = true;
        lazyLoad();
        // Reads getUserVisibleHint rather than the field; if lazyLoad has just loaded,
        // isDataLoaded keeps this from calling loadData twice.
        loadIfVisible();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        lazyLoad();
    }

    public void lazyLoad() {
        tryLoadData(false);
    }

    public abstract void loadData();
}
