/*
 * Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId.
 * Firebase cannot be had here: there are no Firebase servers to issue a token. The token is made on the device instead: a random UUID created on first use and kept in
 * the app's SharedPreferences (file "firebase_iid_standin", key "token"), so every later call,
 * and every later launch, gives the same token until the app's data is cleared.
 * getInstance() needs the running Application (found through the framework, since the real
 * getInstance() takes no Context either) and throws IllegalStateException without one, as the
 * real one does when Firebase was never initialised.
 */
package com.google.firebase.iid;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.UUID;

public final class FirebaseInstanceId {

    static final String PREFS_NAME = "firebase_iid_standin";
    static final String KEY_TOKEN = "token";

    private static FirebaseInstanceId instance;

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    /**
     * The instance for the running Application. A new Application (a new process, or a new test)
     * gets a new instance; the token itself lives in that Application's SharedPreferences.
     */
    public static synchronized FirebaseInstanceId getInstance() {
        Application application = currentApplication();
        if (application == null) {
            throw new IllegalStateException(
                    "No running Application: FirebaseInstanceId stand-in cannot reach its storage.");
        }
        if (instance == null || instance.context != application) {
            instance = new FirebaseInstanceId(application);
        }
        return instance;
    }

    /** A task that succeeds with this installation's token. */
    public Task<InstanceIdResult> getInstanceId() {
        final String token = tokenFor(context);
        return new SucceededTask<InstanceIdResult>(new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }

    private static String tokenFor(Context context) {
        synchronized (FirebaseInstanceId.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String token = prefs.getString(KEY_TOKEN, null);
            if (token == null || token.isEmpty()) {
                token = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_TOKEN, token).commit();
            }
            return token;
        }
    }

    private static Application currentApplication() {
        try {
            Object application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return (Application) application;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /** A task that has already succeeded; listeners are posted to the main looper. */
    private static final class SucceededTask<T> extends Task<T> {
        private final T result;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        SucceededTask(T result) {
            this.result = result;
        }

        @Override
        public Task<T> addOnSuccessListener(final Activity activity,
                final OnSuccessListener<? super T> listener) {
            if (listener == null) {
                throw new NullPointerException("listener");
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (activity != null && activity.isDestroyed()) {
                        return;
                    }
                    listener.onSuccess(result);
                }
            });
            return this;
        }
    }
}
