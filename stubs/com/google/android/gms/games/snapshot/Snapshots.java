// Stand-in for Google Play games services: saved games, kept in memory by name for the process.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Snapshots {
    public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";
    public static final String EXTRA_SNAPSHOT_NEW = "com.google.android.gms.games.SNAPSHOT_NEW";
    // Committed saves by name; a commit made over a newer one waits in conflicts until resolved.
    public static final Map<String, Snapshot> saved = new HashMap<>();
    public static final Map<String, Snapshot> conflicts = new HashMap<>();
    // Names opened and not yet committed or discarded; such a save can't be opened again meanwhile.
    public static final Set<String> opened = new HashSet<>();

    public static final class OpenSnapshotResult {
        private final Status status;
        private final Snapshot snapshot, conflictingSnapshot;
        private final String conflictId;

        OpenSnapshotResult(int statusCode, Snapshot snapshot, Snapshot conflictingSnapshot, String conflictId) {
            status = new Status(statusCode);
            this.snapshot = snapshot;
            this.conflictingSnapshot = conflictingSnapshot;
            this.conflictId = conflictId;
        }

        public Status getStatus() { return status; }

        public Snapshot getSnapshot() { return snapshot; }

        public Snapshot getConflictingSnapshot() { return conflictingSnapshot; }

        public String getConflictId() { return conflictId; }
    }

    public PendingResult<OpenSnapshotResult> open(GoogleApiClient c, String name, boolean createIfNotFound) {
        synchronized (Snapshots.class) {
            Snapshot s = saved.get(name);
            if (s == null && createIfNotFound) saved.put(name, s = new Snapshot(name, new byte[0], System.currentTimeMillis(), 0));
            OpenSnapshotResult r;
            if (s == null) r = new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null, null, null);
            else if (opened.contains(name))
                r = new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE, null, null, null);
            else if (conflicts.containsKey(name))
                r = new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT, copy(s, s.version), copy(conflicts.get(name), s.version), name);
            else {
                opened.add(name);
                r = new OpenSnapshotResult(GamesStatusCodes.STATUS_OK, copy(s, s.version), null, null);
            }
            return new PendingResult<>(r);
        }
    }

    /**
     * The change argument is ignored here. The service applies the metadata change on commit, and
     * its commitAndClose returns a pending result where this one returns nothing.
     */
    public void commitAndClose(GoogleApiClient c, Snapshot snapshot, SnapshotMetadataChange change) {
        synchronized (Snapshots.class) {
            String name = snapshot.getMetadata().getUniqueName();
            opened.remove(name);
            Snapshot kept = new Snapshot(name, read(snapshot), System.currentTimeMillis(), snapshot.version + 1);
            Snapshot current = saved.get(name);
            if (current == null || current.version == snapshot.version) saved.put(name, kept);
            else conflicts.put(name, kept);
        }
    }

    public void discardAndClose(GoogleApiClient c, Snapshot snapshot) {
        synchronized (Snapshots.class) {
            opened.remove(snapshot.getMetadata().getUniqueName());
        }
    }

    public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient c, String conflictId, Snapshot snapshot) {
        synchronized (Snapshots.class) {
            if (conflictId != null && conflicts.remove(conflictId) != null)
                saved.put(conflictId, new Snapshot(conflictId, read(snapshot),
                        snapshot.getMetadata().getLastModifiedTimestamp(), saved.get(conflictId).version + 1));
            return open(c, conflictId, false);
        }
    }

    private static Snapshot copy(Snapshot s, int version) {
        return new Snapshot(s.getMetadata().getUniqueName(), read(s), s.getMetadata().getLastModifiedTimestamp(), version);
    }

    private static byte[] read(Snapshot s) {
        try {
            return s.getSnapshotContents().readFully();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
