/*
 * Defines the service side of a Binder interface that takes a callback registration. ServiceStub
 * attaches itself under a descriptor string and decodes incoming transactions in onTransact. A
 * call with the first transaction code becomes registerCallback, with the caller's binder wrapped
 * through UnusedAppRestrictionsCallback.CallbackStub.asInterface.
 */
package app.obtator;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Interface that apps can use to register a callback for responding to unused app restrictions.
 */
public interface UnusedAppRestrictionsService extends IInterface {
    void registerCallback(UnusedAppRestrictionsCallback callback) throws RemoteException;

    /**
     * The local-side IPC interface stub for {@link UnusedAppRestrictionsService}.
     */
    public abstract class ServiceStub extends Binder implements UnusedAppRestrictionsService {
        public ServiceStub(){
            // Attaching under the descriptor lets queryLocalInterface return this object to
            // callers in the same process, so they skip the Binder proxy.
            this.attachInterface(this, "androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    // This answers the framework's interface-descriptor query, so it must stay
                    // identical to the string used in attachInterface and enforceInterface.
                    reply.writeString("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
                    return true;
                case IBinder.FIRST_CALL_TRANSACTION: {
                    // enforceInterface checks the descriptor token the caller wrote first, and it
                    // must run before any other data is read from the parcel.
                    data.enforceInterface("androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService");
                    // A null binder from the parcel becomes a null callback, since asInterface
                    // returns null in that case; nothing is written to the reply.
                    registerCallback(UnusedAppRestrictionsCallback.CallbackStub.asInterface(
                            data.readStrongBinder()));
                    return true;
                }
                default:
                    // Unknown codes go to Binder's default handling instead of being claimed here.
                    return super.onTransact(code, data, reply, flags);
            }
        }

    }
}
