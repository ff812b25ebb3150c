package cn.velmeria.hospital.doctor.core.entity.prescription;

import java.io.Serializable;

/**
 * Real-name verification state of the signature service.
 */
public class FDDRealNameVerifyState implements Serializable {
}
