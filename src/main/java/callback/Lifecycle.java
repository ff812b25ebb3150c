/*
 * Declares start and stop hooks that an implementing component runs around its active period.
 */
package callback;

public interface Lifecycle {

    void onStart();

    void onStop();

}
