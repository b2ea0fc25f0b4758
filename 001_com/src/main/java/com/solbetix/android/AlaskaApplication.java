/*
 * Application subclass that keeps a static reference to itself, set in the constructor so static
 * helpers can reach the running application, and on creation wires up the push manager, location
 * manager and card flow manager. After the cards are loaded, it asks UpdateService for an
 * immediate refresh of each flight entry flagged for one, then records a launch view event. It
 * also caches the version name, builds the main-screen intent, and routes check-in and seat
 * selection. startCheckin may first ask the user to check in an earlier flight before
 * reallyStartCheckin launches CheckinStartActivity. chooseSeat offers check-in instead of the seat
 * map when boarding documents are missing.
 */
package com.solbetix.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.solbetix.android.activity.CheckinStartActivity;
import com.solbetix.android.activity.ChooseSeatActivity;
import com.solbetix.android.activity.MainActivity;
import com.solbetix.android.carddata.FlightCardData;
import com.solbetix.android.contacts.ContactManager;
import com.solbetix.android.data.Airport;
import com.solbetix.android.entry.Entry;
import com.solbetix.android.entry.ReservationEntry;
import com.solbetix.android.location.AirportSearchManager;
import com.solbetix.android.location.SolbeTixLocationManager;
import com.solbetix.android.manager.UrbanAirshipManager;
import com.solbetix.android.omniture.TrackViewEvent;
import com.solbetix.android.service.UpdateService;
import com.ixleto.android.R;

import java.util.List;

public class AlaskaApplication extends Application
{

   private static final boolean WARN_LOW_MEMORY = false;
   /**
    * Compares two literals case-insensitively, so the value is always true.
    */
   public static final boolean IS_PROD = "prod"
      .equalsIgnoreCase("PROD");
   public static final boolean DEBUG_MODE = false;
   public static final boolean DEBUG_LOGGING = false;

   /**
    * Assigned in the constructor, which runs before onCreate, so getInstance returns this object
    * whenever the framework has created the application; getVersion and getVersionCode read it.
    */
   private static AlaskaApplication instance;
   private static final String TAG = "AlaskaApplication";
   private static final String NAME = "Alaska Airlines for Android";
   private static String VERSION = null;
   private static final String UI_NAME = "Alaska Airlines version ";

   private SolbeTixLocationManager locationManager;
   private ContactManager contactManager;
   private CardFlowManager mCardFlowManager;

   public AlaskaApplication()
   {
      instance = this;
   }

   @Override
   public void onCreate()
   {
      super.onCreate();

      UrbanAirshipManager.getInstance().setContext(this);
      UrbanAirshipManager.getInstance().setup();

      locationManager = new SolbeTixLocationManager(this);

      mCardFlowManager = new CardFlowManager();
      // Loaded before the loop below, so that the loop walks the stored flight entries.
      mCardFlowManager.load();

      List<Entry<?>> entries = mCardFlowManager.getFlightOnlyEntries();
      for (Entry<?> entry : entries)
      {
         // Each flagged entry gets one service start, and its flag is then cleared so the same
         // entry is not sent again in this pass.
         if (entry.needsImmediateUpdate())
         {
            updateCardImmediately(entry.getUUID(), this);
            entry.setNeedsImmediateUpdate(false);
         }
      }

      // make sure we track that we launched the app in Omniture
      TrackViewEvent launchLoginEvent = new TrackViewEvent("Launch/Login");
      launchLoginEvent.trackEvent(this);
   }

   @Override
   public void onLowMemory()
   {
   }

   public CardFlowManager getCardFlowManager()
   {
      return mCardFlowManager;
   }

   public SolbeTixLocationManager getLocationManager()
   {
      return locationManager;
   }

   public AirportSearchManager getAirportSearchManager()
   {
      return AirportSearchManager.getInstance();
   }

   /**
    * Builds the manager only once, from whichever activity arrives first; later calls keep that
    * instance even when they pass a different activity. getContactManager() passes null, so if it
    * is the first caller the manager is constructed with a null activity.
    */
   public void createContactManager(Activity activity)
   {
      if (contactManager == null)
      {
         contactManager = new ContactManager(activity);
      }
   }

   public ContactManager getContactManager()
   {
      return getContactManager(null);
   }

   public ContactManager getContactManager(Activity activity)
   {
      createContactManager(activity);
      return contactManager;
   }

   public static AlaskaApplication getInstance()
   {
      return instance;
   }

   /**
    * Caches the version name in the static field on the first call. If the package lookup throws,
    * the fallback text is cached instead and is never retried.
    */
   public static String getVersion()
   {
      if (VERSION != null)
      {
         return VERSION;
      }

      try
      {
         AlaskaApplication app = AlaskaApplication.getInstance();
         ComponentName comp = new ComponentName(app, app.getClass());
         PackageInfo pinfo =
            app.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
         VERSION = pinfo.versionName;
      }
      catch (Exception e)
      {
         Log.w(TAG, "Problem getting version name.");
         VERSION = "unknown version";
      }
      return VERSION;
   }

   /**
    * Unlike getVersion this is not cached, and it returns 0 when the lookup fails.
    */
   public static int getVersionCode()
   {
      int versionCode = 0;

      try
      {
         AlaskaApplication app = AlaskaApplication.getInstance();
         ComponentName comp = new ComponentName(app, app.getClass());
         PackageInfo pinfo =
            app.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
         versionCode = pinfo.versionCode;
      }
      catch (Exception e)
      {
         Log.w(TAG, "Problem getting version code.");
      }
      return versionCode;
   }

   /**
    * For example, with versionName "2.1" this returns UI_NAME followed by "2.1", while getName
    * returns NAME, a hyphen and "2.1".
    */
   public static String getNameForUi()
   {
      return UI_NAME + getVersion();
   }

   public static String getName()
   {
      return NAME + "-" + getVersion();
   }

   /**
    * Starts UpdateService for the entry with this UUID and passes use_cache as false.
    */
   public static void updateCardImmediately(String uuid, Context context)
   {
      Intent updateNow = new Intent(context, UpdateService.class);
      updateNow.putExtra("entry_uuid", uuid);
      updateNow.putExtra("use_cache", false);
      context.startService(updateNow);
   }

   /**
    * CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity forward, finishes the
    * activities above it, and delivers the intent to that instance instead of creating a new one.
    */
   public static Intent getMainActivityIntent(Activity activity)
   {
      Intent deckIntent = new Intent(activity, MainActivity.class);
      deckIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
         | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      return deckIntent;
   }

   /**
    * The card's parent entry must be a ReservationEntry, otherwise the cast throws. If the first
    * check-in-able flight has the same UUID (compared case-insensitively), check-in starts
    * directly. Otherwise the user is asked: Yes checks in that earlier flight and No checks in the
    * chosen one, so both answers start a check-in.
    */
   public static void startCheckin(final Activity activity,
      final FlightCardData data, final boolean forResult, final
      String... selectedPassengerIds)
   {
      ReservationEntry entry = (ReservationEntry) data.getParentEntry();
      final FlightCardData firstFlightData =
         entry.getFirstCheckinableFlightCardData(data, false);

      if (data.getUUID().equalsIgnoreCase(firstFlightData.getUUID()))
      {
         reallyStartCheckin(activity, data, selectedPassengerIds, forResult);
      }
      else
      {
         // If the airport lookup throws, the message shows the raw airport code instead of the
         // location.
         String airportDisplay = firstFlightData.getDepartureInfo().airportCode;
         try
         {
            Airport airport = AirportSearchManager.getInstance()
               .lookupAirport(activity, airportDisplay);
            airportDisplay = airport.getLocation();
         }
         catch (Exception e)
         {
            // do nothing.. use airport code
         }

         new AlertDialog.Builder(activity)
            .setMessage(
               activity.getString(R.string.confirm_checkin_earlier_flights_format, airportDisplay))
            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
            {
               @Override
               public void onClick(DialogInterface dialogInterface, int i)
               {
                  reallyStartCheckin(activity, firstFlightData, selectedPassengerIds, forResult);
               }
            }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
            {
               @Override
               public void onClick(DialogInterface dialogInterface, int i)
               {
                  reallyStartCheckin(activity, data, selectedPassengerIds, forResult);
               }
            }).show();

      }
   }

   /**
    * Passes the confirmation number and the departure and arrival codes. Passenger ids are added
    * only when at least one is given, so a call with empty varargs leaves that extra out.
    * forResult selects startActivityForResult with CHECKIN_REQUEST.
    */
   private static void reallyStartCheckin(final Activity activity,
      final FlightCardData data, final String[] selectedPassengerIds,
      final boolean forResult)
   {
      Intent intent = new Intent(activity, CheckinStartActivity.class);
      intent.putExtra("conf_code", data.getConfirmationNumber());
      intent.putExtra("depart_city", data.getDepartureInfo().airportCode);
      intent.putExtra("arrive_city", data.getArrivalInfo().airportCode);

      if (selectedPassengerIds != null && selectedPassengerIds.length > 0)
      {
         intent.putExtra("passenger_ids", selectedPassengerIds);
      }

      if (forResult)
      {
         activity.startActivityForResult(intent, Consts.CHECKIN_REQUEST);
      }
      else
      {
         activity.startActivity(intent);
      }
   }

   public static void chooseSeat(final Activity activity,
      final FlightCardData flightData)
   {
      chooseSeat(activity, flightData, null);
   }

   public static void chooseSeat(final Activity activity,
      final FlightCardData flightData, final String selectedPassengerId)
   {
      // Check-in is offered instead of the seat map when the flight is open for check-in and at
      // least one passenger still lacks boarding documents.
      boolean launchCheckin;

      launchCheckin =
         flightData.isAvailableForCheckIn()
            && !flightData.allHaveBoardingDocuments();

      if (launchCheckin)
      {
         int messageId = R.string.choose_seat_no_seat_checkin;

         if (flightData.isMultiPassenger())
         {
            messageId = R.string.choose_seat_no_seat_checkin_multi_pax;
         }

         AlertDialog.Builder builder = new AlertDialog.Builder(activity);

         builder.setMessage(activity.getString(messageId));
         builder.setPositiveButton(R.string.yes,
            new DialogInterface.OnClickListener()
            {
               @Override
               public void onClick(DialogInterface dialogInterface, int i)
               {
                  // Yes starts check-in without a result and with no passenger ids, so
                  // selectedPassengerId is not carried into check-in.
                  startCheckin(activity, flightData, false);
               }
            });
         // No only dismisses the dialog; no seat map is opened.
         builder.setNegativeButton(R.string.no, null);

         AlertDialog dialog = builder.create();
         // Taps outside the dialog do not dismiss it, so the user has to answer.
         dialog.setCanceledOnTouchOutside(false);
         dialog.show();
      }
      else
      {
         Intent intent = new Intent(activity, ChooseSeatActivity.class);
         intent.putExtra("card_data_uuid", flightData.getUUID());
         if (flightData.isAvailableForCheckIn()
            && !flightData.allHaveBoardingDocuments()
            && flightData.allHaveSeatAssigned())
         {
            intent.putExtra("seatmap_readonly", true);
         }

         if (selectedPassengerId != null)
         {
            intent.putExtra("selected_passenger_id", selectedPassengerId);
         }
         // The seat screen is always started for a result with CHANGE_SEAT_REQUEST, so the
         // caller's onActivityResult receives the outcome.
         activity.startActivityForResult(intent, Consts.CHANGE_SEAT_REQUEST);
      }
   }
}
