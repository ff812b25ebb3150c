/*
 * Single-method callback used to signal a resumed event.
 */
package cn.velmeria.hospital.doctor.view.floatwindow;

interface ResumedListener {
    void onResumed();
}
