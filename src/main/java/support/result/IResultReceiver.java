/*
 * Binder interface that delivers a result code and an optional Bundle across processes.
 * asInterface wraps a remote binder in Proxy, which packs each call into a one-way transaction,
 * and Stub.onTransact unpacks it and calls onResult. Both sides must agree on the descriptor and
 * on the layout of an int flag followed by the Bundle.
 */
package support.result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface {
    /**
     * Interface token written by Proxy and checked by Stub's enforceInterface, which throws
     * SecurityException when the two do not match.
     */
    String DESCRIPTOR = "android.support.v4.os.IResultReceiver";

    void onResult(int resultCode, Bundle resultData);

    public abstract static class Stub extends Binder implements IResultReceiver {

        /**
         * Registering this object under the descriptor lets queryLocalInterface return it
         * in-process, so asInterface skips the proxy.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IResultReceiver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface local = binder.queryLocalInterface(DESCRIPTOR);
                // A null binder gives null, an in-process stub is returned as is, and any other
                // binder gets a Proxy.
                return local != null && local instanceof IResultReceiver ? (IResultReceiver)local : new Proxy(binder);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }

            // Only FIRST_CALL_TRANSACTION is handled here, reading the result code and then the
            // nullable Bundle in the order Proxy wrote them; other codes fall through to Binder's
            // default.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code != FIRST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                this.onResult(data.readInt(), (Bundle)ParcelHelper.readNullable(data, Bundle.CREATOR));
                return true;
            }
        }

        private static class Proxy implements IResultReceiver {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onResult(int resultCode, Bundle resultData) {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(resultCode);
                    if (resultData != null) {
                        // Flag 1 means a Bundle follows and 0 means null, matching readNullable on
                        // the receiving side.
                        data.writeInt(1);
                        resultData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // One-way with no reply parcel, so the caller does not wait for the receiver
                    // to finish.
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
                } catch (RemoteException e) {
                    // one-way call: a dead remote side simply gets no result
                } finally {
                    data.recycle();
                }
            }
        }
    }

    abstract static class ParcelHelper {
        private static Object readNullable(Parcel parcel, Parcelable.Creator creator) {
            // Example: a flag of 0 returns null without reading further; any nonzero flag hands
            // the parcel to the creator.
            return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
        }
    }
}
