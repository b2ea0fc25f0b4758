/*
 * Stand-in for the legacy Google Play services location SDK (play-services <= 6.1), which no registry
 * serves: the client interface of LocationClient and its connection callbacks. The rest of
 * com.google.android.gms.common comes from the served play-services-basement.
 */
package com.google.android.gms.common;

import android.os.Bundle;

public interface GooglePlayServicesClient {

    interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onDisconnected();
    }

    interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    void connect();

    void disconnect();

    boolean isConnected();

    boolean isConnecting();
}
