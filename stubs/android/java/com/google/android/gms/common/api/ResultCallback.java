/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.ResultCallback.
 * Play services cannot be had here. The attendance screens implement it (and pass anonymous
 * ones) to receive the location-settings check.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {

    /** Called on the main thread once the result is ready. */
    void onResult(R result);
}
