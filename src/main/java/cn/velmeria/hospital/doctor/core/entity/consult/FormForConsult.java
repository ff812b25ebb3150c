package cn.velmeria.hospital.doctor.core.entity.consult;

import java.io.Serializable;

/**
 * The form filled in to launch a consultation.
 */
public class FormForConsult implements Serializable {
}
