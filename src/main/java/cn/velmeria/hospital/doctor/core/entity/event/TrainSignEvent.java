/*
 * Event pairing a TrainDetails with a TrainStudent, both set by the constructor and each
 * replaceable through its own setter.
 */
package cn.velmeria.hospital.doctor.core.entity.event;

import cn.velmeria.hospital.doctor.core.entity.train.TrainDetails;
import cn.velmeria.hospital.doctor.core.entity.train.TrainStudent;

public class TrainSignEvent {

    private TrainDetails trainDetails;
    private TrainStudent trainStudent;

    /**
     * Both arguments are stored as given, with no null check, so a null argument comes back as
     * null from its getter.
     */
    public TrainSignEvent(TrainDetails trainDetails, TrainStudent trainStudent) {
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
