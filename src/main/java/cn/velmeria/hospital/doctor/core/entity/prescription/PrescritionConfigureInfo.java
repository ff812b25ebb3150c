/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package cn.velmeria.hospital.doctor.core.entity.prescription;

public class PrescritionConfigureInfo {
}
