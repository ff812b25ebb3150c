/*
 * Stand-in for the Baidu location SDK (com.baidu.location, a vendor SDK that no registry serves):
 * only the members this app calls, written from its callers. A point of interest near a fix.
 */
package com.baidu.location;

public class Poi {

    private String name;

    public String getName() {
        return name;
    }
}
