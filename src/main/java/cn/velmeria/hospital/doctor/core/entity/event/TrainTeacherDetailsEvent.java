/*
 * Event carrying a TrainDetails and a TrainItem together; both are set by the constructor and each
 * can be replaced through its own setter.
 */
package cn.velmeria.hospital.doctor.core.entity.event;

import cn.velmeria.hospital.doctor.core.entity.train.TrainDetails;
import cn.velmeria.hospital.doctor.core.entity.train.TrainItem;

/**
 * 详情数据合集
 */
public class TrainTeacherDetailsEvent {

    private TrainDetails trainDetails;
    private TrainItem trainItem;

    /**
     * Both arguments are stored without null checks.
     */
    public TrainTeacherDetailsEvent(TrainDetails trainDetails, TrainItem trainItem) {
        this.trainDetails = trainDetails;
        this.trainItem = trainItem;
    }

    public TrainDetails getTrainDetails() {
        return trainDetails;
    }

    public TrainItem getTrainItem() {
        return trainItem;
    }

    public void setTrainDetails(TrainDetails trainDetails) {
        this.trainDetails = trainDetails;
    }

    public void setTrainItem(TrainItem trainItem) {
        this.trainItem = trainItem;
    }

    @Override
    public String toString() {
        // Only trainDetails is printed and trainItem is left out, so logged output of this event
        // does not show the item.
        return "{" +
                "trainDetails=" + trainDetails +
                '}';
    }
}
