/*
 * Defines the callback side of a Binder interface for unused-app-restriction replies. asInterface
 * turns an IBinder into this interface: the local object when the binder lives in the same
 * process, otherwise a proxy that wraps the remote binder.
 */
package app.obtator;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * A {@link Binder} interface used to receive callbacks about unused app restrictions.
 */
public interface UnusedAppRestrictionsCallback extends IInterface {
    /**
     * The local-side IPC interface stub for {@link UnusedAppRestrictionsCallback}.
     */
    public abstract  class CallbackStub extends Binder implements UnusedAppRestrictionsCallback{
        public static UnusedAppRestrictionsCallback asInterface(IBinder binder)
        {
            if (binder == null)
                return null;

            // queryLocalInterface returns an object only if it was attached in this process under
            // this exact descriptor; a cross-process binder yields null and falls through to the
            // proxy.
            final IInterface localInterface = binder.queryLocalInterface("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportCallback");
            if(localInterface != null && localInterface instanceof UnusedAppRestrictionsCallback){
                return  (UnusedAppRestrictionsCallback) localInterface;
            }

            return new CallbackProxy(binder);
        }

        private static class CallbackProxy implements UnusedAppRestrictionsCallback{
            private IBinder mRemote;

            /**
             * The proxy keeps the remote binder and hands it back from asBinder, so passing the
             * proxy on still refers to the same remote object.
             */
            CallbackProxy(IBinder remote){
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }


        }
    }
}
