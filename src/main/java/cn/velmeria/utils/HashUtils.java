/*
 * Hashes any number of values, in order, with Arrays.hashCode.
 */
package cn.velmeria.utils;

import java.util.Arrays;

public final class HashUtils {
    public static int hash(Object... object){
        return Arrays.hashCode(object);
    }
}
