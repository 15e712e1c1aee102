/*
 * Stand-in for Google Play services' com.google.android.gms.location.LocationSettingsStatusCodes.
 * Play services cannot be had here. The three codes the attendance screens switch on.
 */
package com.google.android.gms.location;

public final class LocationSettingsStatusCodes {

    /** The location settings already satisfy the request. */
    public static final int SUCCESS = 0;

    /** Settings fall short but the user can fix them (Status carries a resolution). */
    public static final int RESOLUTION_REQUIRED = 6;

    /** Settings fall short and cannot be fixed (the device has no location provider). */
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private LocationSettingsStatusCodes() {
    }
}
