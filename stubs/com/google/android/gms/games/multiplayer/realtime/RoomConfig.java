// Stand-in for Google Play games services: what a room is made or joined with.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import com.google.android.gms.games.multiplayer.Multiplayer;

import java.util.ArrayList;

public final class RoomConfig {
    public static final String EXCLUSIVE_BIT_MASK = "exclusive_bit_mask";
    /**
     * The built config reads the builder's fields live, so setter calls after build() change it;
     * the library's build() takes the values at that moment.
     */
    private final Builder b;

    private RoomConfig(Builder b) { this.b = b; }

    public static Builder builder(RoomUpdateListener listener) { return new Builder(listener); }

    public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, minAutoMatchPlayers);
        criteria.putInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, maxAutoMatchPlayers);
        criteria.putLong(EXCLUSIVE_BIT_MASK, exclusiveBitMask);
        return criteria;
    }

    public RoomUpdateListener getRoomUpdateListener() { return b.roomUpdateListener; }

    public RealTimeMessageReceivedListener getMessageReceivedListener() { return b.messageListener; }

    public RoomStatusUpdateListener getRoomStatusUpdateListener() { return b.statusListener; }

    public String getInvitationId() { return b.invitationId; }

    /**
     * A copied list here; the library returns a String array.
     */
    public ArrayList<String> getInvitedPlayerIds() { return new ArrayList<>(b.invited); }

    public Bundle getAutoMatchCriteria() { return b.autoMatchCriteria; }

    public static final class Builder {
        private final RoomUpdateListener roomUpdateListener;
        private RealTimeMessageReceivedListener messageListener;
        private RoomStatusUpdateListener statusListener;
        private String invitationId;
        private final ArrayList<String> invited = new ArrayList<>();
        private Bundle autoMatchCriteria;

        private Builder(RoomUpdateListener listener) { roomUpdateListener = listener; }

        public Builder setMessageReceivedListener(RealTimeMessageReceivedListener l) { messageListener = l; return this; }

        public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener l) { statusListener = l; return this; }

        public Builder setInvitationIdToAccept(String id) { invitationId = id; return this; }

        public Builder addPlayersToInvite(ArrayList<String> playerIds) { invited.addAll(playerIds); return this; }

        public Builder setAutoMatchCriteria(Bundle criteria) { autoMatchCriteria = criteria; return this; }

        public RoomConfig build() { return new RoomConfig(this); }
    }
}
