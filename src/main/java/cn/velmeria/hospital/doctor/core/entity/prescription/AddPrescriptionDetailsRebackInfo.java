/*
 * A Serializable holder of six String values, each read and written through a plain getter and
 * setter with no checks, so null and empty strings pass through unchanged.
 */
package cn.velmeria.hospital.doctor.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class AddPrescriptionDetailsRebackInfo implements Serializable {
    @JsonField("qrcode_url")
    private String qrcodeUrl;
    private String rpDiagnosis;
    @JsonField("rp_id")
    private String rpId;
    private String rpMedicine;
    private String rpName;
    @JsonField("rp_no")
    private String rpNo;

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public String getRpDiagnosis() {
        return rpDiagnosis;
    }

    public String getRpId() {
        return rpId;
    }

    public String getRpMedicine() {
        return rpMedicine;
    }

    public String getRpName() {
        return rpName;
    }

    public String getRpNo() {
        return rpNo;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    public void setRpDiagnosis(String rpDiagnosis) {
        this.rpDiagnosis = rpDiagnosis;
    }

    public void setRpId(String rpId) {
        this.rpId = rpId;
    }

    public void setRpMedicine(String rpMedicine) {
        this.rpMedicine = rpMedicine;
    }

    public void setRpName(String rpName) {
        this.rpName = rpName;
    }

    public void setRpNo(String rpNo) {
        this.rpNo = rpNo;
    }
}
