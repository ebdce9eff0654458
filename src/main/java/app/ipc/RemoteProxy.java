/*
 * Client side of a Binder interface: subclasses get a request Parcel tagged with the descriptor,
 * fill it, and send it with transact or transactOneway, both of which recycle it, so the caller
 * must not reuse it.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected RemoteProxy(IBinder iBinder, String str) {
        this.remote = iBinder;
        this.descriptor = str;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    protected final Parcel obtainRequestParcel() {
        Parcel obtain = Parcel.obtain();
        // The token lets the receiving side's enforceInterface check that the call targets this
        // descriptor.
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    protected final void transactOneway(int i, Parcel parcel) throws RemoteException {
        try {
            // Flag 1 is IBinder.FLAG_ONEWAY: there is no reply Parcel, and the call does not wait
            // for the remote side.
            this.remote.transact(i, parcel, null, 1);
        } finally {
            parcel.recycle();
        }
    }
    protected final void transact(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.remote.transact(i, parcel, obtain, 0);
            // Rethrows any exception the remote side wrote into the reply.
            obtain.readException();
        } finally {
            parcel.recycle();
            obtain.recycle();
        }
    }
}
