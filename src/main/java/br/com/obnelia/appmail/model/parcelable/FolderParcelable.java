/*
 * Wraps a Folder for a Parcel, using Java serialization in both directions. The restored folder is
 * a new object that equals the original by name and type. An email set with setUserEmail comes
 * along, because it is a plain field.
 */
package br.com.obnelia.appmail.model.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.obnelia.appmail.model.Folder;

/** Carries a Folder in an Intent or a Bundle. */
public class FolderParcelable implements Parcelable {
    private final Folder folder;

    public FolderParcelable(Folder folder) {
        this.folder = folder;
    }

    public Folder getFolder() {
        return folder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(folder);
    }

    public static final Creator<FolderParcelable> CREATOR = new Creator<FolderParcelable>() {
        @Override
        public FolderParcelable createFromParcel(Parcel source) {
            return new FolderParcelable((Folder) source.readSerializable());
        }

        @Override
        public FolderParcelable[] newArray(int size) {
            return new FolderParcelable[size];
        }
    };
}
