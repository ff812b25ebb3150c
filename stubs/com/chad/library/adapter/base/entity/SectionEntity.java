/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry here): only the
 * members this app calls, written from its callers.
 */
package com.chad.library.adapter.base.entity;

import java.io.Serializable;

/**
 * An item of a sectioned list: either a section header carrying its title, or a body row.
 */
public abstract class SectionEntity<T> implements Serializable {
    public boolean isHeader;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }
}
