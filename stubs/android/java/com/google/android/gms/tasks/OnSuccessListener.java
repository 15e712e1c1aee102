/*
 * Stand-in for Google Play services' com.google.android.gms.tasks.OnSuccessListener.
 * Play services / Firebase cannot be had here. MainActivity passes one to
 * FirebaseInstanceId's Task to receive the push token.
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {

    /** Called on the main thread with the task's result. */
    void onSuccess(TResult result);
}
