/*
 * Stand-in for Firebase's com.google.firebase.iid.InstanceIdResult.
 * Firebase (and its servers) cannot be had here. MainActivity reads only the token.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {

    /** The push token; the stand-in makes it on the device and keeps it across launches. */
    String getToken();
}
