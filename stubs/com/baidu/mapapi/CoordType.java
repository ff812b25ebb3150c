/*
 * Stand-in for the Baidu map SDK utilities (com.baidu.mapapi, a vendor SDK that no registry
 * serves): only the members this app calls, written from its callers.
 */
package com.baidu.mapapi;

public enum CoordType {
    BD09LL
}
