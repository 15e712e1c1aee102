/*
 * Stand-in for Google Play services' com.google.android.gms.location.SettingsApi (reached as
 * LocationServices.SettingsApi). Play services cannot be had here, so the check reads the
 * platform LocationManager of the client's context once the client is connected:
 *  - no GPS and no network provider on the device -> SETTINGS_CHANGE_UNAVAILABLE;
 *  - a high-accuracy request needs the GPS provider enabled (the network provider when the
 *    device has no GPS); other requests need either provider enabled; location switched off
 *    as a whole fails every request;
 *  - satisfied -> SUCCESS, otherwise RESOLUTION_REQUIRED with a Status whose resolution opens
 *    the system location settings screen (Settings.ACTION_LOCATION_SOURCE_SETTINGS).
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class SettingsApi {

    SettingsApi() {
    }

    public PendingResult<LocationSettingsResult> checkLocationSettings(
            final GoogleApiClient client, final LocationSettingsRequest request) {
        if (client == null) {
            throw new NullPointerException("GoogleApiClient parameter is required.");
        }
        if (request == null) {
            throw new NullPointerException("request");
        }
        return new ClientBoundResult<>(client, new ClientBoundResult.Producer<LocationSettingsResult>() {
            @Override
            public LocationSettingsResult produce() {
                return new LocationSettingsResult(check(client.getContext(), request));
            }
        });
    }

    private static Status check(Context context, LocationSettingsRequest request) {
        LocationManager manager = FusedLocationProviderApi.locationManager(context);
        boolean hasGps = FusedLocationProviderApi.hasProvider(manager, LocationManager.GPS_PROVIDER);
        boolean hasNetwork = FusedLocationProviderApi.hasProvider(manager, LocationManager.NETWORK_PROVIDER);
        if (!hasGps && !hasNetwork) {
            return new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE,
                    "This device has no GPS or network location provider.", null);
        }
        boolean gpsOn = hasGps && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkOn = hasNetwork && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        boolean highAccuracy = false;
        for (LocationRequest locationRequest : request.getRequests()) {
            if (locationRequest.getPriorityValue() == LocationRequest.PRIORITY_HIGH_ACCURACY) {
                highAccuracy = true;
            }
        }
        boolean satisfied;
        if (highAccuracy) {
            satisfied = hasGps ? gpsOn : networkOn;
        } else {
            satisfied = gpsOn || networkOn;
        }
        if (satisfied && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !manager.isLocationEnabled()) {
            satisfied = false;
        }
        if (satisfied) {
            return new Status(LocationSettingsStatusCodes.SUCCESS);
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent settings = PendingIntent.getActivity(context, 0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), flags);
        return new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
                highAccuracy ? "GPS location is off." : "Location is off.", settings);
    }
}
