package cn.velmeria.hospital.doctor.core.entity.user;

import java.io.Serializable;

/**
 * A system notice.
 */
public class MessageListInfo implements Serializable {
}
