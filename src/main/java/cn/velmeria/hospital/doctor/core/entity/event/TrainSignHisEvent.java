/*
 * Event with the same shape as TrainSignEvent, pairing a TrainDetails with a TrainStudent that are
 * set together in the constructor and each replaceable through a setter.
 */
package cn.velmeria.hospital.doctor.core.entity.event;

import cn.velmeria.hospital.doctor.core.entity.train.TrainDetails;
import cn.velmeria.hospital.doctor.core.entity.train.TrainStudent;

public class TrainSignHisEvent {

    private TrainDetails trainDetails;
    private TrainStudent trainStudent;

    /**
     * There are no null checks, so whatever is passed, null included, is what the getters return
     * until a setter replaces it.
     */
    public TrainSignHisEvent(TrainDetails trainDetails, TrainStudent trainStudent) {
        this.trainDetails = trainDetails;
        this.trainStudent = trainStudent;
    }

    public TrainDetails getTrainDetails() {
        return trainDetails;
    }

    public TrainStudent getTrainStudent() {
        return trainStudent;
    }

    public void setTrainDetails(TrainDetails trainDetails) {
        this.trainDetails = trainDetails;
    }

    public void setTrainStudent(TrainStudent trainStudent) {
        this.trainStudent = trainStudent;
    }
}
