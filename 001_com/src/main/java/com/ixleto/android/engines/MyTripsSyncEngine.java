/*
 * Decides whether the signed-in user's upcoming trips should be synced and, if so, fetches them
 * through two chained Volley calls, where the listener of the token request issues the trips
 * request. A successful trips response is recorded as the last sync time and the new current list,
 * then handed to the sync manager. It is also used to migrate cached local and classic
 * reservations into tracked trips, and finally processed by a helper task on a single-thread
 * executor. When the flow ends without that task, the outcome is posted on the event bus as sync
 * completed or sync failed. The last-sync time and a suppress flag live on the application object
 * and are read by canSyncTrips.
 */
package com.ixleto.android.engines;

import android.content.Context;
import android.util.Log;

import com.ixleto.android.core.AlaskaApplication;
import com.ixleto.android.core.bus.BusProvider;
import com.ixleto.android.core.bus.events.Event;
import com.ixleto.android.core.bus.events.EventType;
import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo;
import com.ixleto.android.core.network.response.MyAccountTokenResponse;
import com.ixleto.android.core.network.response.TripResponse;
import com.ixleto.android.managers.DataManager;
import com.ixleto.android.managers.VolleyServiceManager;
import com.ixleto.android.managers.feature.FeatureManager;
import com.ixleto.android.models.MyAccountTrip;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.models.trips.Trip;
import com.ixleto.android.utils.AlaskaUtil;
import com.ixleto.android.utils.MyTripsSyncEngineHelper;
import com.ixleto.android.utils.TrackedTripSyncHelper;
import com.ixleto.android.utils.TripUtil;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.koin.java.KoinJavaComponent;

public class MyTripsSyncEngine {

    private final MyTripsSyncManager myTripsSyncManager = KoinJavaComponent.get(MyTripsSyncManager.class);
    private final FeatureManager featureManager = KoinJavaComponent.get(FeatureManager.class);

    /**
     * Reused across syncs; fetchTrips creates a new single-thread executor only when this is null
     * or has been shut down, and stopTripSync shuts it down.
     */
    private ExecutorService mExecutorService;
    /**
     * Handle of the helper task last submitted, kept so stopTripSync can cancel it.
     */
    private Future<?> mFuture;
    private MyTripsSyncEngineHelper mMyTripsSyncEngineHelper;

    private final String TAG = "MyTripsSyncEngine";
    private final Context mContext;

    /**
     * Last upcoming list accepted by a sync; isUpcomingTripsUpdated compares each new response
     * against it.
     */
    List<Trip> currentUpcomingTrips = new ArrayList<>();

    public MyTripsSyncEngine() {
        this.mContext = AlaskaApplication.getInstance();
    }

    /**
     * Signed-out users get no fetch and no bus event. When the feature flag is on,
     * short-circuiting skips canSyncTrips here, so its suppress flag is left for the trips
     * listener to read.
     */
    public void startMyTripsSync() {
        if (!AlaskaUtil.isUserSignedIn()) {
            return;
        }

        if(featureManager.isAddNewTripsOnAppActivationEnabled() || canSyncTrips()) {
            fetchTrips();
        } else {
            BusProvider.getInstance().post(new Event(EventType.MY_TRIPS_SYNC_COMPLETED, null));
        }

    }

    /**
     * The sync manager is stopped on every call, but the helper, its future and the executor are
     * torn down only when the user is no longer signed in; cancel(true) lets the running helper be
     * interrupted.
     */
    public void stopTripSync() {
        myTripsSyncManager.stopSync();
        if (!AlaskaUtil.isUserSignedIn()) {

            if (mMyTripsSyncEngineHelper != null) {
                mMyTripsSyncEngineHelper.stopTripSync();
            }

            if (mFuture != null) {
                mFuture.cancel(true);
            }

            if (this.mExecutorService != null && !this.mExecutorService.isShutdown()) {
                this.mExecutorService.shutdown();
            }
        }
    }

    /**
     * Each cached reservation classified as a local trip is added as a tracked trip keyed by the
     * first passenger's last name and the confirmation code, with a new helper built per
     * reservation.
     */
    private void migrateLocalTripsToTrackedTrips() {
        List<AlaskaCacheEntryPojo> reservations = DataManager.getInstance().getReservationsDataManager().getReservationsInCachePojos(mContext);
        for (AlaskaCacheEntryPojo pojo : reservations) {
            if (AlaskaUtil.isReservationLocalTrip(pojo)) {
                Reservation reservation = DataManager.getInstance().getReservationsDataManager().getReservation(mContext, pojo.getKey());
                TrackedTripSyncHelper trackedTripSyncHelper = new TrackedTripSyncHelper(mContext, VolleyServiceManager.getInstance(mContext));
                trackedTripSyncHelper.add(reservation.getPassengers().get(0).getLastName(), reservation.getConfirmationCode());
            }
        }
    }

    /**
     * Unlike the local migration, a classic reservation is skipped when its confirmation code
     * already appears in the upcoming trips from the server, so only trips the account does not
     * return are added as tracked trips.
     */
    private void migrateClassicTripsToTrackedTrips(List<Trip> tripsUpcoming) {
        List<AlaskaCacheEntryPojo> reservations = DataManager.getInstance().getReservationsDataManager().getReservationsInCachePojos(mContext);
        for (AlaskaCacheEntryPojo pojo : reservations) {
            Reservation reservation = DataManager.getInstance().getReservationsDataManager().getReservation(mContext, pojo.getKey());
            String confirmationCode = reservation.getConfirmationCode();
            if (AlaskaUtil.isReservationFromTripsClassic(pojo) && !TripUtil.Factory.contains(tripsUpcoming, confirmationCode)) {
                TrackedTripSyncHelper trackedTripSyncHelper = new TrackedTripSyncHelper(mContext, VolleyServiceManager.getInstance(mContext));
                trackedTripSyncHelper.add(reservation.getPassengers().get(0).getLastName(), confirmationCode);
            }
        }
    }

    /**
     * Both Volley calls share errorListener, so a failure of either the token request or the trips
     * request posts sync failed.
     */
    private void fetchTrips() {
        // Set Volley APIs listeners
        Response.Listener<TripResponse> tripsListener = (TripResponse response) -> {

            // A null error list counts as no errors.
            List<?> errors = response.getErrors() == null ? new ArrayList<>() : response.getErrors();
            if (errors.isEmpty()) {

                List<Trip> trips = response.getUpcoming() != null ? response.getUpcoming() : new ArrayList<>();

                // The 10-minute limit is checked again because the response can arrive later; when
                // it blocks, a changed trip list still syncs if the feature flag is on, otherwise
                // sync completed is posted.
                if (canSyncTrips() || (isUpcomingTripsUpdated(trips) && featureManager.isAddNewTripsOnAppActivationEnabled())) {
                    // Recording the time first makes canSyncTrips return false for the next 10
                    // minutes.
                    AlaskaApplication.getInstance().lastTripSyncDate = Calendar.getInstance().getTimeInMillis();

                    currentUpcomingTrips = trips;
                    myTripsSyncManager.startSync(trips);

                    if (this.mExecutorService == null || this.mExecutorService.isShutdown()) {
                        this.mExecutorService = Executors.newSingleThreadExecutor();
                    }

                    // Both migrations run on the listener's thread before the helper is submitted
                    // to the executor.
                    migrateLocalTripsToTrackedTrips();
                    migrateClassicTripsToTrackedTrips(trips);

                    List<MyAccountTrip> myAccountTrips = TripUtil.Factory.toMyAccountTrips(trips);
                    mMyTripsSyncEngineHelper = new MyTripsSyncEngineHelper(mContext, myAccountTrips);
                    mFuture = this.mExecutorService.submit(mMyTripsSyncEngineHelper);
                } else{
                    BusProvider.getInstance().post(new Event(EventType.MY_TRIPS_SYNC_COMPLETED, null));
                }

            } else {
                BusProvider.getInstance().post(new Event(EventType.MY_TRIPS_SYNC_FAILED, null));
            }
        };

        Response.ErrorListener errorListener = volleyError -> BusProvider.getInstance().post(new Event(EventType.MY_TRIPS_SYNC_FAILED, null));
        Response.Listener<MyAccountTokenResponse> jwtListener = tokenResponse -> {
            // Volley API to fetch the trips for the user
            VolleyServiceManager.getInstance(mContext).getTrips(tokenResponse.getAlaskaLoyaltyNumber(), tokenResponse.getJwt(), tokenResponse.getAccountGuid(), tripsListener, errorListener);
        };

        // Volley API to fetch the JWT token
        VolleyServiceManager.getInstance(mContext).getJwt(jwtListener, errorListener);
    }

    /**
     * Membership uses Trip.equals through contains. For example, current [A, B] and new [A, C]
     * have equal sizes, but C is missing, so the result is true. An empty new list is never
     * treated as an update.
     */
    private boolean isUpcomingTripsUpdated(List<Trip> upcomingTrips) {
        if (upcomingTrips.isEmpty()) return false;
        if (currentUpcomingTrips.size() != upcomingTrips.size()) return true;
        for (Trip newTrip : upcomingTrips) {
            if(!currentUpcomingTrips.contains(newTrip)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Worked example: if the last sync was 5 minutes ago, lastTripSyncDate is later than now minus
     * 10 minutes, so the result is false. When suppressed, the flag is cleared as it is read, so
     * it blocks only one check.
     */
    public boolean canSyncTrips() {
        long comparisonTime = Calendar.getInstance().getTimeInMillis() - (10 * 60 * 1000L); // 10 mins prior
        if (AlaskaApplication.getInstance().lastTripSyncDate > comparisonTime) {
            return false;
        } else if (AlaskaApplication.getInstance().suppressTripSyncKey) {
            Log.d(TAG, "Trip sync is suppressed");
            AlaskaApplication.getInstance().suppressTripSyncKey = false;
            return false;
        }
        return true;
    }

    /**
     * Matching ignores case and null entries are kept. After a removal, a response that still
     * holds the trip differs in size from this list, so isUpcomingTripsUpdated reports a change.
     */
    public void removeTripFromCurrentUpcomingTrips(String confirmationCode) {
        currentUpcomingTrips.removeIf(trip -> {
            if(trip == null) return false;
            return confirmationCode.equalsIgnoreCase(trip.getConfirmationCode());
        });
    }
}
