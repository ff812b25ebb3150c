/*
 * Holds the reply to a sign-in: a clock time string, an int state and an address, read from
 * JsonField-annotated keys. It implements neither Parcelable nor Serializable, so as it stands it
 * cannot be put into an Intent or Bundle.
 */
package cn.velmeria.hospital.doctor.core.entity.train;

import cn.velmeria.doctorlibrary.util.json.JsonField;

public class TrainSignResult {

    @JsonField(value = "clock_dt")
    private String clockDt;
    /**
     * A raw int whose values this class does not interpret.
     */
    @JsonField(value = "clock_state")
    private int clockState;
    @JsonField(value = "address")
    private String address;

    public TrainSignResult() {
    }

    public String getAddress() {
        return address;
    }

    public String getClockDt() {
        return clockDt;
    }

    public int getClockState() {
        return clockState;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setClockDt(String clockDt) {
        this.clockDt = clockDt;
    }

    public void setClockState(int clockState) {
        this.clockState = clockState;
    }

    @Override
    public String toString() {
        return "TrainSignResult{" +
                "clockDt='" + clockDt + '\'' +
                ", clockState=" + clockState +
                ", address='" + address + '\'' +
                '}';
    }
}
