// Stand-in for Google Play services' Api token (not served here): a named marker that
// GoogleApiClient.Builder.addApi accepts; nothing behind it.
package com.google.android.gms.common.api;

public class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
