/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Status.
 * Play services cannot be had here. A Status carries a status code and, for codes that the
 * user can fix (location settings off), a PendingIntent that startResolutionForResult sends:
 * the stand-in SettingsApi points it at the system location settings screen.
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public final class Status implements Result {

    private final int statusCode;
    private final String statusMessage;
    private final PendingIntent resolution;

    public Status(int statusCode) {
        this(statusCode, null, null);
    }

    public Status(int statusCode, String statusMessage, PendingIntent resolution) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    /**
     * Starts the resolution (for a location-settings Status: the system location settings
     * screen) so that its outcome returns to the activity's onActivityResult under requestCode.
     * Does nothing when this Status has no resolution.
     */
    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        if (resolution == null) {
            return;
        }
        activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode
                + (statusMessage != null ? ", message=" + statusMessage : "")
                + ", hasResolution=" + (resolution != null) + "}";
    }
}
