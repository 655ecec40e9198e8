// Stand-in for Google Play games services: an opened saved game.
package com.google.android.gms.games.snapshot;

/**
 * A class here; the library's Snapshot is an interface.
 */
public class Snapshot {
    private final SnapshotMetadata metadata;
    private final SnapshotContents contents;
    final int version;

    Snapshot(String name, byte[] data, long lastModified, int version) {
        metadata = new SnapshotMetadata(name, lastModified);
        contents = new SnapshotContents(data);
        this.version = version;
    }

    public SnapshotMetadata getMetadata() { return metadata; }

    public SnapshotContents getSnapshotContents() { return contents; }
}
