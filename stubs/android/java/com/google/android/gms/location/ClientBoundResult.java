/*
 * Helper for the Google Play services stand-ins (Play services cannot be had here): the
 * PendingResult handed back by the stand-in SettingsApi and FusedLocationProviderApi. Like the
 * real thing it answers only once the client is connected, and always on the main thread: the
 * result is produced when the connection is there (so a settings check sees the providers as
 * they are then), and the callback follows. Not part of the real library's surface.
 */
package com.google.android.gms.location;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

final class ClientBoundResult<R extends Result> extends PendingResult<R> {

    interface Producer<R> {
        R produce();
    }

    private final GoogleApiClient client;
    private final Producer<R> producer;
    private boolean callbackSet;

    ClientBoundResult(GoogleApiClient client, Producer<R> producer) {
        this.client = client;
        this.producer = producer;
    }

    @Override
    public synchronized void setResultCallback(final ResultCallback<? super R> callback) {
        if (callback == null) {
            throw new NullPointerException("callback");
        }
        if (callbackSet) {
            throw new IllegalStateException("Result callback already set.");
        }
        callbackSet = true;
        client.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            private boolean delivered;

            @Override
            public void onConnected(Bundle connectionHint) {
                client.unregisterConnectionCallbacks(this);
                if (delivered) {
                    return;
                }
                delivered = true;
                callback.onResult(producer.produce());
            }

            @Override
            public void onConnectionSuspended(int cause) {
            }
        });
    }
}
