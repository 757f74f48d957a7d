// Stand-in for Google Play services' Scope (not served here): holds the OAuth scope text that
// ContestFragment passes to GoogleApiClient.Builder.addScope; nothing checks it.
package com.google.android.gms.common.api;

public class Scope {

    private final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }

    @Override
    public String toString() {
        return uri;
    }
}
