// Stand-in for Google Play games services: the client; connect() signs in a local player.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) { }

        public Builder addConnectionCallbacks(ConnectionCallbacks c) { callbacks.add(c); return this; }

        /**
         * The listener is dropped and connect never fails, unlike the real client, which can
         * report a failure.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener l) { return this; }

        public Builder addApi(Api api) { return this; }

        public Builder addScope(Scope scope) { return this; }

        public GoogleApiClient build() { return new GoogleApiClient(this); }
    }

    private final List<ConnectionCallbacks> callbacks;
    private volatile boolean connecting, connected;

    private GoogleApiClient(Builder b) {
        callbacks = new ArrayList<>(b.callbacks);
    }

    public void connect() {
        if (connected || connecting) return;
        connecting = true;
        // The connection always succeeds on a later main-looper pass, and a disconnect before that
        // pass cancels it.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!connecting) return;
            connecting = false;
            connected = true;
            for (ConnectionCallbacks c : callbacks) c.onConnected(null);
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public boolean isConnected() { return connected; }

    public boolean isConnecting() { return connecting; }
}
