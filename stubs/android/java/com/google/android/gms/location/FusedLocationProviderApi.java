/*
 * Stand-in for Google Play services' com.google.android.gms.location.FusedLocationProviderApi
 * (reached as LocationServices.FusedLocationApi). Play services cannot be had here, so the fixes
 * come from the platform android.location.LocationManager of the client's context:
 *  - getLastLocation: the newest last-known fix of the GPS and network providers (null if none);
 *  - requestLocationUpdates: registers with the GPS and network providers (network only for
 *    priorities below high accuracy), with the request's fastest interval as the platform's
 *    minimum time between fixes, and delivers every fix to the listener on the main looper;
 *  - removeLocationUpdates: unregisters the listener.
 * As with Play services, each call needs a connected client (IllegalStateException otherwise),
 * and the platform's SecurityException passes through when location permission is missing.
 * A fix arriving after the client was disconnected is dropped and ends that registration.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public final class FusedLocationProviderApi {

    private static final String[] HIGH_ACCURACY_PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private static final String[] LOW_ACCURACY_PROVIDERS = {LocationManager.NETWORK_PROVIDER};

    /** One platform registration per app listener, as re-requesting replaces the old request. */
    private final Map<LocationListener, Registration> registrations = new IdentityHashMap<>();

    FusedLocationProviderApi() {
    }

    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = connectedManager(client);
        Location best = null;
        for (String provider : HIGH_ACCURACY_PROVIDERS) {
            if (!hasProvider(manager, provider)) {
                continue;
            }
            Location candidate = manager.getLastKnownLocation(provider);
            if (candidate != null && isBetter(candidate, best)) {
                best = candidate;
            }
        }
        return best == null ? null : new Location(best);
    }

    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client,
            LocationRequest request, LocationListener listener) {
        if (request == null) {
            throw new NullPointerException("request");
        }
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        LocationManager manager = connectedManager(client);
        String[] wanted = request.getPriorityValue() == LocationRequest.PRIORITY_HIGH_ACCURACY
                ? HIGH_ACCURACY_PROVIDERS : LOW_ACCURACY_PROVIDERS;
        List<String> providers = new ArrayList<>();
        for (String provider : wanted) {
            if (hasProvider(manager, provider)) {
                providers.add(provider);
            }
        }
        if (providers.isEmpty() && wanted == LOW_ACCURACY_PROVIDERS
                && hasProvider(manager, LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }

        Registration registration = new Registration(client, manager, listener);
        List<Registration> dead = new ArrayList<>();
        synchronized (registrations) {
            Registration previous = registrations.put(listener, registration);
            if (previous != null) {
                dead.add(previous);
            }
            // Registrations made through clients since disconnected can never deliver again.
            for (java.util.Iterator<Registration> it = registrations.values().iterator(); it.hasNext(); ) {
                Registration other = it.next();
                if (!other.client.isConnected()) {
                    it.remove();
                    dead.add(other);
                }
            }
        }
        for (Registration old : dead) {
            old.cancel();
        }
        for (String provider : providers) {
            manager.requestLocationUpdates(provider, request.getMinUpdateIntervalMillis(), 0f,
                    registration, Looper.getMainLooper());
        }
        return done(client);
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client,
            LocationListener listener) {
        connectedManager(client);
        Registration registration;
        synchronized (registrations) {
            registration = registrations.remove(listener);
        }
        if (registration != null) {
            registration.cancel();
        }
        return done(client);
    }

    private static PendingResult<Status> done(GoogleApiClient client) {
        return new ClientBoundResult<>(client, new ClientBoundResult.Producer<Status>() {
            @Override
            public Status produce() {
                return new Status(LocationSettingsStatusCodes.SUCCESS);
            }
        });
    }

    private static LocationManager connectedManager(GoogleApiClient client) {
        if (client == null) {
            throw new NullPointerException("GoogleApiClient parameter is required.");
        }
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return locationManager(client.getContext());
    }

    static LocationManager locationManager(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            throw new IllegalStateException("This device has no LocationManager.");
        }
        return manager;
    }

    static boolean hasProvider(LocationManager manager, String provider) {
        return manager.getAllProviders().contains(provider);
    }

    /** Newer wins (by elapsed-realtime stamp, else wall time); on a tie, the smaller error. */
    private static boolean isBetter(Location candidate, Location best) {
        if (best == null) {
            return true;
        }
        long a = candidate.getElapsedRealtimeNanos();
        long b = best.getElapsedRealtimeNanos();
        if (a == 0 || b == 0) {
            a = candidate.getTime();
            b = best.getTime();
        }
        if (a != b) {
            return a > b;
        }
        if (candidate.hasAccuracy() != best.hasAccuracy()) {
            return candidate.hasAccuracy();
        }
        return candidate.hasAccuracy() && candidate.getAccuracy() < best.getAccuracy();
    }

    /** The platform listener standing for one app listener. */
    private final class Registration implements android.location.LocationListener {
        private final GoogleApiClient client;
        private final LocationManager manager;
        private final LocationListener listener;
        private boolean cancelled;

        Registration(GoogleApiClient client, LocationManager manager, LocationListener listener) {
            this.client = client;
            this.manager = manager;
            this.listener = listener;
        }

        void cancel() {
            cancelled = true;
            manager.removeUpdates(this);
        }

        @Override
        public void onLocationChanged(Location location) {
            if (cancelled) {
                return;
            }
            if (!client.isConnected()) {
                synchronized (registrations) {
                    if (registrations.get(listener) == this) {
                        registrations.remove(listener);
                    }
                }
                cancel();
                return;
            }
            listener.onLocationChanged(location);
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onStatusChanged(String provider, int status, android.os.Bundle extras) {
        }
    }
}
