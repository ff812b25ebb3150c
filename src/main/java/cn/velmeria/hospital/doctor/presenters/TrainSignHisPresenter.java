/*
 * Shows one student's sign-in info and lists the sign records of their training place for a chosen
 * month. setSignContext must supply the details and the student before onCreate or getSignList
 * runs. getSignList clears the list, builds start and end strings that span the whole month, and
 * queries by the place id taken from the details' clock info. Without clock info no request is
 * sent, and the list stays cleared.
 */
package cn.velmeria.hospital.doctor.presenters;

import app.api.TrainService;
import app.http.ResponseStatus;
import app.http.ResultCallback;

import cn.velmeria.hospital.doctor.controllers.TrainSignInHisController;
import cn.velmeria.hospital.doctor.core.entity.train.TrainDetails;
import cn.velmeria.hospital.doctor.core.entity.train.TrainSignItem;
import cn.velmeria.hospital.doctor.core.entity.train.TrainStudent;
import cn.velmeria.hospital.doctor.data.repositories.TrainRepository;
import cn.velmeria.utils.DateUtils;

import java.util.List;

public class TrainSignHisPresenter implements TrainSignInHisController.Presenter {

    private TrainSignInHisController.View view;
    private TrainService repository;
    private TrainStudent trainStudent;
    private TrainDetails trainDetails;

    public TrainSignHisPresenter(TrainSignInHisController.View view){
        this.view = view;
        repository = TrainRepository.getInstance();
    }

    @Override
    public void onCreate() {
        // Shows the student set through setSignContext; onCreate makes no request of its own.
        view.showSignInfo(trainStudent);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * Builds the first second of the month, with the month written exactly as given, so month 3 of
     * year Y gives "Y-3-01 00:00:00".
     */
    private String formatMonthStart(int year, int month) {
        return year + "-" + month + "-01" + " 00:00:00";
    }

    /**
     * The last day comes from DateUtils, and the time 23:59:59 closes the month range
     * inclusively.
     */
    private String formatMonthEnd(int year, int month) {
        return year + "-" + month + "-" + daysInMonth(year, month) + " 23:59:59";
    }

    private int daysInMonth(int year, int month) {
        return DateUtils.getDaysInMonth(year, month);
    }

    public void setSignContext(TrainDetails trainDetails, TrainStudent trainStudent) {
        this.trainDetails = trainDetails;
        this.trainStudent = trainStudent;
    }

    @Override
    public void getSignList(int year, int month) {
        // Clearing first means a skipped or failed request leaves an empty list instead of the
        // previous month's records.
        view.showSignList(null);
        String startTime = formatMonthStart(year, month);
        String endTime = formatMonthEnd(year, month);

        if (trainDetails.getPlaceClockInfo() != null)
            repository.listSignItems(trainDetails.getPlaceClockInfo().getPlaceId()
                    , startTime, endTime, new ResultCallback<List<TrainSignItem>>() {
                @Override
                public void onSuccess(List<TrainSignItem> trainSignItems, ResponseStatus responseStatus) {
                    // The records reach the view exactly as the repository returns them, with no
                    // filtering here.
                    view.showSignList(trainSignItems);
                }
            });
    }
}
