/*
 * Routes two course push events by name: a balance reply goes to BalanceManager with its request
 * id, and course progress is parsed and reposted on the default EventBus. Any other event name
 * does nothing.
 */
package app.event.dispatch;

import app.manager.BalanceManager;

import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.entity.event.ReportTimeIntelValEvent;
import cn.velmeria.hospital.doctor.core.entity.train.course.ReportTimeIntelVal;

import org.greenrobot.eventbus.EventBus;

/**
 * 课程事件处理器
 *
 */
public class CourseEventHandler implements EventHandler {

    @Override
    public void handleEvent(int requestId, String event, String data) {
        switch (event) {
            case "onInquireBalanceNew":
                AppApplication.getInstance().getManager(BalanceManager.class).onInquireBalance(requestId, data);
                break;
            case "onReportCourseProgress":
                try {
                    // A parse or post failure is printed and swallowed, so subscribers get no
                    // event at all.
                    ReportTimeIntelVal reportTimeIntelVal = ReportTimeIntelVal.parseJson(data);
                    EventBus.getDefault().post(new ReportTimeIntelValEvent(reportTimeIntelVal));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
