/*
 * Describes one bank card by an int id, the holder's real name, the card number, the bank name and
 * the insert time text. The name, number and bank have setters, while the id and the time have
 * getters only. An instance can therefore be filled in for input without setting those two.
 */
package cn.velmeria.hospital.doctor.core.entity.user;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A bank card of the doctor.
 */
public class BankCardInfo implements Serializable {

    @JsonField("bank_card_id")
    private int bankCardId;
    @JsonField("real_name")
    private String realName;
    /**
     * cardNum is a String, so leading zeros and long digit runs stay exact; a 19-digit card number
     * would not fit in a long.
     */
    @JsonField("card_num")
    private String cardNum;
    @JsonField("bank_name")
    private String bankName;
    @JsonField("insert_dt")
    private String insertDt;

    public int getBankCardId() {
        return bankCardId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getInsertDt() {
        return insertDt;
    }

    @Override
    public String toString() {
        // The text leaves out bankCardId and prints the card number in full.
        return "BankCardInfo{" +
                "realName='" + realName + '\'' +
                ", cardNum='" + cardNum + '\'' +
                ", bankName='" + bankName + '\'' +
                ", insertDt='" + insertDt + '\'' +
                '}';
    }
}
