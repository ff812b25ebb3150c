/*
 * Fragment base that builds its presenter in onInit and registers it on the fragment's own
 * Lifecycle, so the presenter's annotated hooks follow the fragment's events until onDestroy
 * unregisters it.
 */
package cn.velmeria.hospital.doctor.mvp;

import cn.velmeria.hospital.doctor.ui.base.NewBaseFragment;

public abstract class BasePresenterFragment<P extends LifecyclePresenter> extends NewBaseFragment {

    protected P presenter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removed after this fragment's ON_DESTROY has reached the presenter.
        getLifecycle().removeObserver(presenter);
    }

    protected abstract P createPresenter();

    @Override
    protected void onInit() {
        // A repeated onInit first unhooks the old presenter, so only the newest one receives
        // events.
        if (presenter != null) {
            getLifecycle().removeObserver(presenter);
        }
        presenter = createPresenter();
        getLifecycle().addObserver(presenter);
    }
}
