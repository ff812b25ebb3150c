/*
 * Reports a selection to the wheel's onItemSelectedListener only when the selected position is
 * non-negative and differs from oldIndex, the last one reported; oldIndex starts at -1, so the
 * first valid position always fires.
 */
package cn.velmeria.hospital.doctor.ui.im.picktime;

final class OnItemSelectedRunnable implements Runnable {
    public int oldIndex = -1;
    final WheelView wheelView;

    OnItemSelectedRunnable(WheelView wheelview) {
        wheelView = wheelview;
    }

    @Override
    public final void run() {
        if (wheelView.getSelectedPosition() >= 0 && wheelView.getSelectedPosition() != oldIndex) {
            oldIndex = wheelView.getSelectedPosition();
            wheelView.onItemSelectedListener.onItemSelected(wheelView.getSelectedPosition(), wheelView.getSelectedItem());
        }
    }
}
