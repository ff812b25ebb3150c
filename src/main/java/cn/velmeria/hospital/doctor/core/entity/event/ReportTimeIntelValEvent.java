/*
 * Event wrapping one ReportTimeIntelVal passed to the constructor and read back through
 * getmReportTimeIntelVal; it has no setter.
 */
package cn.velmeria.hospital.doctor.core.entity.event;

import cn.velmeria.hospital.doctor.core.entity.train.course.ReportTimeIntelVal;

/**
 * 上报播放时长间隔时间
 */
public class ReportTimeIntelValEvent {
    /**
     * Package-private; toString prints it through ReportTimeIntelVal's own toString, or as null if
     * none was given.
     */
    ReportTimeIntelVal mReportTimeIntelVal;
    public ReportTimeIntelValEvent(ReportTimeIntelVal reportTimeIntelVal) {
        mReportTimeIntelVal = reportTimeIntelVal;
    }

    public ReportTimeIntelVal getmReportTimeIntelVal() {
        return mReportTimeIntelVal;
    }

    @Override
    public String toString() {
        return "ReportTimeIntelValEvent{" +
                "mReportTimeIntelVal=" + mReportTimeIntelVal +
                '}';
    }
}
