package cn.velmeria.hospital.doctor.mvp;

import cn.velmeria.hospital.doctor.ui.base.NewBaseFragment;

public abstract class BasePresenterFragment<P extends LifecyclePresenter> extends NewBaseFragment {

    protected P presenter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once removed, later events of this fragment's lifecycle no longer reach the presenter.
        getLifecycle().removeObserver(presenter);
    }

    protected abstract P createPresenter();

    @Override
    protected void onInit() {
        // The presenter must exist before it is added. A newly added observer is brought up to the
        // owner's current state.
        presenter = createPresenter();
        getLifecycle().addObserver(presenter);
    }
}
