/*
 * Event that holds either a TrainDetails or a TrainDaily; each constructor fills one field and
 * leaves the other null, and the setters can fill either one later.
 */
package cn.velmeria.hospital.doctor.core.entity.event;

import cn.velmeria.hospital.doctor.core.entity.train.TrainDaily;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDetails;

public class TrainAddDailyEvent {

    private TrainDetails trainDetails;
    private TrainDaily trainDaily;

    /**
     * Only trainDetails is set here, so receivers must check which getter returns non-null before
     * using it.
     */
    public TrainAddDailyEvent(TrainDetails trainDetails) {
        this.trainDetails = trainDetails;
    }

    public TrainAddDailyEvent(TrainDaily trainDaily) {
        this.trainDaily = trainDaily;
    }

    public TrainDaily getTrainDaily() {
        return trainDaily;
    }

    public TrainDetails getTrainDetails() {
        return trainDetails;
    }

    public void setTrainDaily(TrainDaily trainDaily) {
        this.trainDaily = trainDaily;
    }

    public void setTrainDetails(TrainDetails trainDetails) {
        this.trainDetails = trainDetails;
    }
}
