package videoroom;

import cn.velmeria.doctorlibrary.util.log.Logger;

import request.Request;

/**
 * 房间音频事件记录
 * <p>
 * The room screens report each change of this device's audio route here ("speakerOn",
 * "speakerOff", a phone call being processed, "reset" when a room ends...). The latest state is
 * kept as a {@link Request} whose info is: title "deviceState", content the last event, type 1
 * while the speaker is on (else 0), and session id the number of events since the last reset. A
 * room screen sends that request to the room when it opens.
 */
public class RoomEventReporter {

    private static final String TAG = "RoomEventReporter";

    private String lastEvent = "reset";
    private boolean speakerOn;
    private int eventCount;

    /**
     * 记录一次音频事件
     */
    public synchronized void report(String event) {
        Logger.I(TAG, "report:" + event);
        if ("reset".equals(event)) {
            speakerOn = false;
            eventCount = 0;
        } else {
            if ("speakerOn".equals(event)) {
                speakerOn = true;
            } else if ("speakerOff".equals(event)) {
                speakerOn = false;
            }
            eventCount++;
        }
        lastEvent = event;
    }

    /**
     * The request describing the latest audio state.
     */
    public synchronized Request getRequest() {
        return new Request(new Request.Info("deviceState", lastEvent, speakerOn ? 1 : 0, eventCount));
    }
}
