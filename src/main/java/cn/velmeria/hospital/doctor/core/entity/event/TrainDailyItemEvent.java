/*
 * Event carrying one TrainDailyItem, fixed by the constructor and exposed through
 * getTrainDailyItem; there is no setter.
 */
package cn.velmeria.hospital.doctor.core.entity.event;

import cn.velmeria.hospital.doctor.core.entity.train.TrainDailyItem;

public class TrainDailyItemEvent {

    private TrainDailyItem trainDailyItem;

    public TrainDailyItemEvent(TrainDailyItem trainDailyItem) {
        this.trainDailyItem = trainDailyItem;
    }

    public TrainDailyItem getTrainDailyItem() {
        return trainDailyItem;
    }
}
