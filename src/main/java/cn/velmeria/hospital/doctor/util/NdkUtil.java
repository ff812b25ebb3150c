/*
 * Loads the ndkutil native library on class load and exposes one native string method.
 */
package cn.velmeria.hospital.doctor.util;

public class NdkUtil {

    static {
        System.loadLibrary("ndkutil");
    }

    public native String getString(String string);
}
