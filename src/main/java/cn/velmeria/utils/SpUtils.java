/*
 * Caches one wrapper per preferences file name and offers typed getters plus put and remove
 * methods over it. getInstance maps a blank name to a fixed default, then looks up or creates the
 * instance in a static map, so calls with the same name share one SharedPreferences. Each write
 * opens its own editor for a single change and either applies or commits it; the shortcuts without
 * a commit flag let commitByDefault decide. Utils.getApp must return the application before the
 * first instance is created.
 */
package cn.velmeria.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * sp扩展
 */
@SuppressLint("ApplySharedPref")
public final class SpUtils {

    /**
     * Keyed by the resolved file name; this class never removes entries, so each instance lives as
     * long as the class.
     */
    private static final HashMap<String, SpUtils> instances = new HashMap<>();
    private SharedPreferences preferences;

    /**
     * false makes the put and remove shortcuts without a commit flag use apply(). It is never
     * reassigned in this class.
     */
    private static boolean commitByDefault = false;

    private SpUtils(String name, int mode) {
        // Throws NullPointerException when no application is available yet.
        Preconditions.requireNonNull(Utils.getApp(), "Application can not be null");
        preferences = Utils.getApp().getSharedPreferences(name, mode);
    }

    public static SpUtils getDefault() {
        // An empty name counts as blank, so this resolves to the file named spUtils; mode 0 is the
        // value of Context.MODE_PRIVATE.
        return getInstance("", 0);
    }

    public static SpUtils getInstance(String name) {
        return getInstance(name, Context.MODE_PRIVATE);
    }



    public static SpUtils getInstance(String sharePreferenceName, int mode) {

        // Null, empty and whitespace-only names such as " " all map to spUtils and share one
        // instance.
        if (isBlank(sharePreferenceName)) {
            sharePreferenceName = "spUtils";
        }
        // The mode matters only when the instance is first created; a later call with the same
        // name and another mode returns the cached instance unchanged.
        SpUtils spUtils = instances.get(sharePreferenceName);

        if (spUtils == null) {
            spUtils = new SpUtils(sharePreferenceName, mode);
            instances.put(sharePreferenceName, spUtils);
        }

        return spUtils;
    }

    /**
     * Character.isWhitespace also counts tabs and newlines, so a name made only of them is blank
     * as well.
     */
    private static boolean isBlank(String string) {
        if (string == null) {
            return true;
        } else {
            int length = string.length();

            for (int i = 0; i < length; ++i) {
                if (!Character.isWhitespace(string.charAt(i))) {
                    return false;
                }
            }

            return true;
        }
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * SharedPreferences getters throw ClassCastException when the key holds a value of another
     * type.
     */
    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public String getString(String key) {
        // A missing key yields an empty string here instead of null.
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        putInt(key, value, commitByDefault);
    }

    public void putInt(String key, int value, boolean commit) {
        // commit() writes synchronously on the calling thread and its result is dropped. apply()
        // returns at once and writes in the background. The same holds for every put and remove
        // that takes a commit flag.
        if (commit) {
            preferences.edit().putInt(key, value).commit();
        } else {
            preferences.edit().putInt(key, value).apply();
        }
    }

    public void putLong(String key, long value) {
        putLong(key, value, commitByDefault);
    }

    public void putLong(String key, long value, boolean commit) {
        if (commit) {
            preferences.edit().putLong(key, value).commit();
        } else {
            preferences.edit().putLong(key, value).apply();
        }
    }

    /**
     * Through SharedPreferences.Editor, a null value removes the key instead of storing anything.
     */
    public void putString(String key, String value) {
        putString(key, value, commitByDefault);
    }

    public void putString(String key, String value, boolean commit) {
        if (commit) {
            preferences.edit().putString(key, value).commit();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }

    public void putBoolean(String key, boolean value) {
        putBoolean(key, value, commitByDefault);
    }

    /**
     * Same commit or apply choice as putInt; the boolean stays readable through getBoolean(key)
     * with false as the default.
     */
    public void putBoolean(String key, boolean value, boolean commit) {
        if (commit) {
            preferences.edit().putBoolean(key, value).commit();
        } else {
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    public void remove(String key) {
        remove(key, commitByDefault);
    }

    /**
     * Removing a key that is not present leaves the file unchanged.
     */
    public void remove(String key, boolean commit) {
        if (commit) {
            preferences.edit().remove(key).commit();
        } else {
            preferences.edit().remove(key).apply();
        }
    }

}
