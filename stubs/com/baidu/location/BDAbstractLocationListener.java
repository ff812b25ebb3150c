/*
 * Stand-in for the Baidu location SDK (com.baidu.location, a vendor SDK that no registry serves):
 * only the members this app calls, written from its callers.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
