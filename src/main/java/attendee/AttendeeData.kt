/*
 * Makes a guest's email and name parcelable. Either value may be null.
 */
package attendee

import android.os.Parcel
import android.os.Parcelable

/** A guest as the guests screen receives and answers it. */
class AttendeeData(val email: String?, val name: String?) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<AttendeeData> {
        /**
         * Arguments are read left to right, so the first string read is email, matching the write
         * order above.
         */
        override fun createFromParcel(parcel: Parcel) = AttendeeData(parcel.readString(), parcel.readString())
        override fun newArray(size: Int) = arrayOfNulls<AttendeeData>(size)
    }
}
