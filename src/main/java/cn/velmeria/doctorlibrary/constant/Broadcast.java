/*
 * Defines broadcast action strings, each prefixed with this class's canonical name.
 */
package cn.velmeria.doctorlibrary.constant;

public class Broadcast {
    public static final String TAG = Broadcast.class.getCanonicalName();

    /** 自杀命令 */
    public static final String SUICIDE = TAG + ".SUICIDE";
}
