// Stand-in for Google Play games services: why a connection to the service failed.
package com.google.android.gms.common;

public class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) { this.errorCode = errorCode; }

    public int getErrorCode() { return errorCode; }

    @Override
    public String toString() { return "ConnectionResult{errorCode=" + errorCode + "}"; }
}
