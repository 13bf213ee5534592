/*
 * Wraps a MailPreview for a Parcel through Java serialization. Serialization keeps the runtime
 * class, so a Mail put in comes back as a Mail with its body and lists, even though the getter's
 * type is MailPreview. A caller can test for this with instanceof.
 */
package br.com.obnelia.appmail.model.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.obnelia.appmail.model.MailPreview;

/** Carries a MailPreview in an Intent or a Bundle. */
public class MailPreviewParcelable implements Parcelable {
    private final MailPreview mailPreview;

    public MailPreviewParcelable(MailPreview mailPreview) {
        this.mailPreview = mailPreview;
    }

    public MailPreview getMailPreview() {
        return mailPreview;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mailPreview);
    }

    public static final Creator<MailPreviewParcelable> CREATOR = new Creator<MailPreviewParcelable>() {
        @Override
        public MailPreviewParcelable createFromParcel(Parcel source) {
            return new MailPreviewParcelable((MailPreview) source.readSerializable());
        }

        @Override
        public MailPreviewParcelable[] newArray(int size) {
            return new MailPreviewParcelable[size];
        }
    };
}
