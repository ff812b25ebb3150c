/*
 * Static bind and unbind calls for a PresenterHost; neither reads the host or changes any state.
 */
package cn.velmeria.hospital.doctor.mvp;

public final class PresenterLifecycleBinder {

    public static void bindPresenter(final PresenterHost presenterHost) {
    }

    public static void unbindPresenter(final PresenterHost presenterHost) {
    }
}
