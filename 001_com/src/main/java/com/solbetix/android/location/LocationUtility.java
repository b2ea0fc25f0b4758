/*
 * Obtains a single device location fix and hands it to a LocationResult callback. getLocation
 * checks which of the GPS and network providers are enabled. It then either delivers a recent
 * cached fix at once, or registers one shared listener and schedules a timeout task. Whichever
 * comes first, a live fix in MyLocationListener or the timeout in GetLastLocation, removes the
 * listener and delivers the result. Both paths share the manager, callback, timer and timeout-task
 * fields, and stop cancels both from outside.
 */
package com.solbetix.android.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

public class LocationUtility {

    /**
     * Timeout in milliseconds before falling back to the best cached fix; 20000 ms is 20 seconds.
     */
    private static final int TIMER_DELAY = 20000;
    /**
     * A cached fix is used directly only if it is younger than this many milliseconds, here one
     * minute.
     */
    private static final int LOCATION_MAX_AGE = 60000;

    public static abstract class LocationResult {

        public abstract void gotLocation(Location location);
    }

    public static class GeocodeException extends Exception {
        private static final long serialVersionUID = 1L;

        public GeocodeException(String msg) {
            super(msg);
        }
    }

    LocationManager locationManager;

    LocationResult locationResult;
    boolean gpsEnabled = false;
    boolean networkEnabled = false;
    LocationListener locationListener = new MyLocationListener();
    Timer timer ;
    TimerTask timeoutTask;



    public boolean getLocation(Context context, LocationResult result)
    {
        return getLocation(context, result, TIMER_DELAY, LOCATION_MAX_AGE);
    }

    /**
     * Returns false when neither provider is enabled, or when the network provider is enabled but
     * no connection is active. True means the callback has already been called, or will be called
     * by the listener or the timeout. The manager is fetched once and kept, so one instance can be
     * reused across calls.
     */
    public boolean getLocation(Context context, LocationResult result, int timerDelay, int locationMaxAge)
    {
        locationResult = result;
        if(locationManager == null)
        {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        //exceptions will be thrown if provider is not permitted.
        try{
            // isProviderEnabled may throw when the provider is not permitted; the flag then keeps
            // its prior value, which is false on the first call.
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        catch(Exception ex)
        {}
        try{
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        catch(Exception ex)
        {}

        if (!gpsEnabled && !networkEnabled) {
            return false;
        }
        else {
            final Location lastKnownLocation = getLastLocation(locationManager);

            // Freshness check: with now at 1,000,000 ms and the 60000 ms default, a fix stamped
            // 950,000 is delivered at once, while one stamped 930,000 falls through to live
            // updates.
            if ( lastKnownLocation != null && lastKnownLocation.getTime() > System.currentTimeMillis() - locationMaxAge ) {
                locationResult.gotLocation( lastKnownLocation );
                return true;
            }
            else {

                if(gpsEnabled)
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
                if(networkEnabled)
                {
                    //only query network location if connected to wifi or mobile network.
                    ConnectivityManager connectivityManager =
                            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if(connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting())
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
                    else
                    {
                        // This also drops the GPS request registered just above, so no listener is
                        // left registered when false is returned.
                        locationManager.removeUpdates(locationListener);
                        return false;
                    }
                }


                timer = new Timer();
                timeoutTask = new GetLastLocation();
                // The task is scheduled only after the update requests, and it may deliver a null
                // location if neither provider has a cached fix by then.
                timer.schedule(timeoutTask, timerDelay);
                return true;
            }
        }
    }

    public boolean isRunning()
    {
        // The timer is cleared by stop and by the timeout task, while the listener only cancels
        // it, so this reads true after a listener-delivered fix until stop is called.
        return timer != null;
    }

    public void stop()
    {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            // don't set internal manager to null, to allow reuse of same object
        }

        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Reads each enabled provider's cached fix, skipping any provider that throws, and returns the
     * newer one by timestamp. With GPS at 5000 and network at 7000 the network fix wins, equal
     * times also pick network, and null is returned when neither has a fix.
     */
    public static Location getLastLocation(LocationManager locationManager) {

        Location net_loc = null;
        Location gps_loc = null;

        try {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                gps_loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        } catch (Exception ex) {
        }

        try {
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                net_loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (Exception ex) {
        }

        Location lastLocation = null;
        //if there are both values use the latest one
        if (gps_loc != null && net_loc != null) {
            lastLocation = gps_loc.getTime() > net_loc.getTime() ? gps_loc : net_loc;
        } else {
            if (gps_loc != null) {
                lastLocation = gps_loc;
            } else if (net_loc != null) {
                lastLocation = net_loc;
            }
        }
        return lastLocation;
    }

    class GetLastLocation extends TimerTask {
        @Override
        public void run() {
            // Runs on the timer's own thread, so the callback is invoked off the thread that made
            // the request.
            locationManager.removeUpdates(locationListener);

            locationResult.gotLocation(getLastLocation(locationManager));
            //set this to null so that we can know that we handled this timer.
            timer = null;
        }
    }

    private class MyLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            // If the timeout task has already run or is running, it delivers the result instead.
            // The first fix from either provider wins.
            if(timeoutTask != null && !timeoutTask.cancel())
            {
                return;
            }
            if(timer != null)
            {
                timer.cancel();
            }
            // Updates are removed after delivery, so further fixes from either provider stop
            // arriving.
            locationResult.gotLocation(location);
            locationManager.removeUpdates(this);
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }
}
