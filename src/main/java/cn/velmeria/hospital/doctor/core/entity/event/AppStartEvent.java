package cn.velmeria.hospital.doctor.core.entity.event;

/**
 * Posted when the app's network side has started (true) or failed to start (false).
 */
public class AppStartEvent {

    private boolean start;

    public AppStartEvent(boolean start) {
        this.start = start;
    }

    public boolean isStart() {
        return start;
    }
}
