// Stand-in for Google Play games services: the metadata change handed to a commit (none is kept).
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadataChange {
    private SnapshotMetadataChange() { }

    public static final class Builder {
        public SnapshotMetadataChange build() { return new SnapshotMetadataChange(); }
    }
}
