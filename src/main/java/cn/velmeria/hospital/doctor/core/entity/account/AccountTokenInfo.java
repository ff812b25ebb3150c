/*
 * Read-only holder for a token string and its long validity value, mapped from the JSON keys token
 * and validity; toString prints both.
 */
package cn.velmeria.hospital.doctor.core.entity.account;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

public class AccountTokenInfo implements Serializable {
    @JsonField("token") private String token;
    @JsonField("validity") private long validity;

    public String getToken() {
        return token;
    }

    public long getValidity() {
        return validity;
    }

    @Override
    public String toString() {
        return "AccountTokenInfo{" +
                "token='" + token + '\'' +
                ", validity=" + validity +
                '}';
    }
}
