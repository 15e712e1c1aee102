/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient.
 * Play services cannot be had here (no Play services app under Robolectric or on a device
 * without it). There is no remote service to bind to, so connecting always succeeds: connect()
 * switches to "connecting"; on the main looper's next turn the client becomes "connected", and
 * on the turn after that onConnected(null) is called on every registered ConnectionCallbacks
 * (never from inside connect()). disconnect() drops the connection
 * (and cancels a connection still on its way); location updates requested through a client stop
 * reaching their listener once it is disconnected.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GoogleApiClient {

    /** Receives the connection outcome on the main thread. */
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    /** Would receive connection failures; the stand-in never fails to connect. */
    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<Api> apis = new ArrayList<>();
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) {
            if (context == null) {
                throw new NullPointerException("context");
            }
            this.context = context;
        }

        public Builder addApi(Api api) {
            if (api == null) {
                throw new NullPointerException("api");
            }
            apis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            if (listener == null) {
                throw new NullPointerException("listener");
            }
            callbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            if (listener == null) {
                throw new NullPointerException("listener");
            }
            failedListeners.add(listener);
            return this;
        }

        /** Builds an unconnected client; at least one API must have been added. */
        public GoogleApiClient build() {
            if (apis.isEmpty()) {
                throw new IllegalStateException("must call addApi() to add at least one API");
            }
            return new GoogleApiClient(this);
        }
    }

    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;

    private final Context context;
    private final List<Api> apis;
    private final List<ConnectionCallbacks> callbacks = new CopyOnWriteArrayList<>();
    private final List<OnConnectionFailedListener> failedListeners;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private int state = DISCONNECTED;
    /** Bumped by every connect/disconnect so a stale queued connection is ignored. */
    private int attempt;
    /** Connected, but the onConnected round has not started yet. */
    private boolean deliveryPending;

    private GoogleApiClient(Builder builder) {
        this.context = builder.context;
        this.apis = new ArrayList<>(builder.apis);
        this.callbacks.addAll(builder.callbacks);
        this.failedListeners = new ArrayList<>(builder.failedListeners);
    }

    /**
     * Starts connecting unless already connected or connecting. onConnected follows on the main
     * looper, never inside this call.
     */
    public synchronized void connect() {
        if (state != DISCONNECTED) {
            return;
        }
        state = CONNECTING;
        final int thisAttempt = ++attempt;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                finishConnecting(thisAttempt);
            }
        });
    }

    /**
     * First hop: the (stand-in) service is reached and the client counts as connected. The
     * callbacks go out on a second hop, so that every client whose connect() was called in the
     * same main-thread turn (as in onCreate followed by onStart) is connected before any
     * onConnected runs, much as service connections arrive before the callbacks they trigger.
     */
    private void finishConnecting(final int thisAttempt) {
        synchronized (this) {
            if (state != CONNECTING || attempt != thisAttempt) {
                return;
            }
            state = CONNECTED;
            deliveryPending = true;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliverConnected(thisAttempt);
            }
        });
    }

    private void deliverConnected(int thisAttempt) {
        synchronized (this) {
            if (attempt != thisAttempt) {
                return;
            }
            deliveryPending = false;
        }
        for (ConnectionCallbacks callback : callbacks) {
            synchronized (this) {
                if (state != CONNECTED || attempt != thisAttempt) {
                    return;
                }
            }
            callback.onConnected(null);
        }
    }

    /** Drops the connection, or cancels one that has not completed yet. */
    public synchronized void disconnect() {
        state = DISCONNECTED;
        deliveryPending = false;
        attempt++;
    }

    public synchronized boolean isConnected() {
        return state == CONNECTED;
    }

    public synchronized boolean isConnecting() {
        return state == CONNECTING;
    }

    /** The context given to the Builder; the stand-in location APIs read its LocationManager. */
    public Context getContext() {
        return context;
    }

    /**
     * Adds a callback; if the client is already connected, its onConnected follows on the main
     * looper. Used by the stand-in PendingResults to wait for the connection.
     */
    public void registerConnectionCallbacks(final ConnectionCallbacks listener) {
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        callbacks.add(listener);
        final int thisAttempt;
        synchronized (this) {
            if (state != CONNECTED || deliveryPending) {
                // Not connected yet, or the pending onConnected round will include it.
                return;
            }
            thisAttempt = attempt;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (GoogleApiClient.this) {
                    if (state != CONNECTED || attempt != thisAttempt) {
                        return;
                    }
                }
                if (callbacks.contains(listener)) {
                    listener.onConnected(null);
                }
            }
        });
    }

    public void unregisterConnectionCallbacks(ConnectionCallbacks listener) {
        callbacks.remove(listener);
    }
}
