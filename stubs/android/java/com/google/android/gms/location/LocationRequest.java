/*
 * Stand-in for Google Play services' com.google.android.gms.location.LocationRequest.
 * Play services cannot be had here. Holds what the attendance screens set (interval, fastest
 * interval, priority); the stand-in FusedLocationProviderApi turns it into platform
 * LocationManager requests and the stand-in SettingsApi checks providers against it.
 */
package com.google.android.gms.location;

public final class LocationRequest {

    /** Ask for the most accurate fixes: GPS as well as network location. */
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    /** Default priority of a new request: network-grade accuracy is enough. */
    static final int PRIORITY_BALANCED = 102;
    static final int PRIORITY_LOW_POWER = 104;
    static final int PRIORITY_NO_POWER = 105;

    private static final long DEFAULT_INTERVAL_MS = 60L * 60L * 1000L;

    private long intervalMs = DEFAULT_INTERVAL_MS;
    private long fastestIntervalMs = DEFAULT_INTERVAL_MS / 6;
    private boolean fastestIntervalSet;
    private int priority = PRIORITY_BALANCED;

    public LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /**
     * Desired time between fixes. Until setFastestInterval is called, the fastest interval
     * follows as a sixth of this.
     */
    public LocationRequest setInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("interval must not be negative: " + millis);
        }
        intervalMs = millis;
        if (!fastestIntervalSet) {
            fastestIntervalMs = millis / 6;
        }
        return this;
    }

    /** Fixes closer together than this are not delivered. */
    public LocationRequest setFastestInterval(long millis) {
        if (millis < 0) {
            throw new IllegalArgumentException("fastest interval must not be negative: " + millis);
        }
        fastestIntervalSet = true;
        fastestIntervalMs = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        if (priority != PRIORITY_HIGH_ACCURACY && priority != PRIORITY_BALANCED
                && priority != PRIORITY_LOW_POWER && priority != PRIORITY_NO_POWER) {
            throw new IllegalArgumentException("unknown priority: " + priority);
        }
        this.priority = priority;
        return this;
    }

    /** The platform minimum time between fixes: the fastest interval, never above the interval. */
    long getMinUpdateIntervalMillis() {
        return Math.min(fastestIntervalMs, intervalMs);
    }

    int getPriorityValue() {
        return priority;
    }

    @Override
    public String toString() {
        return "LocationRequest{priority=" + priority + ", interval=" + intervalMs
                + "ms, fastestInterval=" + fastestIntervalMs + "ms}";
    }
}
