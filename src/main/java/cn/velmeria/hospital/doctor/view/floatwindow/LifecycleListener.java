/*
 * Callback contract for three events: returning to desktop, showing, hiding.
 */
package cn.velmeria.hospital.doctor.view.floatwindow;

interface LifecycleListener {
    void onBackToDesktop();

    void onShow();

    void onHide();
}
