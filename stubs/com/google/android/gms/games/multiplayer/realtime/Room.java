// Stand-in for Google Play games services: a real-time room and its participants.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.List;

/**
 * A class holding a fixed participant list here; the library's Room is an interface.
 */
public class Room {
    private final String roomId;
    private final ArrayList<Participant> participants;

    public Room(String roomId, List<Participant> participants) {
        this.roomId = roomId;
        this.participants = new ArrayList<>(participants);
    }

    public String getRoomId() { return roomId; }

    public ArrayList<Participant> getParticipants() { return new ArrayList<>(participants); }

    public String getParticipantId(String playerId) {
        for (Participant p : participants)
            if (p.getPlayerId() != null && p.getPlayerId().equals(playerId)) return p.getParticipantId();
        return null;
    }
}
