/*
 * Mutable patient form filled through setters, including a JSONObject of extra fields. The class
 * is Serializable but JSONObject does not implement Serializable. writeObject and readObject
 * therefore carry that object as its JSON text. Default serialization writes every other field,
 * then one trailing object holds the text or null, and reading consumes the same two parts in the
 * same order.
 */
package cn.velmeria.hospital.doctor.core.entity.dualref;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DRCreatePatientInfo implements Serializable{
    private String patientName;
    private String phoneNum;
    private String cardNo;
    private String contactsName;
    private String contactsPhone;
    private String patientIllness;
    private String attendingDisease;
    private String age;
    /**
     * A primitive int, so it stays 0 when setGender is never called.
     */
    private int gender;
    /**
     * The only member that needs custom handling; every other field is a String or an int and goes
     * through default serialization.
     */
    private JSONObject field;

    public String getAge() {
        return age;
    }

    public String getAttendingDisease() {
        return attendingDisease;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getContactsName() {
        return contactsName;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public JSONObject getField() {
        return field;
    }

    public int getGender() {
        return gender;
    }

    public String getPatientIllness() {
        return patientIllness;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAttendingDisease(String attendingDisease) {
        this.attendingDisease = attendingDisease;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public void setContactsPhone(String contactsPhone) {
        this.contactsPhone = contactsPhone;
    }

    public void setField(JSONObject field) {
        this.field = field;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setPatientIllness(String patientIllness) {
        this.patientIllness = patientIllness;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        JSONObject kept = field;
        // Cleared so defaultWriteObject skips it, since writing the JSONObject itself would throw
        // NotSerializableException.
        field = null;
        try {
            out.defaultWriteObject();
        } finally {
            // Restored in finally so the live object keeps its field even if the default write
            // throws.
            field = kept;
        }
        // Written after the default fields, which is the exact position readObject reads from; a
        // null field becomes a null reference in the stream.
        out.writeObject(kept == null ? null : kept.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json;
        // If the object data ends right after the default fields, readObject throws
        // OptionalDataException; that case is treated as no extra fields and field stays null.
        try {
            json = (String) in.readObject();
        } catch (OptionalDataException e) {
            json = null;
        }
        // A null string leaves field null, which mirrors a null field at write time.
        if (json != null) {
            try {
                field = new JSONObject(json);
            } catch (JSONException e) {
                // Malformed JSON text surfaces as InvalidObjectException carrying the parser's
                // message, so callers see a standard deserialization failure.
                throw new InvalidObjectException(e.getMessage());
            }
        }
    }
}
