/*
 * Generic callback that delivers an integer result code together with a typed data value.
 */
package app.consult;

public interface DataCallback<Data> {

    void onResult(int resultCode, Data data);
}
