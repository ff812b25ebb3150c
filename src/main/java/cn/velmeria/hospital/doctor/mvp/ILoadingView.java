/*
 * Loading view contract whose retry show and hide default to no-ops.
 */
package cn.velmeria.hospital.doctor.mvp;

public interface ILoadingView extends IView {

    void showLoading();

    void hideLoading();

    default void showRetry(){

    }

    default void hideRetry(){

    }

    void showError(String msg);
}
