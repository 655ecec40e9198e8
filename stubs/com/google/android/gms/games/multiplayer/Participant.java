// Stand-in for Google Play games services: a player in a room.
package com.google.android.gms.games.multiplayer;

/**
 * Three fields here; the library's Participant is an interface.
 */
public class Participant {
    private final String participantId, playerId;
    private final boolean connectedToRoom;

    public Participant(String participantId, String playerId, boolean connectedToRoom) {
        this.participantId = participantId;
        this.playerId = playerId;
        this.connectedToRoom = connectedToRoom;
    }

    public String getParticipantId() { return participantId; }

    public String getPlayerId() { return playerId; }

    public boolean isConnectedToRoom() { return connectedToRoom; }
}
