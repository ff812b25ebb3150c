/*
 * Holds two String values under @JsonField keys that match the camelCase field names. Unlike its
 * sibling classes it does not implement Serializable, and its setters store values without any
 * checks.
 */
package cn.velmeria.hospital.doctor.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class FDDVerifyResult {
    @JsonField("transactionNo")
    private String transactionNo;

    @JsonField("url")
    private String url;

    public String getTransactionNo() {
        return transactionNo;
    }

    public String getUrl() {
        return url;
    }

    public void setTransactionNo(String transactionNo) {
        this.transactionNo = transactionNo;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
