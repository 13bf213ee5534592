/*
 * Wraps the data so it can travel where Android expects a Parcelable. writeToParcel stores the
 * whole object with Java serialization. The CREATOR, which Android looks up by that exact name,
 * reads the object back and casts it, so both sides must use the same class.
 */
package br.com.obnelia.appmail.model.notification;

import android.os.Parcel;
import android.os.Parcelable;

/** Carries a NewNotificationData in an Intent or a Bundle. */
public class NewNotificationDataParcelable implements Parcelable {
    private final NewNotificationData newNotificationData;

    public NewNotificationDataParcelable(NewNotificationData newNotificationData) {
        this.newNotificationData = newNotificationData;
    }

    public NewNotificationData getNewNotificationData() {
        return newNotificationData;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(newNotificationData);
    }

    public static final Creator<NewNotificationDataParcelable> CREATOR = new Creator<NewNotificationDataParcelable>() {
        @Override
        public NewNotificationDataParcelable createFromParcel(Parcel source) {
            return new NewNotificationDataParcelable((NewNotificationData) source.readSerializable());
        }

        @Override
        public NewNotificationDataParcelable[] newArray(int size) {
            return new NewNotificationDataParcelable[size];
        }
    };
}
