/*
 * Turns a flight's departure and arrival endpoints, its time window and its status into display
 * properties for two airport info views, then pushes them onto those views.
 * setUpTheDepArrAndFlightStatus first has createDepArrProperties fill the protected property
 * fields, then has applyAllProperties copy them onto child views looked up by id, and finally
 * writes the airport codes directly. The fields are the only link between the build step and the
 * apply step, so building has to come first. The status logic maps the window and status to
 * per-side text, visibility, colour and icon resource ids, and to the direction icons for each
 * side.
 */
package com.ixleto.android.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleto.android.R;
import com.ixleto.android.models.FlightEndPoint;
import com.ixleto.android.utils.states.StateFlightStatus;
import com.ixleto.android.utils.states.StateFlightWindow;

import java.util.HashMap;
import java.util.Map;

public class FlightFragmentDepartureArrivalHelper {

    /**
     * These ten fields stay null until createDepArrProperties runs. Each call replaces all of
     * them, so they always reflect the last flight that was built.
     */
    protected TextViewProperties departLocProps;
    protected TextViewProperties arrivalLocProps;
    protected TextViewProperties departureDateTextViewProps;
    protected TextViewProperties arrivalDateTextViewProps;
    protected TextViewProperties departureTimeTextViewProps;
    protected TextViewProperties arrivalTimeTextViewProps;
    protected TextViewProperties flightStatusDepartureTextViewProps;
    protected TextViewProperties flightStatusArrivalTextViewProps;
    protected ImageViewProperties flightStatusDepartureImageViewProps;
    protected ImageViewProperties flightStatusArrivalImageViewProps;

    /**
     * The order is fixed: build the properties, then apply them, then set the city codes. The
     * codes skip the property objects and go straight onto each layout's city code view.
     */
    public void setUpTheDepArrAndFlightStatus(
            FlightEndPoint departureInfo,
            FlightEndPoint arrivalInfo,
            View departureInfoLayout,
            View arrivalInfoLayout,
            StateFlightWindow depArrWindow,
            StateFlightStatus stateFlightStatus
    ) {
        createDepArrProperties(departureInfo, arrivalInfo, depArrWindow, stateFlightStatus);

        applyAllProperties(departureInfoLayout, arrivalInfoLayout);

        final TextView depCityCode = departureInfoLayout.findViewById(R.id.item_flight_airport_textview_city_code);
        final TextView arrCityCode = arrivalInfoLayout.findViewById(R.id.item_flight_airport_textview_city_code);
        depCityCode.setText(departureInfo.getAirport().getCode());
        arrCityCode.setText(arrivalInfo.getAirport().getCode());
    }

    /**
     * Fills every property field without touching any view, so it can run on its own. Nothing is
     * shown until applyAllProperties uses the fields.
     */
    public void createDepArrProperties(
            FlightEndPoint departureInfo,
            FlightEndPoint arrivalInfo,
            StateFlightWindow depArrWindow,
            StateFlightStatus stateFlightStatus
    ) {
        createDepartureInfoProps(departureInfo);

        createArrivalInfoProps(arrivalInfo);

        createFlightStatusProps(depArrWindow, stateFlightStatus);
    }

    /**
     * Looks up each child by the same id names under both layouts and applies the matching
     * property. It dereferences every field, so createDepArrProperties must have run first or a
     * null field is hit.
     */
    private void applyAllProperties(View departureView, View arrivalView) {
        final TextView departureInfoLocationView = departureView.findViewById(R.id.item_flight_airport_textview_location);
        final TextView arrivalInfoLocationView = arrivalView.findViewById(R.id.item_flight_airport_textview_location);
        flightStatusDepartureTextViewProps.applyProperty(departureView.findViewById(R.id.item_flight_airport_textview_status));
        flightStatusArrivalTextViewProps.applyProperty(arrivalView.findViewById(R.id.item_flight_airport_textview_status));

        final ImageView departureLocationImageView = departureView.findViewById(R.id.item_flight_airport_imageview_direction);
        final ImageView arrivalLocationImageView = arrivalView.findViewById(R.id.item_flight_airport_imageview_direction);
        flightStatusDepartureImageViewProps.applyProperty(departureLocationImageView);
        flightStatusArrivalImageViewProps.applyProperty(arrivalLocationImageView);

        departLocProps.applyProperty(departureInfoLocationView);
        departureTimeTextViewProps.applyProperty(departureView.findViewById(R.id.item_flight_airport_textview_time));
        departureDateTextViewProps.applyProperty(departureView.findViewById(R.id.item_flight_airport_textview_date));

        arrivalLocProps.applyProperty(arrivalInfoLocationView);
        arrivalTimeTextViewProps.applyProperty(arrivalView.findViewById(R.id.item_flight_airport_textview_time));
        arrivalDateTextViewProps.applyProperty(arrivalView.findViewById(R.id.item_flight_airport_textview_date));
    }

    /**
     * Location, time and date all come from one endpoint and are always visible. "h:mm a" gives
     * the hour and minutes with an AM/PM marker, and "EEE, MMM dd" gives a short weekday, short
     * month and two-digit day.
     */
    private void createDepartureInfoProps(FlightEndPoint departureInfo) {
        departLocProps = new TextViewProperties(departureInfo.getAirport().getLocation(), View.VISIBLE);

        String timeText = AlaskaDateUtil.formatBestLocalDate(departureInfo, "h:mm a");
        departureTimeTextViewProps = new TextViewProperties(timeText, View.VISIBLE);

        String dateText = AlaskaDateUtil.formatBestLocalDate(departureInfo, "EEE, MMM dd");
        departureDateTextViewProps = new TextViewProperties(dateText, View.VISIBLE);
    }

    private void createArrivalInfoProps(FlightEndPoint arrivalInfo) {
        arrivalLocProps = new TextViewProperties(arrivalInfo.getAirport().getLocation(), View.VISIBLE);

        String timeText = AlaskaDateUtil.formatBestLocalDate(arrivalInfo, "h:mm a");
        arrivalTimeTextViewProps = new TextViewProperties(timeText, View.VISIBLE);

        String dateText = AlaskaDateUtil.formatBestLocalDate(arrivalInfo, "EEE, MMM dd");
        arrivalDateTextViewProps = new TextViewProperties(dateText, View.VISIBLE);
    }

    /**
     * Builds the status text and its visibility for each side, maps each shown text back to a
     * status to pick a colour and a trailing icon, and then gets the direction icons from the
     * overall status and window.
     */
    private void createFlightStatusProps(StateFlightWindow depArrWindow, StateFlightStatus stateFlightStatus) {
        // Both sides start empty and GONE, so any window the switch below does not list leaves
        // both status labels hidden.
        String departureStatus = "";
        String arrivalStatus = "";
        int showUserDepartureStatus = View.GONE;
        int showUserArrivalStatus = View.GONE;

        // The pre-departure windows show the live status on the departure side only, and
        // POST_ARRIVAL shows it on the arrival side only. POST_DEPARTURE shows the fixed
        // "Departed" on departure and the live status on arrival.
        switch (depArrWindow) {
            case INSIDE_24_HRS:
            case INSIDE_4_HRS:
                departureStatus = stateFlightStatus.toString();
                showUserDepartureStatus = View.VISIBLE;
                break;
            case POST_ARRIVAL:
                arrivalStatus = stateFlightStatus.toString();
                showUserArrivalStatus = View.VISIBLE;
                break;
            case POST_DEPARTURE:
                departureStatus = "Departed";
                showUserDepartureStatus = View.VISIBLE;
                arrivalStatus = stateFlightStatus.toString();
                showUserArrivalStatus = View.VISIBLE;
                break;
        }

        // A side whose text stays empty keeps STATUS_BLANK, and its colour and icon stay
        // NO_RESOURCE because the blocks below are skipped.
        StateFlightStatus departureFlightStatus = StateFlightStatus.STATUS_BLANK;
        StateFlightStatus arrivalFlightStatus = StateFlightStatus.STATUS_BLANK;

        // Hide the status when it is not available
        if (departureStatus.equals(StateFlightStatus.STATUS_NOT_AVAILABLE.toString())) {
            showUserDepartureStatus = View.GONE;
        }
        if (arrivalStatus.equals(StateFlightStatus.STATUS_NOT_AVAILABLE.toString())) {
            showUserArrivalStatus = View.GONE;
        }

        // Visibility is fixed here; setColorId and setDrawableId later only add styling to these
        // same objects.
        flightStatusDepartureTextViewProps = new TextViewProperties(departureStatus, showUserDepartureStatus);
        flightStatusArrivalTextViewProps = new TextViewProperties(arrivalStatus, showUserArrivalStatus);

        Integer mFlightStatusDepartureColor = Constants.NO_RESOURCE;
        Integer mFlightStatusDepartureDrawable = Constants.NO_RESOURCE;

        Integer mFlightStatusArrivalColor = Constants.NO_RESOURCE;
        Integer mFlightStatusArrivalDrawable = Constants.NO_RESOURCE;

        // Turns the shown text back into a status. Literal labels come first and anything else
        // goes to getFlightStatus. For example, POST_DEPARTURE gives "Departed", which maps to
        // STATUS_INFLIGHT, then colour text_on_light_secondary and icon ic_plane_hollow.
        if (!departureStatus.isEmpty()) {
            switch (departureStatus) {
                case "On time":
                    departureFlightStatus = StateFlightStatus.STATUS_SCHEDULED;
                    break;
                case "Departed":
                    departureFlightStatus = StateFlightStatus.STATUS_INFLIGHT;
                    break;
                case "No data":
                    departureFlightStatus = StateFlightStatus.STATUS_BLANK;
                    break;
                default:
                    departureFlightStatus = StateFlightStatus.getFlightStatus(departureStatus);
            }
            mFlightStatusDepartureColor = getFlightStatusColorId(departureFlightStatus);
            mFlightStatusDepartureDrawable = getFlightStatusIconId(departureFlightStatus);

        }

        // Works like the departure mapping, but "Arrived" maps to STATUS_COMPLETED here, and
        // "Departed" is not special-cased on this side.
        if (!arrivalStatus.isEmpty()) {
            switch (arrivalStatus) {
                case "On time":
                    arrivalFlightStatus = StateFlightStatus.STATUS_SCHEDULED;
                    break;
                case "Arrived":
                    arrivalFlightStatus = StateFlightStatus.STATUS_COMPLETED;
                    break;
                case "No data":
                    arrivalFlightStatus = StateFlightStatus.STATUS_BLANK;
                    break;
                default:
                    arrivalFlightStatus = StateFlightStatus.getFlightStatus(arrivalStatus);
            }
            mFlightStatusArrivalColor = getFlightStatusColorId(arrivalFlightStatus);
            mFlightStatusArrivalDrawable = getFlightStatusIconId(arrivalFlightStatus);
        }
        // The direction icons depend on the overall status and window, not on the per-side text. A
        // missing key falls back to NO_RESOURCE.
        Map<String, Integer> departureAndArrivalIcon = getDepartureAndArrivalIcon(stateFlightStatus, depArrWindow);

        // These locals share names with the image fields; the fields are set below through this.
        int flightStatusDepartureImageViewProps = departureAndArrivalIcon.getOrDefault("DEPARTURE_ICON", Constants.NO_RESOURCE);
        int flightStatusArrivalImageViewProps = departureAndArrivalIcon.getOrDefault("ARRIVAL_ICON", Constants.NO_RESOURCE);

        flightStatusDepartureTextViewProps.setColorId(mFlightStatusDepartureColor);

        // Both direction images are always VISIBLE, even when the matching status label is GONE.
        this.flightStatusDepartureImageViewProps =
                new ImageViewProperties(flightStatusDepartureImageViewProps, View.VISIBLE);
        flightStatusDepartureTextViewProps.setDrawableId(mFlightStatusDepartureDrawable);

        flightStatusArrivalTextViewProps.setColorId(mFlightStatusArrivalColor);

        this.flightStatusArrivalImageViewProps =
                new ImageViewProperties(flightStatusArrivalImageViewProps, View.VISIBLE);
        flightStatusArrivalTextViewProps.setDrawableId(mFlightStatusArrivalDrawable);
    }

    /**
     * Returns DEPARTURE_ICON and ARRIVAL_ICON entries. Terminal, failed or refresh statuses
     * disable both, scheduled lights departure, delayed highlights departure before take-off and
     * arrival after it, and in-flight lights arrival. Any other status, such as STATUS_BLANK, gets
     * an empty map.
     */
    private Map<String, Integer> getDepartureAndArrivalIcon(StateFlightStatus stateFlightStatus, StateFlightWindow depArrWindow) {

        Map<String, Integer> departureAndArrivalIcon = new HashMap<>();

        if (stateFlightStatus == StateFlightStatus.STATUS_NOT_AVAILABLE
                || stateFlightStatus == StateFlightStatus.STATUS_COMPLETED
                || stateFlightStatus == StateFlightStatus.STATUS_CANCELED
                || stateFlightStatus == StateFlightStatus.STATUS_DIVERTED
                || stateFlightStatus == StateFlightStatus.STATUS_REFRESH
        ) {
            departureAndArrivalIcon.put("DEPARTURE_ICON", R.drawable.card_depart_disabled_icon);
            departureAndArrivalIcon.put("ARRIVAL_ICON", R.drawable.card_arrive_disabled_icon);

            return departureAndArrivalIcon;
        }

        if (stateFlightStatus == StateFlightStatus.STATUS_SCHEDULED) {
            departureAndArrivalIcon.put("DEPARTURE_ICON", R.drawable.card_depart_ontime_icon);
            departureAndArrivalIcon.put("ARRIVAL_ICON", R.drawable.card_arrive_disabled_icon);
            return departureAndArrivalIcon;
        }

        if (stateFlightStatus == StateFlightStatus.STATUS_DELAYED) {

            // For example, DELAYED with POST_DEPARTURE gives a disabled departure icon and a
            // delayed arrival icon, while DELAYED with INSIDE_4_HRS gives a delayed departure icon
            // and a disabled arrival icon.
            if (depArrWindow == StateFlightWindow.POST_ARRIVAL || depArrWindow == StateFlightWindow.POST_DEPARTURE) {
                departureAndArrivalIcon.put("DEPARTURE_ICON", R.drawable.card_depart_disabled_icon);
                departureAndArrivalIcon.put("ARRIVAL_ICON", R.drawable.card_arrive_delayed_icon);
                return departureAndArrivalIcon;
            }
            departureAndArrivalIcon.put("DEPARTURE_ICON", R.drawable.card_depart_delayed_icon);
            departureAndArrivalIcon.put("ARRIVAL_ICON", R.drawable.card_arrive_disabled_icon);

            return departureAndArrivalIcon;
        }

        if (stateFlightStatus == StateFlightStatus.STATUS_INFLIGHT) {
            departureAndArrivalIcon.put("DEPARTURE_ICON", R.drawable.card_depart_disabled_icon);
            departureAndArrivalIcon.put("ARRIVAL_ICON", R.drawable.card_arrive_ontime_icon);
        }

        return departureAndArrivalIcon;
    }

    /**
     * Success colour for scheduled or completed, error colour for unavailable, canceled, refresh
     * or diverted, warning for delayed and secondary for in flight. STATUS_BLANK, which "No data"
     * maps to, falls through to black.
     */
    private Integer getFlightStatusColorId(StateFlightStatus flightStatus) {
        switch (flightStatus) {
            case STATUS_SCHEDULED:
            case STATUS_COMPLETED:
                return R.color.alert_on_light_success;
            case STATUS_NOT_AVAILABLE:
            case STATUS_CANCELED:
            case STATUS_REFRESH:
            case STATUS_DIVERTED:
                return R.color.text_on_light_error;
            case STATUS_DELAYED:
                return R.color.alert_on_light_warning;
            case STATUS_INFLIGHT:
                return R.color.text_on_light_secondary;
        }
        return R.color.black;
    }

    /**
     * Statuses the switch does not list, STATUS_BLANK among them, get NO_RESOURCE, so no trailing
     * icon is set.
     */
    private Integer getFlightStatusIconId(StateFlightStatus flightStatus) {
        switch (flightStatus) {
            case STATUS_NOT_AVAILABLE:
            case STATUS_CANCELED:
            case STATUS_DIVERTED:
                return R.drawable.ic_cancelled;
            case STATUS_SCHEDULED:
                return R.drawable.ic_nfm_on_time;
            case STATUS_COMPLETED:
                return R.drawable.ic_hollow_check;
            case STATUS_REFRESH:
                return R.drawable.ic_wifi_disabled;
            case STATUS_DELAYED:
                return R.drawable.ic_delayed;
            case STATUS_INFLIGHT:
                return R.drawable.ic_plane_hollow;
        }
        return Constants.NO_RESOURCE;
    }
}
