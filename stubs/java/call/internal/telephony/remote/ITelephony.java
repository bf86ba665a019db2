// Stands in for Android's hidden AIDL interface com.android.internal.telephony.ITelephony as older
// releases had it (endCall, answerRingingCall; both are gone from the API 35 class). Only the
// members CallController calls: Stub.asInterface and the two calls, sent over the binder the
// AIDL way (interface token, transaction, reply exception).
package call.internal.telephony.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITelephony extends IInterface {

    boolean endCall() throws RemoteException;

    void answerRingingCall() throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one neither calls attachInterface nor overrides
     * onTransact, so queryLocalInterface does not find a local subclass, and incoming transactions
     * never reach its endCall or answerRingingCall.
     */
    abstract class Stub extends Binder implements ITelephony {
        static final String DESCRIPTOR = "com.android.internal.telephony.ITelephony";
        static final int TRANSACTION_endCall = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_answerRingingCall = IBinder.FIRST_CALL_TRANSACTION + 5;

        public static ITelephony asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ITelephony) {
                return (ITelephony) local;
            }
            return new Proxy(obj);
        }

        private static class Proxy implements ITelephony {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean endCall() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_endCall, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void answerRingingCall() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_answerRingingCall, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
