/*
 * Watches the device location on the day of a flight and, once the user comes within a given
 * radius of the departure airport, reports an at-airport event and posts a notification if earlier
 * flights are offered. onStartCommand reads the card UUID and radius from the start intent,
 * resolves the flight card and airport coordinates, and connects the Play services location
 * client. onConnected then subscribes to balanced-power updates every five minutes, which arrive
 * in onLocationChanged. A fix inside the radius runs a background report, and the service stops
 * itself after it completes, on missing input, or once departure is an hour past. A static flag
 * records whether an instance is between start and destroy.
 */
package com.solbetix.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.RingtoneManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;
import android.widget.RemoteViews;

import com.solbetix.android.CardFlowManager;
import com.solbetix.android.activity.EarlierFlightDialogPopupActivity;
import com.solbetix.android.carddata.CardData;
import com.solbetix.android.carddata.FlightCardData;
import com.solbetix.android.data.Airport;
import com.solbetix.android.data.location.AtAirportLocationEvent;
import com.solbetix.android.data.location.EarlierFlightsLocationInterest;
import com.solbetix.android.data.location.LocationEventRequest;
import com.solbetix.android.exception.SolbeTixException;
import com.solbetix.android.location.AirportSearchManager;
import com.solbetix.android.omniture.TrackViewEvent;
import com.solbetix.android.web.ReservationServices;
import com.ixleto.android.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;
import java.util.List;

public class EarlierFlightService extends Service implements LocationListener, GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener {
    private static final boolean LOCAL_LOGD = false;
    private String TAG = "EarlierFlightService";
    /**
     * 300000 ms is five minutes; it is used as both the normal and the fastest interval, so fixes
     * come no more often than that.
     */
    private static final long _5_MINS_IN_MS = 300000;
    /**
     * Grace period added to the departure time; fixes received after departure plus this hour stop
     * the service instead of being checked.
     */
    private static final long _1_HOURS_IN_MS = 3600000;

    /**
     * Holds the most recently started report task; each in-radius fix replaces it with a new one.
     */
    private AsyncTask<Void, Void, EarlierFlightsLocationInterest> mTask;
    private LocationClient mLocationClient;
    private LocationRequest mLocationRequest;
    private NotificationManager mNotificationMgr;

    /**
     * Created empty in onCreate and filled with the departure airport's coordinates in
     * onStartCommand; onLocationChanged measures every fix against it.
     */
    private Location airportLocation;
    /**
     * Departure time plus one hour, in epoch milliseconds, compared with
     * System.currentTimeMillis() on every fix.
     */
    private long timeInMillisToStopService;

    private FlightCardData cardData;
    /**
     * Static so EarlierFlightServiceHelper can ask, without a reference to the instance, whether a
     * watch is active in this process; true from onStartCommand until onDestroy.
     */
    private static boolean isServiceRunning = false;
    /**
     * Threshold in meters, since it is compared with Location.distanceTo, which returns meters.
     */
    private int radius;

    private boolean isPlayServicesAvailable = false;

    /**
     * Started-only service: returning null means clients cannot bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        airportLocation = new Location("");
        // Availability is sampled once; when false, onStartCommand stops the service and
        // onConnected never requests updates.
        isPlayServicesAvailable = isPlayServicesConnected();
        mNotificationMgr = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // Built once and reused on every connection; balanced-power priority with a five-minute
        // interval keeps the watch cheap over the hours before departure.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        mLocationRequest.setInterval(_5_MINS_IN_MS);
        mLocationRequest.setFastestInterval(_5_MINS_IN_MS);

        // The service is both connection and failure listener, so results arrive in onConnected
        // and onConnectionFailed.
        mLocationClient = new LocationClient(this, this, this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The card is looked up only when the intent carries both extras and Play services are
        // available; a redelivered intent carries the extras again.
        if (intent != null && intent.hasExtra("card_data_uuid") &&
                intent.hasExtra(EarlierFlightServiceHelper.EARLIER_FLIGHT_NOTIFICATION_RADIUS) &&
                isPlayServicesAvailable) {
            radius = intent.getIntExtra(EarlierFlightServiceHelper.EARLIER_FLIGHT_NOTIFICATION_RADIUS, 1609);
            String cardDataUUID = intent.getStringExtra("card_data_uuid");

            cardData = (FlightCardData) CardFlowManager.getInstance().findCardData(cardDataUUID);
        } else {
            stopSelf();
        }

        // Covers a UUID that CardFlowManager does not resolve; stopSelf only schedules the stop,
        // so execution continues below, where the departure lookup falls to its own stop branch.
        if (cardData == null) stopSelf();

        CardData.FlightEndPointInfo departureInfo = null;

        // Any exception while reading departure info, including one from a null card, leaves
        // departureInfo null and takes the stop branch below.
        try {
            departureInfo = cardData.getDepartureInfo();
        } catch (Exception e) {}

        if (departureInfo != null) {
            long departTimeInMillis = departureInfo.flightBestDate.getDate().getTime();
            // Example: a departure at 14:00 gives a cut-off of 15:00, and the first fix after that
            // stops the service.
            timeInMillisToStopService = departTimeInMillis + _1_HOURS_IN_MS;

            String airportCode = departureInfo.airportCode;
            // A code the local airport lookup cannot resolve stops the service rather than
            // watching an unknown point.
            Airport airport = AirportSearchManager.getInstance().getAirportWithLatLong(airportCode);

            if (airport == null) {
                stopSelf();
            } else {
                airportLocation.setLatitude(airport.getLatitude());
                airportLocation.setLongitude(airport.getLongitude());
            }
        } else {
            stopSelf();
        }

        // Connects only when neither connected nor connecting, so repeated start commands do not
        // issue a second connect.
        if (mLocationClient == null) mLocationClient = new LocationClient(this, this, this);
        if (!mLocationClient.isConnected() && !mLocationClient.isConnecting()) mLocationClient.connect();

        isServiceRunning = true;

        // If the process is killed, the system restarts the service with the same intent, so the
        // card UUID and radius are read again.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        // Updates are removed only from a connected client, while disconnect runs in every case,
        // dropping a pending connection too.
        if (mLocationClient.isConnected()) {
            mLocationClient.removeLocationUpdates(this);
        }
        mLocationClient.disconnect();

        isServiceRunning = false;
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        // The time check comes first, so a late fix stops the service even when the user is at the
        // airport.
        if (System.currentTimeMillis() > timeInMillisToStopService) {
            stopSelf();
        } else {
            float distanceToAirport = location.distanceTo(airportLocation);

            // Example: with radius 1609, a fix 1200 m from the airport starts a report, while one
            // 2000 m away is ignored until the next update.
            if (distanceToAirport < radius) {
                mTask = new AsyncTask<Void, Void, EarlierFlightsLocationInterest>() {
                    @Override
                    protected EarlierFlightsLocationInterest doInBackground(Void... params) {
                        AtAirportLocationEvent atAirport = new AtAirportLocationEvent(cardData.getConfirmationNumber(), cardData.getOperatedByInfo().airlineCode,
                                cardData.getOperatedByInfo().flightNumber, cardData.getDepartureInfo().airportCode,
                                cardData.getArrivalInfo().airportCode, cardData.getDepartureInfo().flightBestDate,
                                cardData.getPassengerMap().size());

                        List<String> locIntTypes = new ArrayList<String>();
                        locIntTypes.add("EarlierFlights");

                        LocationEventRequest request = new LocationEventRequest("AtAirport", locIntTypes, atAirport);

                        EarlierFlightsLocationInterest interest = null;
                        try {
                            // A SolbeTixException leaves interest null, which onPostExecute treats
                            // the same as no flights available.
                            interest = ReservationServices.reportLocationEvent(request);
                        } catch (SolbeTixException aae) {
                        }
                        return interest;
                    }

                    @Override
                    protected void onPostExecute(EarlierFlightsLocationInterest result) {
                        // Runs on the main thread; only a non-null result that reports flights
                        // available produces a notification.
                        if (result != null && result.isFlightsAvailable()) {
                            Intent intent = new Intent(getApplicationContext(), EarlierFlightDialogPopupActivity.class);
                            intent.putExtra("conf_code", cardData.getConfirmationNumber());
                            intent.putExtra("depart_city", cardData.getDepartureInfo().airportCode);
                            intent.putExtra("arrive_city", cardData.getArrivalInfo().airportCode);
                            intent.putExtra(EarlierFlightServiceHelper.EARLIER_FLIGHT_NOTIFICATION_MESSAGE, result.getMessage());

                            // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching
                            // pending intent with this offer, and FLAG_ONE_SHOT lets it be sent
                            // only once.
                            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);

                            // build notification content view
                            RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.notification);

                            remoteView.setImageViewResource(R.id.icon, R.drawable.notification_logo);
                            remoteView.setTextViewText(R.id.subject, getString(R.string.title_earlier_flight_offer));
                            remoteView.setTextViewText(R.id.message, result.getMessage());

                            NotificationCompat.Builder builder = new NotificationCompat.Builder(EarlierFlightService.this);

                            // build notification
                            Notification notif = builder
                                    .setSmallIcon(R.drawable.notification_logo)
                                    .setContent(remoteView)
                                    .setContentIntent(pendingIntent)
                                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setAutoCancel(true).build();

                            // Before Honeycomb the custom layout is also assigned directly to the
                            // built notification's contentView field.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                                notif.contentView = remoteView;
                            }

                            // send notification
                            mNotificationMgr.notify(0, notif);

                            // Tracked only after the notification has been posted.
                            new TrackViewEvent("Earlier Flight Notification Sent", "Notifications").trackEvent();
                        }

                        // Reached whatever the result, so each run makes one report and then
                        // stops, whether or not an offer was shown.
                        stopSelf();
                    }
                };
                mTask.execute();
            }
        }
    }

    /**
     * Ignored: without a connection no location updates arrive, so onLocationChanged never runs.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Updates can only be requested from a connected client, which is why subscription happens
        // here rather than in onStartCommand.
        if (isPlayServicesAvailable) mLocationClient.requestLocationUpdates(mLocationRequest, this);
    }

    @Override
    public void onDisconnected() {
    }

    /**
     * Read by EarlierFlightServiceHelper.checkService to avoid starting a second watch.
     */
    public static boolean isServiceRunning() {
        return isServiceRunning;
    }

    private boolean isPlayServicesConnected() {
        // Only SUCCESS counts; any other status is treated as unavailable.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        return resultCode == ConnectionResult.SUCCESS;
    }
}
