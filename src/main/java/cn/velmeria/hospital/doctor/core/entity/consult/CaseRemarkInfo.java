package cn.velmeria.hospital.doctor.core.entity.consult;

import java.io.Serializable;

/**
 * A remark on a case.
 */
public class CaseRemarkInfo implements Serializable {
}
