package cn.velmeria.hospital.doctor.core.entity.common;

import java.io.Serializable;

/**
 * Customer service information.
 */
public class AgentServiceInfo implements Serializable {
}
