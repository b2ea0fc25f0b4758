/*
 * Stand-in for the legacy Google Play services location SDK (play-services <= 6.1), which no registry
 * serves: LocationClient. It gets locations from the platform LocationManager: connect() connects
 * on the main looper and calls onConnected (or onConnectionFailed when the device has no location
 * service); requestLocationUpdates asks the provider that fits the request's priority (GPS for high
 * accuracy, passive for no power, network otherwise) for updates at the request's interval and hands
 * them to the listener. The rest of com.google.android.gms.location comes from the served
 * play-services-location.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.Map;

public class LocationClient implements GooglePlayServicesClient {

    private final Context context;
    private final ConnectionCallbacks connectionCallbacks;
    private final OnConnectionFailedListener connectionFailedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<LocationListener, android.location.LocationListener> requests = new HashMap<>();

    private LocationManager locationManager;
    private boolean connecting;
    private boolean connected;

    public LocationClient(Context context, ConnectionCallbacks connectionCallbacks,
                          OnConnectionFailedListener connectionFailedListener) {
        this.context = context;
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
    }

    @Override
    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        mainHandler.post(() -> {
            if (!connecting) {
                return;
            }
            connecting = false;
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                connectionFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
                return;
            }
            connected = true;
            connectionCallbacks.onConnected(null);
        });
    }

    /** Disconnects; location updates still requested stop. */
    @Override
    public void disconnect() {
        connecting = false;
        if (!connected) {
            return;
        }
        for (android.location.LocationListener platformListener : requests.values()) {
            locationManager.removeUpdates(platformListener);
        }
        requests.clear();
        connected = false;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isConnecting() {
        return connecting;
    }

    public void requestLocationUpdates(LocationRequest request, LocationListener listener) {
        checkConnected();
        removeLocationUpdates(listener);
        String provider;
        switch (request.getPriority()) {
            case LocationRequest.PRIORITY_HIGH_ACCURACY:
                provider = LocationManager.GPS_PROVIDER;
                break;
            case LocationRequest.PRIORITY_NO_POWER:
                provider = LocationManager.PASSIVE_PROVIDER;
                break;
            default:
                provider = LocationManager.NETWORK_PROVIDER;
                break;
        }
        android.location.LocationListener platformListener = listener::onLocationChanged;
        requests.put(listener, platformListener);
        locationManager.requestLocationUpdates(provider, request.getIntervalMillis(), 0f, platformListener, Looper.getMainLooper());
    }

    public void removeLocationUpdates(LocationListener listener) {
        checkConnected();
        android.location.LocationListener platformListener = requests.remove(listener);
        if (platformListener != null) {
            locationManager.removeUpdates(platformListener);
        }
    }

    private void checkConnected() {
        if (!connected) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
    }
}
