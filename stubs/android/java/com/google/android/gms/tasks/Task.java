/*
 * Stand-in for Google Play services' com.google.android.gms.tasks.Task.
 * Play services / Firebase cannot be had here. The app only adds an activity-scoped success
 * listener (MainActivity, for the Firebase token); the stand-in FirebaseInstanceId supplies the
 * implementation.
 */
package com.google.android.gms.tasks;

import android.app.Activity;

public abstract class Task<TResult> {

    protected Task() {
    }

    /**
     * Adds a listener called on the main thread once the task has succeeded (never from inside
     * this call). It is dropped if the activity is destroyed before then; it is not called if
     * the task fails.
     */
    public abstract Task<TResult> addOnSuccessListener(Activity activity,
            OnSuccessListener<? super TResult> listener);
}
