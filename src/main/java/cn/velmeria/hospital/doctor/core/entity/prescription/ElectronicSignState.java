/*
 * Pairs the int state with the string stateStr, each bound to a JSON key by @JsonField; getters
 * only, and toString prints both.
 */
package cn.velmeria.hospital.doctor.core.entity.prescription;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * State of the doctor's electronic signature.
 */
public class ElectronicSignState implements Serializable {

    @JsonField("state")
    private int state;
    @JsonField("state_str")
    private String stateStr;

    public int getState() {
        return state;
    }

    public String getStateStr() {
        return stateStr;
    }

    @Override
    public String toString() {
        return "ElectronicSignState{" +
                "state=" + state +
                ", stateStr='" + stateStr + '\'' +
                '}';
    }
}
