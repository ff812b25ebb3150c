package cn.velmeria.hospital.doctor.core.entity.prescription;

import java.io.Serializable;

/**
 * A diagnosed disease of a checked prescription.
 */
public class PreCheckDiseaseInfo implements Serializable {
}
