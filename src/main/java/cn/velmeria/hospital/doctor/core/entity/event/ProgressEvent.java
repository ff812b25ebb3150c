/*
 * Event carrying one int currentTime, fixed by the constructor.
 */
package cn.velmeria.hospital.doctor.core.entity.event;

/**
 * 视频进度
 */
public class ProgressEvent {
    /**
     * Package-private, so same-package code can read it without going through the getter.
     */
    int currentTime;
    public ProgressEvent(int currentTime) {
        this.currentTime = currentTime;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    @Override
    public String toString() {
        return "ProgressEvent{" +
                "currentTime=" + currentTime +
                '}';
    }
}
