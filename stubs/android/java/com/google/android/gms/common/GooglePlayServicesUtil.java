/*
 * Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil.
 * Play services cannot be had here; the static helpers the attendance screens call answer the
 * same way as the stand-in GoogleApiAvailability (always available, plain error dialog).
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /** Always ConnectionResult.SUCCESS, as GoogleApiAvailability answers. */
    public static int isGooglePlayServicesAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }

    /** A plain dialog stating the error code, or null for SUCCESS; the request code is unused. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return ErrorDialogs.create(activity, errorCode);
    }
}
