/*
 * Event pairing an int room id with a weak reference to an Activity; either can be replaced later
 * through its setter.
 */
package cn.velmeria.hospital.doctor.core.entity.event;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class H5ToRoomEvent {
    private int roomId;
    private WeakReference<Activity> activityWeakReference;
    public H5ToRoomEvent(int roomId, Activity activity){
        this.roomId=roomId;
        // A weak reference lets the Activity be garbage collected while the event is still held,
        // so callers must expect get() to return null.
        activityWeakReference=new WeakReference<>(activity);
    }

    public WeakReference<Activity> getActivityWeakReference() {
        return activityWeakReference;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setActivityWeakReference(WeakReference<Activity> activityWeakReference) {
        this.activityWeakReference = activityWeakReference;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    @Override
    public String toString() {
        return "H5ToRoomEvent{" +
                "roomId=" + roomId +
                '}';
    }
}
