/*
 * Stand-in for Google Play services' com.google.android.gms.common.GoogleApiAvailability.
 * Play services cannot be had here, and the stand-in location classes in this tree work from the
 * platform LocationManager alone, so "available" is the honest answer: the check always returns
 * ConnectionResult.SUCCESS and there is never an error a user could resolve.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** Always ConnectionResult.SUCCESS: the stand-in services need nothing from the device. */
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** No error code can be fixed by the user here, since nothing can be installed or updated. */
    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    /**
     * A plain dialog stating the error code, or null for SUCCESS. The request code is not used:
     * there is no resolution activity to start.
     */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return ErrorDialogs.create(activity, errorCode);
    }
}
