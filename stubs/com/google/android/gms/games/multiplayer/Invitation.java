// Stand-in for Google Play games services: an invitation to a room.
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only an id here; the library's Invitation is an interface.
 */
public class Invitation implements Parcelable {
    private final String invitationId;

    public Invitation(String invitationId) { this.invitationId = invitationId; }

    public String getInvitationId() { return invitationId; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel out, int flags) { out.writeString(invitationId); }

    public static final Creator<Invitation> CREATOR = new Creator<Invitation>() {
        public Invitation createFromParcel(Parcel in) { return new Invitation(in.readString()); }

        public Invitation[] newArray(int size) { return new Invitation[size]; }
    };
}
