// Stand-in for Google Play games services: a message received in a room.
package com.google.android.gms.games.multiplayer.realtime;

public class RealTimeMessage {
    private final byte[] messageData;

    public RealTimeMessage(byte[] messageData) { this.messageData = messageData.clone(); }

    public byte[] getMessageData() { return messageData.clone(); }
}
