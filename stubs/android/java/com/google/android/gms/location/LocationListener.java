/*
 * Stand-in for Google Play services' com.google.android.gms.location.LocationListener.
 * Play services cannot be had here. The attendance screens implement it; the stand-in
 * FusedLocationProviderApi calls it on the main looper with fixes from the platform
 * LocationManager.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);
}
