/*
 * Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult.
 * Play services cannot be had here (no Play services app under Robolectric to connect to), so
 * this plain class carries only what the app uses: the SUCCESS code it compares
 * availability answers against, and the type of the OnConnectionFailedListener argument.
 * The stand-in GoogleApiClient never fails to connect, so no instance is ever handed out.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

    /** The "everything is fine" code returned by the availability checks. */
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
