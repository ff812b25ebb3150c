package cn.velmeria.hospital.doctor.core.entity.user;

import java.io.Serializable;

/**
 * The newest app version.
 */
public class VersionInfo implements Serializable {
}
