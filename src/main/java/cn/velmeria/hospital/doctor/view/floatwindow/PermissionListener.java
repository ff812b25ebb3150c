/*
 * Callback pair reporting one of two outcomes: success or failure.
 */
package cn.velmeria.hospital.doctor.view.floatwindow;

interface PermissionListener {
    void onSuccess();

    void onFail();
}
