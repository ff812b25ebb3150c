/*
 * Ties a presenter to the activity lifecycle: onCreate gets one from createPresenter and adds it
 * as a lifecycle observer before the superclass setup runs, and onDestroy removes it after the
 * superclass teardown; a null presenter is skipped in both places.
 */
package cn.velmeria.hospital.doctor.mvp;

import android.os.Bundle;

import cn.velmeria.hospital.doctor.ui.base.NewBaseActivity;

public abstract class BasePresenterActivity<P extends LifecyclePresenter>  extends NewBaseActivity {

    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        if(presenter!=null){
            getLifecycle().addObserver(presenter);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(presenter!=null){
            getLifecycle().removeObserver(presenter);
        }
    }

    protected abstract P createPresenter();
}
