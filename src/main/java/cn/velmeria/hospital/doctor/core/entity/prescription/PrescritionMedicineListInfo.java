/*
 * Pairs a medicine name with an int count through plain getters and setters and no JsonField keys;
 * the count reads 0 and the name null until they are set.
 */
package cn.velmeria.hospital.doctor.core.entity.prescription;

public class PrescritionMedicineListInfo {
   private String medicineName;
   private int medicineNum;

    public String getMedicineName() {
        return medicineName;
    }

    public int getMedicineNum() {
        return medicineNum;
    }

    public void setMedicineName(String medicineName) {
        this.medicineName = medicineName;
    }

    public void setMedicineNum(int medicineNum) {
        this.medicineNum = medicineNum;
    }
}
