/*
 * Parcelable result sink that travels to another process as a binder. writeToParcel lazily creates
 * a ResultBinder, and the copy rebuilt from the parcel wraps that binder, so its onResult calls
 * come back to this object's onReceiveResult.
 */
package support.result;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

public class ResultReceiver implements Parcelable {
    final boolean oneWay = false;
    final Handler handler = null;
    public static final Creator<ResultReceiver> CREATOR = new Creator<ResultReceiver>() {
        @Override
        public ResultReceiver createFromParcel(Parcel parcel) {
            return new ResultReceiver(parcel);
        }

        @Override
        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };
    IResultReceiver receiver;

    /**
     * Empty hook that subclasses override to handle a delivered result.
     */
    protected void onReceiveResult(int resultCode, Bundle resultData) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Synchronized so that concurrent writes share one lazily created binder instead of each
        // making its own.
        synchronized(this) {
            if (this.receiver == null) {
                this.receiver = new ResultBinder();
            }

            parcel.writeStrongBinder(this.receiver.asBinder());
        }
    }

    ResultReceiver(Parcel parcel) {
        // In the same process asInterface returns the original ResultBinder; across processes it
        // returns a Proxy.
        this.receiver = IResultReceiver.Stub.asInterface(parcel.readStrongBinder());
    }

    class ReceiveRunnable implements Runnable {
        final Bundle resultData;
        final int resultCode;

        ReceiveRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        @Override
        public void run() {
            ResultReceiver.this.onReceiveResult(this.resultCode, this.resultData);
        }
    }

    class ResultBinder extends IResultReceiver.Stub {
        @Override
        public void onResult(int resultCode, Bundle resultData) {
            // With handler null, as initialised here, onReceiveResult runs on the thread that
            // delivered the binder call.
            if (ResultReceiver.this.handler != null) {
                ResultReceiver.this.handler.post(ResultReceiver.this.new ReceiveRunnable(resultCode, resultData));
            } else {
                ResultReceiver.this.onReceiveResult(resultCode, resultData);
            }

        }
    }
}
