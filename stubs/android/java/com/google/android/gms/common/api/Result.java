/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Result.
 * Play services cannot be had here; this is the common supertype of what a PendingResult
 * delivers (Status, LocationSettingsResult).
 */
package com.google.android.gms.common.api;

public interface Result {

    Status getStatus();
}
