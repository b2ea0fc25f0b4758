/*
 * Builds and applies display settings for the electronic bag tag (EBT) screens and for the
 * checked-bags link on a flight card, and decides whether EBT can be used. For the EBT screen, the
 * Bluetooth and location result handlers call back into the hosting activity, which then asks for
 * one of three render states. For the flight-card link, applyPropertiesFlightCardLink first
 * rebuilds all link fields through updatePropertiesFlightCardLink and only then pushes them onto
 * the views. Bags are tied to a flight by matching their routings on flight number, airline, and
 * arrival and departure airports.
 */
package com.ixleto.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.ixleto.android.R;
import com.ixleto.android.core.AlaskaApplication;
import com.ixleto.android.managers.RulesManager;
import com.ixleto.android.managers.feature.FeatureManager;
import com.ixleto.android.models.BagRoutings;
import com.ixleto.android.models.Bags;
import com.ixleto.android.models.Flight;
import com.ixleto.android.models.Reservation;
import com.ixleto.android.models.Trip;
import com.ixleto.android.utils.ebt.EBTUtil;
import com.ixleto.android.utils.states.StateFlightWindow;
import com.urbanairship.UAirship;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class EBTHelpers {
    /**
     * Screen-level settings are filled by getEbtActivityPropertiesForType. They stay null until it
     * has run once.
     */
    TextViewProperties ebtMessageProperties;
    TextViewProperties ebtTitleProperties;
    TextViewProperties ebtLeftButton;
    TextViewProperties ebtRightButton;
    ImageViewProperties ebtImageViewProperties;

    /**
     * The flight-card link settings are replaced on every updatePropertiesFlightCardLink call, so
     * one instance keeps only the state of the last flight it handled.
     */
    ViewProperties ebtLayoutProperties;
    ViewProperties ebtDividerProperties;
    TextViewProperties ebtTextProperties;
    ImageViewProperties ebtIconProperties;
    TextViewProperties ebtBadgePropertiesV2;
    ImageViewProperties ebtBadgeProperties;
    ImageViewProperties ebtChevronIconProperties;

    /**
     * None of these four fields is read or written in this class.
     */
    TextViewProperties bridaViaFromFlightCardHelpTextProps;
    TextViewProperties bridaViaFromFlightCardTagNumbProps;
    TextViewProperties bridaViaFromFlightCardCheckedBagsProps;
    TextViewProperties bridaViaFromFlightCardButtonProps;

    /**
     * Matches exactly one ASCII letter, either upper or lower case.
     */
    public static final String TAG_REGEX = "[A-Za-z]";
    private Lazy<FeatureManager> featureManager = KoinJavaComponent.inject(FeatureManager.class);

    /**
     * Implemented by the hosting activity. connectAndSend is the success path after a granted
     * request, and applyEbtProperties redraws the screen for a given state.
     */
    public interface ElectronicBridaViaActivityInterface{
        void connectAndSend();
        void applyEbtProperties(@NonNull EbtActivityRenderType ebtType);
    }

    public enum EbtActivityRenderType {
        EBTConnectionIssues,
        EBTError,
        EBTSuccess
    }

    /**
     * Routes to the shared check only when the request code is the Bluetooth-enable one. The
     * result counts as success only for RESULT_OK.
     */
    public void enableBluetoothResult(int requestCode, int resultCode, @NonNull ElectronicBridaViaActivityInterface activityInterface) {
        ebtCheckResult(requestCode == Constants.IntentData.ENABLE_BLUETOOTH_REQUEST_CODE, resultCode == Activity.RESULT_OK, activityInterface);
    }

    public void grantLocationPermissionResult(int requestCode, @NonNull int[] grantResults, @NonNull ElectronicBridaViaActivityInterface activityInterface) {
        // Only the first entry of grantResults is checked. An empty array, as sent when the
        // request is interrupted, counts as denied and leads to the connection-issues screen.
        ebtCheckResult(requestCode == Constants.IntentData.LOCATION_REQUEST_CODE, (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)), activityInterface);
    }

    /**
     * A result for any other request code is ignored entirely, so neither callback runs.
     */
    private void ebtCheckResult(boolean neededRequestCode, boolean neededResultCode, @NonNull ElectronicBridaViaActivityInterface activityInterface) {
        if (neededRequestCode) {
            if (neededResultCode) {
                activityInterface.connectAndSend();
            } else {
                activityInterface.applyEbtProperties(EbtActivityRenderType.EBTConnectionIssues);
            }
        }
    }

    /**
     * Fills the five screen fields for the requested state. When isDone is false, the left button
     * gets Cancel for either failure state or Done for success instead of Continue check-in.
     */
    void getEbtActivityPropertiesForType(Context context, @NonNull EbtActivityRenderType ebtActivityRenderType, boolean isDone) {

        if (ebtActivityRenderType == EbtActivityRenderType.EBTConnectionIssues){
            ebtImageViewProperties = new ImageViewProperties(R.drawable.ebt_unsuccessful_connection, View.VISIBLE);
            ebtTitleProperties = new TextViewProperties(context.getString(R.string.ebt_unsuccessful_connection_title), View.VISIBLE);
            ebtMessageProperties = new TextViewProperties(context.getString(R.string.ebt_unsuccessful_connection_message), View.VISIBLE);
            ebtLeftButton = new TextViewProperties(context.getString(R.string.ebt_continue_check_in), View.VISIBLE);
            ebtRightButton = new TextViewProperties(context.getString(R.string.ebt_try_again), View.VISIBLE);

            if (!isDone){
                ebtLeftButton.setText(context.getString(R.string.ebt_cancel));
            }

        } else if (ebtActivityRenderType == EbtActivityRenderType.EBTError){
            ebtImageViewProperties = new ImageViewProperties(R.drawable.ebt_problems, View.VISIBLE);
            ebtTitleProperties = new TextViewProperties(context.getString(R.string.ebt_error_title), View.VISIBLE);
            ebtMessageProperties = new TextViewProperties(context.getString(R.string.ebt_error_message), View.VISIBLE);
            ebtLeftButton = new TextViewProperties(context.getString(R.string.ebt_continue_check_in), View.VISIBLE);
            ebtRightButton = new TextViewProperties(context.getString(R.string.ebt_try_again), View.VISIBLE);

            if (!isDone){
                ebtLeftButton.setText(context.getString(R.string.ebt_cancel));
            }

        } else {
            ebtImageViewProperties = new ImageViewProperties(R.drawable.ebt_success, View.VISIBLE);
            ebtTitleProperties = new TextViewProperties(context.getString(R.string.ebt_success_title), View.VISIBLE);
            ebtMessageProperties = new TextViewProperties(context.getString(R.string.ebt_success_message), View.VISIBLE);
            ebtLeftButton = new TextViewProperties(context.getString(R.string.ebt_continue_check_in), View.VISIBLE);
            ebtRightButton = new TextViewProperties("", View.GONE);

            if (!isDone){
                ebtLeftButton.setText(context.getString(R.string.done));
            }
        }
    }

    /**
     * Applies the checked bags link properties to the flight card views.
     */
    @Deprecated(since = "Use `checkedBagsButton` compose from FlightFragment instead")
    public void applyPropertiesFlightCardLink(@NonNull Reservation currentReservation, @NonNull Flight segment,
                                            @NonNull View linkLayout,
                                            @NonNull View divider) {
        // Must run first: it creates every field used below, so applying without it would hit
        // nulls on a first call.
        updatePropertiesFlightCardLink(currentReservation, segment);
        ebtLayoutProperties.applyProperty(linkLayout);
        ebtDividerProperties.applyProperty(divider);

        // The child views are looked up inside linkLayout, so the layout passed in must contain
        // all five of these ids.
        ebtTextProperties.applyProperty((TextView) linkLayout.findViewById(R.id.item_flight_stepout_textview_title));
        ebtIconProperties.applyProperty((ImageView) linkLayout.findViewById(R.id.item_flight_stepout_imageview_icon));
        ebtBadgeProperties.applyProperty((ImageView) linkLayout.findViewById(R.id.ebt_flight_card_badge));
        ebtBadgePropertiesV2.applyProperty((TextView) linkLayout.findViewById(R.id.ebt_flight_card_badge_v2));
        ebtChevronIconProperties.applyProperty((ImageView) linkLayout.findViewById(R.id.item_flight_button_chevron_right));
    }

    /**
     * Returns a list of bags that should only pertain to the flight given
     */
    public List<Bags> findCorrectBagForFlight(List<Bags> allBags, Flight flightSegment) {
        // The result is never null. Null input or no matching routing gives an empty list.
        List<Bags> bagsForFlight = new ArrayList<>();
        if (allBags != null){
            for (Bags currentBags : allBags){
                List<BagRoutings> bagRoutings = currentBags.getBagRoutings();
                if (bagRoutings != null && !bagRoutings.isEmpty()){
                    // A bag is added once for each of its routings that matches, so a bag with two
                    // matching routings appears twice. This affects the size passed to the
                    // eligibility check and the single-bag check.
                    for (BagRoutings currentBagRouting : bagRoutings){
                        if (isBagRoutingBelongsToFlight(flightSegment, currentBagRouting)){
                            bagsForFlight.add(currentBags);
                        }
                    }
                }
            }
        }
        return bagsForFlight;
    }

    /**
     * Builds the default checked bags link properties and sets them up for the given flight.
     */
    @Deprecated(since = "Use `checkedBagsButton` compose from FlightFragment instead")
    void updatePropertiesFlightCardLink(Reservation currentReservation, Flight segment) {
        // Strings are resolved from the application context, not an activity context.
        Context activityContext = AlaskaApplication.getInstance();
        // The whole link starts hidden and disabled. setUpCheckedBagsLink and
        // setupCheckedBagsProperties then decide what is shown.
        ebtLayoutProperties = new ViewProperties(View.GONE, false);
        ebtDividerProperties = new ViewProperties(View.GONE, false);
        ebtTextProperties =  new TextViewProperties(activityContext.getString(R.string.ebt_checked_bags), View.VISIBLE);
        ebtIconProperties = new ImageViewProperties(R.drawable.checked_bags_disabled, View.VISIBLE);
        ebtBadgeProperties = new ImageViewProperties(R.drawable.ic_flight_checked_bags_badge, View.VISIBLE);
        ebtBadgePropertiesV2 = new TextViewProperties(activityContext.getString(R.string.ebt_baggage_badge), View.VISIBLE);
        ebtChevronIconProperties = new ImageViewProperties(R.drawable.ic_chevron_right_inactive, View.VISIBLE);


        setUpCheckedBagsLink(activityContext, currentReservation, segment, findCorrectBagForFlight(currentReservation.getBags(), segment));
    }

    /**
     * Enables and shows the checked bags link and sets up its badge.
     */
    @Deprecated(since = "Use `checkedBagsButton` compose from FlightFragment instead")
    private void setUpCheckedBagsLink(Context context, Reservation currentReservation, Flight flightSegment, List<Bags> correctBagsForFlight) {
        ebtIconProperties.setImage(R.drawable.checked_bags_disabled);
        // The layout is tappable only when at least one bag routing matches this flight.
        ebtLayoutProperties.setEnabled(!correctBagsForFlight.isEmpty());
        ebtLayoutProperties.setVisibility(View.VISIBLE);
        ebtDividerProperties.setVisibility(View.VISIBLE);

        boolean isEbtEnabled = isEbtEnabled(context);
        EBTUtil ebtUtil = EBTUtil.INSTANCE;
        // Eligibility gets the confirmation code, the matched bag count and the device/preference
        // result from isEbtEnabled.
        boolean isEbtEligible = ebtUtil.isEbtEligible(context, currentReservation.getConfirmationCode(), correctBagsForFlight.size(),  isEbtEnabled);

        // The badge is set before setupCheckedBagsProperties so that its later hiding, for
        // all-scanned or no-bag flights, overrides this choice.
        setUpBadge(isEbtEligible && isFlightCardEbtLinkEnabled(currentReservation, flightSegment, correctBagsForFlight));
        setupCheckedBagsProperties(currentReservation, correctBagsForFlight);

    }

    /**
     * Styles the checked bags link depending on whether the flight has bags and they are all scanned.
     */
    @Deprecated(since = "Use `checkedBagsButton` compose from FlightFragment instead")
    private void setupCheckedBagsProperties(Reservation currentReservation, List<Bags> correctBagsForFlight) {
        if (!correctBagsForFlight.isEmpty()){
            EBTUtil ebtUtil = EBTUtil.INSTANCE;
            boolean allBagsScanned = ebtUtil.isAllBagsScanned(currentReservation.getWrittenEbtTags(), correctBagsForFlight);
            if (allBagsScanned) {
                // The filled-check badge image applies only when exactly one matched bag entry
                // exists. With more, the default badge image stays.
                if (correctBagsForFlight.size() == 1){
                    ebtBadgeProperties.setImage(R.drawable.ic_flight_checked_badge_filled_check);
                }

                // Once every bag is scanned, the text badge is hidden even if setUpBadge had shown
                // it.
                ebtBadgePropertiesV2.setVisibility(View.GONE);
            }

            ebtIconProperties.setImage(R.drawable.checked_bags);
            ebtTextProperties.setColorId(R.color.action_button_color);
            ebtChevronIconProperties.setImage(R.drawable.ic_chevron_right_active);
            return;
        }

        // With no bags for this flight the link, its divider and both badges end up hidden,
        // undoing the VISIBLE set in setUpCheckedBagsLink.
        ebtBadgeProperties.setVisibility(View.GONE);
        ebtBadgePropertiesV2.setVisibility(View.GONE);

        ebtTextProperties.setColorId(R.color.gray);
        ebtChevronIconProperties.setImage(R.drawable.ic_chevron_right_inactive);

        ebtLayoutProperties.setVisibility(View.GONE);
        ebtDividerProperties.setVisibility(View.GONE);
    }

    /**
     * Hides both badges and shows the text badge only when EBT applies.
     */
    @Deprecated(since = "Use `checkedBagsButton` compose from FlightFragment instead")
    private void setUpBadge(boolean isEbt) {
        ebtBadgeProperties.setVisibility(View.GONE);
        ebtBadgePropertiesV2.setVisibility(View.GONE);

        if (isEbt) {
            ebtBadgePropertiesV2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * All three must hold: at least one bag, every routing of the reservation still matched to a
     * booked flight, and a flight window other than OUTSIDE_24_HRS. For example, two bags, no
     * changed flight and a flight 30 hours away give false because of the window.
     */
    public boolean isFlightCardEbtLinkEnabled(Reservation currentReservation, Flight flightSegment, List<Bags> correctBagsForFlight) {
        // The second argument to getFlightWindow is passed as null.
        StateFlightWindow stateFlightWindow = RulesManager.getInstance().getStateEngine().getFlightWindow(flightSegment, null);
        boolean hasNoBags = correctBagsForFlight.isEmpty();
        boolean didChangeFlight = didChangeFlightBasedOnBags(currentReservation);
        return !hasNoBags && !didChangeFlight && stateFlightWindow != StateFlightWindow.OUTSIDE_24_HRS;
    }

    private boolean isBagRoutingBelongsToFlight(Flight currentFlight, BagRoutings currentBagRoutings){
        // All four fields are compared case-insensitively. The flight side is dereferenced
        // directly, so its marketed-by, airline and airport objects must be non-null. A null
        // routing field makes that comparison false.
        return currentFlight.getMarketedBy().getFlightNumber().equalsIgnoreCase(currentBagRoutings.getFlightNumber())
                && currentFlight.getMarketedBy().getAirline().getCode().equalsIgnoreCase(currentBagRoutings.getAirlineCode())
                && currentFlight.getArrivalInfo().getAirport().getCode().equalsIgnoreCase(currentBagRoutings.getArrivalAirportCode())
                && currentFlight.getDepartureInfo().getAirport().getCode().equalsIgnoreCase(currentBagRoutings.getDepartureAirportCode());
    }

    /**
     * Parses through the bag routings to flights saved to see if there is a match
     * If at least one routing does not exist in the flights' associated routing, we have a no-match
     */
    @VisibleForTesting
    boolean didChangeFlightBasedOnBags(Reservation currentTrip) {
        // With no bags there is nothing to compare, so this counts as no change.
        if (currentTrip.getBags() == null){
            return false;
        }

        for (Bags currentBags : currentTrip.getBags()){
            if (currentBags.getBagRoutings() == null){
                continue;
            }
            // Each routing must match at least one flight across all trips. The labeled breaks
            // only stop the search for the current routing once a match is found.
            for (BagRoutings currentBagRoutings : currentBags.getBagRoutings()){
                boolean hasFoundInBuilder = false;
                for (Trip trip : currentTrip.getTrips()){
                    for (Flight flightSegment : trip.getFlights()){
                        if (isBagRoutingBelongsToFlight(flightSegment, currentBagRoutings)){
                            hasFoundInBuilder = true;
                            break;
                        }
                    }

                    if (hasFoundInBuilder){
                        break;
                    }
                }


                // The first routing with no matching flight returns true at once. For instance,
                // routings for flights A and B against a booking holding only A return true at B.
                if (!hasFoundInBuilder){
                    return true;
                }
            }
        }

        return false;
    }

    @VisibleForTesting
    String getArrivalCityName(Reservation currentReservation, Bags currentBag){

        // Takes the location of the first flight, across trips in order, whose arrival airport
        // code equals the bag's destination code, ignoring case.
        String arrivalCityName = null;

        for (Trip trip : currentReservation.getTrips()){
            for (Flight flightSegment : trip.getFlights()){
                if (flightSegment.getArrivalInfo().getAirport().getCode().equalsIgnoreCase(currentBag.getDestinationAirportCode())){
                    arrivalCityName = flightSegment.getArrivalInfo().getAirport().getLocation();
                    break;
                }
            }

            if (arrivalCityName != null){
                break;
            }
        }

        // When no flight matches, an empty string is returned instead of null.
        if (arrivalCityName == null){
            arrivalCityName = "";
        }

        return arrivalCityName;
    }

    public boolean isEbtEnabled(Context context) {
        // Bluetooth LE support is read through the package manager that UAirship exposes, not
        // through the passed context.
        boolean supportsLeScanner = UAirship.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // The preference key ebt_enabled defaults to false, so EBT stays off until that preference
        // is set.
        return isEbtEnabled(preferences.getBoolean("ebt_enabled", false),
                Build.VERSION.SDK_INT, supportsLeScanner);
    }

    @VisibleForTesting
    boolean isEbtEnabled(boolean isPreferenceEnabled, int androidVersion, boolean supportsLeScanner){
        // Device support and the preference must both hold. For example, SDK 19 with BLE and the
        // preference on still gives false.
        return isEbtSupported(androidVersion, supportsLeScanner) && isPreferenceEnabled;
    }

    boolean isEbtSupported(int androidVersion, boolean supportsLeScanner) {
        // Needs API level 21 or higher and a device that reports Bluetooth LE.
        return androidVersion >= 21 && supportsLeScanner;
    }
}
