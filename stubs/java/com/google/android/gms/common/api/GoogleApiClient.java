// Stand-in for Google Play services' GoogleApiClient (not served here): only the members that
// ContestFragment calls. No Google service behind it: build() gives a client that reports itself
// connected by posting onConnected(null) to the main thread. As in the library, an activity
// auto-manages one client per id: build() throws while another client holds the id, until
// stopAutoManage frees it.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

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

    /** The ids each activity auto-manages a client under. */
    private static final Map<FragmentActivity, Set<Integer>> autoManaged = new WeakHashMap<>();

    private FragmentActivity managedBy;
    private int clientId;

    private GoogleApiClient() {
    }

    public void stopAutoManage(FragmentActivity activity) {
        if (activity == managedBy) {
            // Only frees the id; the library also disconnects the client here.
            autoManaged.get(activity).remove(clientId);
            managedBy = null;
        }
    }

    public static class Builder {

        private ConnectionCallbacks callbacks;
        private FragmentActivity activity;
        private int clientId;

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
            this.activity = activity;
            this.clientId = clientId;
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient();
            if (activity != null) {
                Set<Integer> ids = autoManaged.computeIfAbsent(activity, a -> new HashSet<>());
                if (!ids.add(clientId)) {
                    throw new IllegalStateException("Already managing a GoogleApiClient with id " + clientId);
                }
                client.managedBy = activity;
                client.clientId = clientId;
            }
            final ConnectionCallbacks connected = callbacks;
            // Calls onConnected even without enableAutoManage or connect(); the library needs one
            // of them to connect.
            if (connected != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        connected.onConnected(null);
                    }
                });
            }
            return client;
        }
    }
}
