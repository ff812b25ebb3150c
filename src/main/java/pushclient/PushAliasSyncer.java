package pushclient;

import android.content.Context;

/**
 * A push client that keeps the alias registered with its push service in step with the app's.
 */
public interface PushAliasSyncer {
    void syncAlias(Context context, String alias);
}
