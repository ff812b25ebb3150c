/*
 * Empty final class with no members, state or behavior.
 */
package cn.velmeria.hospital.doctor.core.manager.common;

public final class CommonMarkerL {
}
