/*
 * Stand-in for the Baidu map SDK utilities (com.baidu.mapapi, a vendor SDK that no registry
 * serves): only the members this app calls, written from its callers. The SDK loads its native engine here on a
 * device; this stand-in has none to load and only keeps the coordinate type.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
