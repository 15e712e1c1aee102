/*
 * Helper for the Google Play services stand-ins (Play services cannot be had here): builds the
 * dialog that GoogleApiAvailability/GooglePlayServicesUtil.getErrorDialog return. Not part of the
 * real library's surface.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

final class ErrorDialogs {

    private ErrorDialogs() {
    }

    static Dialog create(Activity activity, int errorCode) {
        if (errorCode == ConnectionResult.SUCCESS) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setTitle("Location services unavailable")
                .setMessage("Location services reported error code " + errorCode
                        + " and cannot be repaired from this app.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
