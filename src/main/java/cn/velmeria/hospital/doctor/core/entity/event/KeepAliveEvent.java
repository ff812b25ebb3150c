/*
 * Field-less marker event; its type alone is the signal it carries.
 */
package cn.velmeria.hospital.doctor.core.entity.event;

/**
 * 开始keep alive
 */
public class KeepAliveEvent {
    public KeepAliveEvent() {
    }
}
