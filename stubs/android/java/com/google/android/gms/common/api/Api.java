/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Api.
 * Play services cannot be had here. The app only passes LocationServices.API to
 * GoogleApiClient.Builder.addApi, so an Api is just a named token.
 */
package com.google.android.gms.common.api;

public final class Api {

    private final String name;

    public Api(String name) {
        if (name == null) {
            throw new NullPointerException("name");
        }
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
