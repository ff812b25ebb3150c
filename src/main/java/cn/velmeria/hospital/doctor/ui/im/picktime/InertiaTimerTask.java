/*
 * Runs a fling on a WheelView as a repeated timer task. Each run moves totalScrollY by a slice of
 * the current velocity and, when the wheel does not loop, clamps it between the first and last
 * item offsets. It then eases the velocity 20 toward zero and posts message 1000. Once the speed
 * is 20 or less, it cancels the wheel's future task and posts 2000 instead.
 */
package cn.velmeria.hospital.doctor.ui.im.picktime;

import java.util.TimerTask;

final class InertiaTimerTask extends TimerTask {

    final float velocityY;
    final WheelView wheelView;

    /**
     * Integer.MAX_VALUE marks the first run, which replaces it with velocityY clamped to ±2000.
     */
    float currentVelocity = Integer.MAX_VALUE;

    InertiaTimerTask(WheelView wheelView, float velocityY) {
        super();
        this.wheelView = wheelView;
        this.velocityY = velocityY;
    }

    @Override
    public final void run() {

        if (currentVelocity == Integer.MAX_VALUE) {
            if (Math.abs(velocityY) > 2000F) {
                if (velocityY > 0.0F) {
                    currentVelocity = 2000F;
                } else {
                    currentVelocity = -2000F;
                }
            } else {
                currentVelocity = velocityY;
            }
        }
        if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20F) {
            wheelView.cancelFuture();
            wheelView.handler.sendEmptyMessage(2000);
            return;
        }
        // At a velocity of 2000 the step is 20 per run; a positive velocity lowers totalScrollY.
        int i = (int) ((currentVelocity * 10F) / 1000F);
        wheelView.totalScrollY -= i;
        if (!wheelView.isLoop) {
            float itemHeight = wheelView.itemHeightOuter;
            float top = (-wheelView.initPosition) * itemHeight;
            float bottom = (wheelView.items.size() - 1 - wheelView.initPosition) * itemHeight;
            if (wheelView.totalScrollY <= (int) top) {
                // Setting 40 means the decay below leaves 20, so the next run stops the fling at
                // this edge.
                currentVelocity = 40F;
                wheelView.totalScrollY = (int) top;
            } else if (wheelView.totalScrollY >= (int) bottom) {
                wheelView.totalScrollY = (int) bottom;
                currentVelocity = -40F;
            }
        }
        if (currentVelocity < 0.0F) {
            currentVelocity = currentVelocity + 20F;
        } else {
            currentVelocity = currentVelocity - 20F;
        }

        wheelView.handler.sendEmptyMessage(1000);
    }
}
