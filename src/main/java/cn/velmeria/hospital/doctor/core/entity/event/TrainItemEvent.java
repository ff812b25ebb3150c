/*
 * Event carrying one TrainItem set in the constructor; the field is package-private and has no
 * setter.
 */
package cn.velmeria.hospital.doctor.core.entity.event;

import cn.velmeria.hospital.doctor.core.entity.train.TrainItem;

public class TrainItemEvent {

    TrainItem trainItem;

    public TrainItemEvent(TrainItem trainItem) {
        this.trainItem = trainItem;
    }

    public TrainItem getTrainItem() {
        return trainItem;
    }

}
