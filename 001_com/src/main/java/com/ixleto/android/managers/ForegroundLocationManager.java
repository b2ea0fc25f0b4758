/*
 * Finds airports within about 100 miles of the device and reports them to one listener, nearest
 * first. init must run first: it stores the application context and listener, builds a one-shot,
 * balanced-power location request and creates the fused location client. requestLocation then asks
 * for one update if fine location permission is granted. The callback loads the airport list from
 * DataManager, then filters and sorts it with getNearbyAirports. The two isLocationAvailable
 * methods report whether the GPS or network provider is enabled.
 */
package com.ixleto.android.managers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.ixleto.android.models.Airport;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.List;

public class ForegroundLocationManager {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static ForegroundLocationManager instance = null;

    private Context mContext;

    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;
    private ForegroundLocationManagerListener mCallback;

    private ForegroundLocationManager() {
    }

    public static ForegroundLocationManager getInstance() {
        if (instance == null) {
            instance = new ForegroundLocationManager();
        }
        return instance;
    }

    public interface ForegroundLocationManagerListener {
        void updateAirports(List<Airport> nearbyAirports);
    }

    public void init(Context context, ForegroundLocationManagerListener callback) {
        // Keeping the application context means the singleton does not hold on to the caller's
        // Activity or other short-lived context.
        mContext = context.getApplicationContext();
        // Only one listener is kept; each init call replaces the previous one.
        mCallback = callback;

        createLocationRequest();
    }

    public void createLocationRequest() {

        // Each location result reloads the full airport list before filtering, so the nearby list
        // reflects the current cache.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {

                Location lastLocation = locationResult.getLastLocation();
                List<Airport> airports = DataManager.getInstance().getAirportsDataManager().getAirports(mContext);
                List<Airport> nearbyAirports = getNearbyAirports(lastLocation, airports);
                if (mCallback != null) {
                    mCallback.updateAirports(nearbyAirports);
                }
            }
        };

        // Create the location request to start receiving updates
        mLocationRequest = new LocationRequest();
        // 60 * 1000 milliseconds = 60 seconds
        mLocationRequest.setInterval(60 * 1000);
        // 1000 milliseconds = 1 second
        mLocationRequest.setFastestInterval(1 * 1000);
        // Balanced-power accuracy; with the one-update limit, the request delivers a single fix
        // and then stops.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // Only a single location update is requested
        mLocationRequest.setNumUpdates(1);

        // The fused client is bound to the stored application context.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);

    }

    public void requestLocation() {

        // Only fine location permission is checked; without it, no update is requested and the
        // listener is never called.
        int BACKGROUND_LOCATION = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
        if ((mContext != null)
                && (BACKGROUND_LOCATION == PackageManager.PERMISSION_GRANTED)){
            // Get the corresponding Location update

            mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                    mLocationCallback,
                    null);
        }
    }

    /**
     * Keeps a parallel list of distances and inserts each qualifying airport at its sorted
     * position, so the result is ordered nearest first.
     */
    protected List<Airport> getNearbyAirports(Location currentLocation, List<Airport> airports) {

        List<Airport> nearbyAirports = new ArrayList<>();
        List<Float> nearbyAirportsDistance = new ArrayList<>();

        for (Airport airport : airports) {

            Location airportLocation = new Location("");
            // Latitude and longitude are strings; a non-numeric value makes parseDouble throw
            // NumberFormatException.
            airportLocation.setLatitude(Double.parseDouble(airport.getLatitude()));
            airportLocation.setLongitude(Double.parseDouble(airport.getLongitude()));

            float distanceInMeters = currentLocation.distanceTo(airportLocation);

            /*
            UNDER 100 MILES!!!!! UNDER 100 MILES!!!!! UNDER 100 MILES!!!!!
            161000 Meters = 100 miles = 160.934 km
            UNDER 100 MILES!!!!! UNDER 100 MILES!!!!! UNDER 100 MILES!!!!!
            */
            if (distanceInMeters < 161000) {
                // Determine where to place the airport in the sorted by distance list
                int i = 0;
                boolean found = false;
                // Scans for the first stored distance strictly greater than the new one; airports
                // at equal distances keep their input order.
                while ((i < nearbyAirports.size()) && (!found)) {
                    float currentDistance = nearbyAirportsDistance.get(i).floatValue();
                    if (currentDistance > distanceInMeters) {
                        found = true;
                    } else {
                        i = i + 1;
                    }
                }
                // Example: with distances [5000, 20000], a new 12000 stops the scan at i = 1 and
                // gives [5000, 12000, 20000]; both lists are inserted at the same index to stay in
                // step.
                nearbyAirports.add(i, airport);
                nearbyAirportsDistance.add(i, distanceInMeters);
            }
        }

        return nearbyAirports;
    }


    /**
     * Uses the context stored by init, so init must have run before this overload is called.
     */
    public boolean isLocationAvailable() {
        // Get location provider status
        boolean networkEnabled = false;
        boolean gpsEnabled = false;

        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

        // exceptions will be thrown if provider is not permitted
        try {
            // If the provider check throws, the exception is ignored and the provider counts as
            // disabled.
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {
        }

        try {
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ignored) {
        }

        // True when either provider is enabled; it says nothing about permission or a current fix.
        return gpsEnabled || networkEnabled;
    }

    /**
     * Same check with a caller-supplied context, usable before init has run.
     */
    public boolean isLocationAvailable(Context context) {
        // Get location provider status
        boolean networkEnabled = false;
        boolean gpsEnabled = false;

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // exceptions will be thrown if provider is not permitted
        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {
        }

        try {
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ignored) {
        }

        return gpsEnabled || networkEnabled;
    }
}
