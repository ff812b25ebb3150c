/*
 * Holds a min and max pair for each of three services, remote consultation, remote advice and
 * image consultation, each read from its own JSON key into a StatisticInfo.
 */
package cn.velmeria.hospital.doctor.core.entity.consult.remote;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * Schedule statistics per service.
 */
public class ScheduleStatisticInfo implements Serializable {

    /**
     * The getters return the nested objects themselves, so changes to them show here.
     */
    @JsonField("remote_consult")
    private StatisticInfo remoteConsult;
    @JsonField("remote_advice")
    private StatisticInfo remoteAdvice;
    @JsonField("image_consult")
    private StatisticInfo imageConsult;

    public StatisticInfo getRemoteConsult() {
        return remoteConsult;
    }

    public StatisticInfo getRemoteAdvice() {
        return remoteAdvice;
    }

    public StatisticInfo getImageConsult() {
        return imageConsult;
    }

    @Override
    public String toString() {
        return "ScheduleStatisticInfo{" +
                "remoteConsult=" + remoteConsult +
                ", remoteAdvice=" + remoteAdvice +
                ", imageConsult=" + imageConsult +
                '}';
    }
}
