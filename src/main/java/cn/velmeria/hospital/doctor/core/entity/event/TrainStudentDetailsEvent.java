/*
 * Event pairing a TrainDetails with a TrainItem, both set by the constructor and printed together
 * by toString.
 */
package cn.velmeria.hospital.doctor.core.entity.event;

import cn.velmeria.hospital.doctor.core.entity.train.TrainDetails;
import cn.velmeria.hospital.doctor.core.entity.train.TrainItem;

public class TrainStudentDetailsEvent {

    private TrainDetails trainDetails;
    private TrainItem trainItem;

    public TrainStudentDetailsEvent(TrainDetails trainDetails, TrainItem trainItem) {
        this.trainDetails = trainDetails;
        this.trainItem = trainItem;
    }

    public TrainDetails getTrainDetails() {
        return trainDetails;
    }

    public TrainItem getTrainItem() {
        return trainItem;
    }

    /**
     * Only trainDetails has a setter, so trainItem keeps the value it was given at construction.
     */
    public void setTrainDetails(TrainDetails trainDetails) {
        this.trainDetails = trainDetails;
    }

    @Override
    public String toString() {
        // Both fields print through their own toString, and an unset one shows as null.
        return "TrainStudentDetailsEvent{" +
                "trainDetails=" + trainDetails +
                ", trainItem=" + trainItem +
                '}';
    }
}
