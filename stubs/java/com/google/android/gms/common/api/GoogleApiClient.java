// Stand-in for Google Play services' GoogleApiClient (not served here): only the members that
// ContestFragment calls. No Google service behind it: build() gives a client that reports itself
// connected by posting onConnected(null) to the main thread.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

public class GoogleApiClient {

    public interface ConnectionCallbacks {

        int CAUSE_SERVICE_DISCONNECTED = 1;
        int CAUSE_NETWORK_LOST = 2;

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {

        void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);
    }

    private GoogleApiClient() {
    }

    public static class Builder {

        private ConnectionCallbacks callbacks;

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder enableAutoManage(FragmentActivity activity, int clientId,
                OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            final ConnectionCallbacks connected = callbacks;
            if (connected != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        connected.onConnected(null);
                    }
                });
            }
            return new GoogleApiClient();
        }
    }
}
