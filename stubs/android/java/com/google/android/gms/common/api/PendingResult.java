/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.PendingResult.
 * Play services cannot be had here. The app only calls setResultCallback; the concrete
 * results come from the stand-in location classes.
 */
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {

    protected PendingResult() {
    }

    /**
     * Registers the callback that receives the result on the main thread, once the client the
     * call was made on is connected. A second callback is refused with IllegalStateException.
     */
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
