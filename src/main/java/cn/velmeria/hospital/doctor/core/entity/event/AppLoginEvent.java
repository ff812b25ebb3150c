package cn.velmeria.hospital.doctor.core.entity.event;

/**
 * Posted when the user has logged in.
 */
public class AppLoginEvent {
}
