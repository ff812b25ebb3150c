/*
 * Passes connectivity changes on to a static list of listeners. One receiver is registered on the
 * application context when the first listener is added and unregistered when the last is removed.
 * The two synchronized static methods guard that lifecycle. onReceive recomputes the type through
 * getCurrentNetType and reports it to each listener. The static helpers can also be called
 * directly to query the network without registering.
 */
package cn.velmeria.hospital.doctor.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.velmeria.hospital.doctor.core.AppApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络状态变化广播接收者
 * <p>
 * Registered on the application while at least one listener is set; each connectivity change is
 * reported as the current network type, -1 when there is no network.
 */
public class NetStateReceiver extends BroadcastReceiver {

    /**
     * 无网络
     */
    public static final int NET_TYPE_NONE = -1;

    /**
     * Static and copy-on-write: onReceive can loop over it while add and remove run from other
     * threads.
     */
    private static final List<NetworkStateChangedListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * At most one registered receiver. It is null while nothing is registered.
     */
    private static NetStateReceiver receiver;

    public interface NetworkStateChangedListener {
        /**
         * @param netWorkType ConnectivityManager 网络类型，-1为无网络
         */
        void onNetworkStateChanged(int netWorkType);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        int netType = getCurrentNetType(context);
        for (NetworkStateChangedListener listener : listeners) {
            listener.onNetworkStateChanged(netType);
        }
    }

    public static synchronized void setOnNetworkStateChangedListener(NetworkStateChangedListener listener) {
        // Duplicates are ignored, so one remove call detaches a listener.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // Registration happens once, however many listeners are added.
        if (receiver == null) {
            receiver = new NetStateReceiver();
            AppApplication.getInstance().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void removeNetworkStateChangedListener(NetworkStateChangedListener listener) {
        listeners.remove(listener);
        // The receiver is unregistered only when the list becomes empty. Removing a listener that
        // was never added changes nothing else.
        if (listeners.isEmpty() && receiver != null) {
            AppApplication.getInstance().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 当前网络类型，无网络为-1
     */
    public static int getCurrentNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is not connected, such as one still connecting, counts as
        // none.
        if (info == null || !info.isConnected()) {
            return NET_TYPE_NONE;
        }
        // This is the ConnectivityManager type constant, such as TYPE_WIFI or TYPE_MOBILE.
        return info.getType();
    }

    public static boolean hasNetConnected(Context context) {
        return getCurrentNetType(context) != NET_TYPE_NONE;
    }
}
