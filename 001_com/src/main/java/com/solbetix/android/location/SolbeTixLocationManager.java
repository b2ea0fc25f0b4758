/*
 * Tracks the best location fix seen so far and hands it to callers such as the airport search. The
 * constructor subscribes to passive updates, seeds the cache from every provider's last known fix,
 * and registers a receiver that discards the cache when airplane mode is switched off. Candidate
 * fixes from either source go through checkAndSetCurrentLocation, which keeps one only when
 * isBetterLocation ranks it above the cached fix.
 */
package com.solbetix.android.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import java.util.Date;
import java.util.List;

/**
 * Location Manager for selecting current location.
 */
public class SolbeTixLocationManager {

    /**
     * Wall-clock time the cached fix was accepted, not the fix's own time; null while no fix is
     * cached.
     */
    private Date timeLocationWasGenerated = null;
    private Location currentLocation = null;
    private LocationManager locationManager = null;
    private MyLocationListener listener = new MyLocationListener();

    //two minutes in milliseconds
    private static final int TWO_MINUTES = 1000 * 60 * 2;

    public static final int MAX_LOCATION_AGE = 1000 * 60 * 45; //45 minutes

    public SolbeTixLocationManager(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The passive provider delivers fixes that other apps request, with no minimum time or
        // distance, and each one is offered to the listener.
        locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, listener);

        Criteria criteria = new Criteria();

        // Passing false includes disabled providers, so their last known fixes are considered too,
        // each compared against the best so far.
        List<String> providers = locationManager.getProviders(criteria, false);
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                checkAndSetCurrentLocation(location);
            }
        }

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        BroadcastReceiver airplaneModereceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean isAirplaneMode = Settings.System.getInt(context.getContentResolver(),
                        Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
                // When airplane mode turns off, the cached fix is dropped, so the next fix offered
                // is accepted without comparison.
                if (!isAirplaneMode) {
                    currentLocation = null;
                    timeLocationWasGenerated = null;
                }
            }
        };
        context.registerReceiver(airplaneModereceiver, intentFilter);

    }

    public boolean isGPSEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Ranks a new fix against the current best. A fix more than two minutes newer wins and one
     * more than two minutes older loses; otherwise accuracy (radius in meters, smaller is better)
     * and provider decide. Example: a fix one minute newer, 150 m less accurate and from the same
     * provider wins; from a different provider it loses.
     */
    public boolean isBetterLocation(Location location, Location currentBestLocation) {
        boolean _isBetterLocation = false;
        if (location == null) {
            _isBetterLocation = false;
        } else if (currentBestLocation == null) {
            _isBetterLocation = true;
        } else {
            long timeDelta = location.getTime() - currentBestLocation.getTime();
            boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
            boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
            boolean isNewer = timeDelta > 0;

            if (isSignificantlyNewer) {
                _isBetterLocation = true;
            } else if (isSignificantlyOlder) {
                _isBetterLocation = false;
            } else {
                // The int cast truncates toward zero, so accuracies less than 1 m apart count as
                // equal: 10.0 minus 10.7 gives 0.
                int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
                boolean isLessAccurate = accuracyDelta > 0;
                boolean isMoreAccurate = accuracyDelta < 0;
                boolean isSignificantlyLessAccurate = accuracyDelta > 200;

                boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

                if (isMoreAccurate) {
                    _isBetterLocation = true;
                } else if (isNewer && !isLessAccurate) {
                    _isBetterLocation = true;
                } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
                    _isBetterLocation = true;
                }
            }
        }
        return _isBetterLocation;
    }

    /**
     * Case-insensitive provider comparison; two null names count as the same.
     */
    private boolean isSameProvider(String provider1, String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equalsIgnoreCase(provider2);
    }

    public Location getCurrentLocation() {
        return currentLocation;
    }

    /**
     * Replaces the cached fix and stamps the acceptance time only when the candidate wins.
     */
    public void checkAndSetCurrentLocation(Location location) {
        if (isBetterLocation(location, currentLocation)) {
            currentLocation = location;
            timeLocationWasGenerated = new Date();
        }
    }

    public Date getTimeLocationWasGenerated() {
        return timeLocationWasGenerated;
    }

    /**
     * Only location changes are acted on; status and provider events are ignored.
     */
    private class MyLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            checkAndSetCurrentLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    }

}
