/*
 * Stand-in for packer-ng (not served by any registry here): only the members this app calls,
 * written from its callers. packer-ng is a build tool that writes a market (channel) name into
 * the release APK; a build that has not been through it carries none.
 */
package com.mcxiaoke.packer.helper;

import android.content.Context;

public final class PackerNg {

    private PackerNg() {
    }

    /**
     * The market name written into this app's APK, or null when there is none.
     */
    public static String getMarket(Context context) {
        return null;
    }
}
