// Stand-in for Google Play games services: a saved game's name and last change.
package com.google.android.gms.games.snapshot;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only a name and timestamp here; the library's SnapshotMetadata is an interface with many more
 * getters.
 */
public class SnapshotMetadata implements Parcelable {
    private final String uniqueName;
    private final long lastModifiedTimestamp;

    public SnapshotMetadata(String uniqueName, long lastModifiedTimestamp) {
        this.uniqueName = uniqueName;
        this.lastModifiedTimestamp = lastModifiedTimestamp;
    }

    public String getUniqueName() { return uniqueName; }

    public long getLastModifiedTimestamp() { return lastModifiedTimestamp; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uniqueName);
        out.writeLong(lastModifiedTimestamp);
    }

    public static final Creator<SnapshotMetadata> CREATOR = new Creator<SnapshotMetadata>() {
        public SnapshotMetadata createFromParcel(Parcel in) { return new SnapshotMetadata(in.readString(), in.readLong()); }

        public SnapshotMetadata[] newArray(int size) { return new SnapshotMetadata[size]; }
    };
}
