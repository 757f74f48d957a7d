// Stand-in for Google Play services' ConnectionResult (not served here): only what ContestFragment
// uses, a printable result for OnConnectionFailedListener. The stand-in client never fails.
package com.google.android.gms.common;

public class ConnectionResult {

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
