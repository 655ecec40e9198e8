// Stand-in for Google Play games services: rooms of the signed-in player; messages sent are kept per recipient.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class RealTimeMultiplayer {
    public static final int REAL_TIME_MESSAGE_FAILED = -1;
    public static final Map<String, List<byte[]>> sentMessages = new ConcurrentHashMap<>();
    private static final AtomicInteger counter = new AtomicInteger();

    public interface ReliableMessageSentCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }

    /**
     * Gives the room only the local player and reports success through onRoomCreated or
     * onJoinedRoom. Unlike the service, it never calls onRoomConnected or the status listener.
     */
    public void create(GoogleApiClient c, RoomConfig config) {
        Room room = newRoom(c);
        post(() -> config.getRoomUpdateListener().onRoomCreated(0, room));
    }

    public void join(GoogleApiClient c, RoomConfig config) {
        Room room = newRoom(c);
        post(() -> config.getRoomUpdateListener().onJoinedRoom(0, room));
    }

    public void leave(GoogleApiClient c, RoomUpdateListener listener, String roomId) {
        post(() -> listener.onLeftRoom(0, roomId));
    }

    public int sendReliableMessage(GoogleApiClient c, ReliableMessageSentCallback callback, byte[] messageData,
            String roomId, String recipientParticipantId) {
        int token = sendUnreliableMessage(c, messageData, roomId, recipientParticipantId);
        if (token != REAL_TIME_MESSAGE_FAILED && callback != null)
            post(() -> callback.onRealTimeMessageSent(0, token, recipientParticipantId));
        return token;
    }

    public int sendUnreliableMessage(GoogleApiClient c, byte[] messageData, String roomId, String recipientParticipantId) {
        if (!c.isConnected()) return REAL_TIME_MESSAGE_FAILED;
        sentMessages.computeIfAbsent(recipientParticipantId, k -> new CopyOnWriteArrayList<>()).add(messageData.clone());
        return counter.incrementAndGet();
    }

    public Intent getWaitingRoomIntent(GoogleApiClient c, Room room, int minParticipantsToStart) {
        return new Intent("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM").putExtra("room_id", room.getRoomId());
    }

    public Intent getSelectOpponentsIntent(GoogleApiClient c, int minPlayers, int maxPlayers) {
        return new Intent("com.google.android.gms.games.SHOW_SELECT_OPPONENTS")
                .putExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, minPlayers).putExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, maxPlayers);
    }

    private static Room newRoom(GoogleApiClient c) {
        String playerId = Games.Players.getCurrentPlayerId(c);
        return new Room("room-" + counter.incrementAndGet(),
                Collections.singletonList(new Participant("p_" + playerId, playerId, true)));
    }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
