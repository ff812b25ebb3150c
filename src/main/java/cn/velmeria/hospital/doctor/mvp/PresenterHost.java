/*
 * Marker type with no members, accepted by the static binder's methods.
 */
package cn.velmeria.hospital.doctor.mvp;

public interface PresenterHost {
}
