/*
 * Callback that receives an integer result code together with a message string.
 */
package app.common;

public interface ResultCallback {
    void onResult(int resultCode, String resultMsg);
}
