/*
 * Contract for receiving one named event with its request id and raw data.
 */
package app.event.dispatch;

/**
 * 通用事件处理接口.
 *
 */
public interface EventHandler {
    void handleEvent(int requestId, String event, String data);
}
