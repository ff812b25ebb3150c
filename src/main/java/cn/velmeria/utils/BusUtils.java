/*
 * Static forwarders that register or unregister a subscriber on the bus returned by Utils.getBus.
 */
package cn.velmeria.utils;

public final class BusUtils {

    public static void subscribe(Object subscriber, Utils.MsgManager msgManager) {
        Utils.getBus().subscribe(subscriber, msgManager);
    }

    public static void unsubscribe(Object subscriber){
        Utils.getBus().unsubscribe(subscriber);
    }
}
