/*
 * Builds a display model for an itinerary of one or more flight legs and draws it into a card
 * layout. Each of the three static factories takes a different leg type, reads departure from the
 * first leg and arrival from the last, and fills the same fields through the private helpers. The
 * constructor is private, so instances come only from these factories. render then writes the
 * fields into child views of a caller-supplied layout and rebuilds the route line with one marker
 * per connecting airport. setShowViewSeats can be called before render to reveal the seats row,
 * which is hidden by default.
 */
package com.ixleto.android.checkin.viewmodel;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleto.android.R;
import com.ixleto.android.checkin.models.CheckinAvailableFlight;
import com.ixleto.android.checkin.models.CheckinAvailableFlightSegment;
import com.ixleto.android.checkin.models.CheckinFlight;
import com.ixleto.android.checkin.utils.CheckinChangeFlightHelper;
import com.ixleto.android.models.Flight;
import com.ixleto.android.utils.AlaskaDateUtil;
import com.ixleto.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SdcFlightViewModel {
    private String marketedBy;
    private String operatedBy;
    private boolean isDelayed;
    private String departureDateTime;
    private String arrivalDateTime;
    private boolean isArrivalDayDiff;
    private String arrivalCityCode;
    private String departureCityCode;
    /**
     * Airport codes where the itinerary changes legs, in travel order; starts as an empty list and
     * is replaced by each factory through setStops.
     */
    private List<String> stops;
    /**
     * Has no getter and is changed only by setShowViewSeats; it defaults to false, so render hides
     * the seats row unless the caller opts in.
     */
    private boolean showViewSeats;

    private SdcFlightViewModel (){
        stops = new ArrayList<>();
    }

    public String getMarketedBy() {
        return marketedBy;
    }

    public void setMarketedBy(String marketedBy) {
        this.marketedBy = marketedBy;
    }

    public String getOperatedBy() {
        return operatedBy;
    }

    public void setOperatedBy(String operatedby) {
        this.operatedBy = operatedby;
    }


    public boolean isDelayed() {
        return isDelayed;
    }

    public void setDelayed(boolean delayed) {
        isDelayed = delayed;
    }

    public String getDepartureDateTime() {
        return departureDateTime;
    }

    public void setDepartureDateTime(String departureTime) {
        this.departureDateTime = departureTime;
    }

    public String getArrivalDateTime() {
        return arrivalDateTime;
    }

    public void setArrivalDateTime(String arrivalTime) {
        this.arrivalDateTime = arrivalTime;
    }

    public boolean isArrivalDayDiff() {
        return isArrivalDayDiff;
    }

    public void setArrivalDayDiff(boolean arrivalDayDiff) {
        isArrivalDayDiff = arrivalDayDiff;
    }


    public String getArrivalCityCode() {
        return arrivalCityCode;
    }

    public void setArrivalCityCode(String arrivalCityCode) {
        this.arrivalCityCode = arrivalCityCode;
    }

    public String getDepartureCityCode() {
        return departureCityCode;
    }

    public void setDepartureCityCode(String departureCityCode) {
        this.departureCityCode = departureCityCode;
    }

    public List<String> getStops() {
        return stops;
    }

    public void setStops(List<String> stops) {
        this.stops = stops;
    }



    /**
     * The list must be non-empty, since get(0) and get(size - 1) throw on an empty list. For legs
     * SEA→SFO and SFO→LAX, departure is SEA with leg one's scheduled time, arrival is LAX with leg
     * two's time, and stops is [SFO].
     */
    public static SdcFlightViewModel createFromCheckinFlightList(List<CheckinFlight> checkinFlights) {
        CheckinFlight firstFlight = checkinFlights.get(0);
        CheckinFlight lastFlight = checkinFlights.get(checkinFlights.size() - 1);
        String departureTime = firstFlight.getDepartureInfo().getScheduledLocalDateTime();
        String arrivalTime = lastFlight.getArrivalInfo().getScheduledLocalDateTime();

        SdcFlightViewModel vm = new SdcFlightViewModel();

        vm.setMarketedBy(getMarketedByFromCheckinFlights(checkinFlights));
        vm.setDelayed(getIsDelayedFromCheckinFlight(checkinFlights));

        // Runs on the raw timestamps before they are reformatted, because the "h:mma" output keeps
        // no date to compare.
        vm.setArrivalDayDiff(getArrivalDayDiffFromTimes(departureTime, arrivalTime));

        vm.setDepartureDateTime(getFormattedTime(departureTime));
        vm.setArrivalDateTime(getFormattedTime(arrivalTime));
        vm.setDepartureCityCode(firstFlight.getDepartureInfo().getAirport().getCode());
        vm.setArrivalCityCode(lastFlight.getArrivalInfo().getAirport().getCode());
        vm.setStops(getStopsFromCheckinFlights(checkinFlights));
        vm.setOperatedBy(CheckinChangeFlightHelper.getDistinctOperatedByCheckinFlights(checkinFlights));
        return vm;
    }

    /**
     * Same steps as createFromCheckinFlightList, applied to the flight's segment list, which must
     * be non-empty.
     */
    public static SdcFlightViewModel createFromCheckinAvailableFlight(CheckinAvailableFlight checkinAvailableFlight) {
        List<CheckinAvailableFlightSegment> segments = checkinAvailableFlight.getSegments();
        int segmentCount = segments.size();
        CheckinAvailableFlightSegment firstFlight = segments.get(0);
        CheckinAvailableFlightSegment lastFlight = segments.get(segmentCount - 1);
        String departureTime = firstFlight.getDepartureInfo().getScheduledLocalDateTime();
        String arrivalTime = lastFlight.getArrivalInfo().getScheduledLocalDateTime();

        SdcFlightViewModel vm = new SdcFlightViewModel();

        vm.setMarketedBy(getMarketedByFromCheckinAvailableFlightSegments(segments));
        vm.setDelayed(getIsDelayedFromCheckinAvailableFlightSegment(segments));

        vm.setArrivalDayDiff(getArrivalDayDiffFromTimes(departureTime, arrivalTime));
        vm.setDepartureDateTime(getFormattedTime(departureTime));
        vm.setArrivalDateTime(getFormattedTime(arrivalTime));
        vm.setDepartureCityCode(firstFlight.getDepartureInfo().getAirport().getCode());
        vm.setArrivalCityCode(lastFlight.getArrivalInfo().getAirport().getCode());
        vm.setStops(getStopsFromCheckinAvailableFlightSegments(segments));
        vm.setOperatedBy(CheckinChangeFlightHelper.getDistinctOperatedByCheckinAvailableFlightSegments(segments));
        return vm;
    }

    /**
     * Unlike the other factories this never calls setDelayed, so isDelayed stays false and render
     * keeps the status label invisible.
     */
    public static SdcFlightViewModel createFromFlights(List<Flight> flightList) {
        int segmentCount = flightList.size();
        Flight firstFlight = flightList.get(0);
        Flight lastFlight = flightList.get(segmentCount - 1);
        String departureTime = firstFlight.getDepartureInfo().getScheduledLocalDateTime();
        String arrivalTime = lastFlight.getArrivalInfo().getScheduledLocalDateTime();

        SdcFlightViewModel vm = new SdcFlightViewModel();

        vm.setMarketedBy(getMarketedByFromFlights(flightList));

        vm.setArrivalDayDiff(getArrivalDayDiffFromTimes(departureTime, arrivalTime));
        vm.setDepartureDateTime(getFormattedTime(departureTime));
        vm.setArrivalDateTime(getFormattedTime(arrivalTime));
        vm.setDepartureCityCode(firstFlight.getDepartureInfo().getAirport().getCode());
        vm.setArrivalCityCode(lastFlight.getArrivalInfo().getAirport().getCode());
        vm.setStops(getStopsFromFlights(flightList));

        vm.setOperatedBy(CheckinChangeFlightHelper.getDistinctOperatedByFlights(flightList));
        return vm;
    }
    /**
     * Expects target to contain every id looked up here; findViewById returns null for a missing
     * id, and the following call then throws. It can be called again on the same view, because the
     * route line is cleared before it is rebuilt.
     */
    public void render(View target) {
        ((TextView) target.findViewById(R.id.marketed_by)).setText(this.getMarketedBy());

        View viewSeatsLayout = target.findViewById(R.id.view_seats);
        // GONE frees the row's space in the layout, whereas the status and day-difference labels
        // below use INVISIBLE and keep theirs.
        viewSeatsLayout.setVisibility(showViewSeats ? View.VISIBLE: View.GONE);

        TextView flightStatus = (TextView) target.findViewById(R.id.flight_status);
        if (this.isDelayed()) {
            flightStatus.setVisibility(View.VISIBLE);
        } else {
            flightStatus.setVisibility(View.INVISIBLE);
        }

        TextView arrivalDayDiff = (TextView) target.findViewById(R.id.arrival_day_diff);
        if (this.isArrivalDayDiff()) {
            arrivalDayDiff.setVisibility(View.VISIBLE);
        } else {
            arrivalDayDiff.setVisibility(View.INVISIBLE);
        }

        ((TextView) target.findViewById(R.id.departure_time)).setText(this.getDepartureDateTime());
        ((TextView) target.findViewById(R.id.arrival_time)).setText(this.getArrivalDateTime());
        ((TextView) target.findViewById(R.id.departure_city)).setText(this.getDepartureCityCode());
        ((TextView) target.findViewById(R.id.arrival_city)).setText(this.getArrivalCityCode());

        final List<String> stops = this.getStops();
        // Delegates the route line to renderFlightInfoVisualization; stops is whatever the factory
        // stored, so an empty list yields a single unbroken segment.
        this.renderFlightInfoVisualization(target, stops);

        TextView operatedBy = (TextView) target.findViewById(R.id.operated_by);
        // A null or empty carrier hides the line completely; otherwise the name is placed into the
        // cf_operated_by format string.
        if (StringUtils.isNullOrEmpty(getOperatedBy())) {
            operatedBy.setVisibility(View.GONE);
        } else {
            operatedBy.setText(target.getContext().getString(R.string.cf_operated_by, getOperatedBy()));
            operatedBy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills two parallel rows: the line row alternates segment and stop layouts, and the labels
     * row adds one text view per added layout so the two stay in step. For stops [SFO, PDX] the
     * line row gets segment, stop, segment, stop, segment, and the labels row gets empty, SFO,
     * empty, PDX, empty.
     */
    private void renderFlightInfoVisualization(View target, List<String> stops) {
        Context context = target.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        final LinearLayout flightLineLayout = (LinearLayout) target.findViewById(R.id.flight_line_layout);
        final LinearLayout flightLineLabelsLayout = (LinearLayout) target.findViewById(R.id.flight_line_labels_layout);
        // With two or more stops, each stop label is shrunk from 13sp to 11sp.
        final boolean hasMultipleStops = stops.size() >= 2;

        // Both rows must be cleared first; otherwise each render would append another copy of the
        // line to the previous one.
        flightLineLayout.removeAllViews();
        flightLineLabelsLayout.removeAllViews();

        // The opening segment is added before the loop, so the line always starts and ends with a
        // segment, whatever the number of stops.
        inflater.inflate(R.layout.sdc_segment, flightLineLayout);
        flightLineLabelsLayout.addView(createEmptyTextView(context));

        for (String stopCode: stops) {
            inflater.inflate(R.layout.sdc_stop, flightLineLayout);

            TextView stopText = createStopTextView(context, stopCode);
            if (hasMultipleStops) {
                stopText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            }
            flightLineLabelsLayout.addView(stopText);

            inflater.inflate(R.layout.sdc_segment, flightLineLayout);
            flightLineLabelsLayout.addView(createEmptyTextView(context));
        }
    }

    /**
     * The weight of 1 makes the blank labels split the spare width equally, while stop labels only
     * wrap their text.
     */
    private TextView createEmptyTextView(Context context) {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f));
        tv.setGravity(Gravity.CENTER);

        return tv;
    }

    /**
     * Label for one connecting airport, at 13sp in the secondary text color; the caller may
     * override the size.
     */
    private TextView createStopTextView(Context context, String stopCode) {
        TextView tv = new TextView(context);
        tv.setText(stopCode);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setTextColor(context.getResources().getColor(R.color.text_color_secondary));
        tv.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setGravity(Gravity.CENTER);

        return tv;
    }

    /**
     * Compares only the day of month parsed from each timestamp with the given pattern. For
     * example, a departure on day 31 and an arrival on day 1 differ, so this returns true. Two
     * timestamps a whole month apart on the same day number compare equal and return false.
     */
    private static boolean getArrivalDayDiffFromTimes(String departureTime, String arrivalTime) {
        return  AlaskaDateUtil.getDayOfMonth(departureTime, "EEE, MMM dd, yyyy h:mm a") !=
                AlaskaDateUtil.getDayOfMonth(arrivalTime, "EEE, MMM dd, yyyy h:mm a");
    }

    /**
     * Passes the input pattern and the output pattern "h:mma" to AlaskaDateUtil, so only hour,
     * minutes and the AM/PM marker remain, with no space between them.
     */
    private static String getFormattedTime(String dateTime) {
        return  AlaskaDateUtil.formatDate(dateTime, "EEE, MMM dd, yyyy h:mm a", "h:mma");
    }

    /**
     * Result is the first leg's airline name, a space, then every leg's flight number in order,
     * each starred when IsOAL holds for that leg. For numbers 100 and 200, where only the second
     * leg passes IsOAL, the text is the airline name followed by "100, 200*". Later legs' airline
     * names are not shown.
     */
    private static String getMarketedByFromCheckinFlights(List<CheckinFlight> checkinFlights){
        StringBuilder sb = new StringBuilder();
        for(CheckinFlight checkinFlight: checkinFlights){
            // The builder is empty only before the first number, so the separator goes only
            // between numbers.
            if(sb.length()>0){
                sb.append(", ");
            }

            sb.append(checkinFlight.getMarketedBy().getFlightNumber());

            if(CheckinChangeFlightHelper.IsOAL(checkinFlight)){
                sb.append("*");
            }
        }

        return checkinFlights.get(0).getMarketedBy().getAirline().getName() + " " + sb;
    }

    /**
     * Same format as getMarketedByFromCheckinFlights, built from Flight legs.
     */
    private static String getMarketedByFromFlights(List<Flight> flightLists){
        StringBuilder sb = new StringBuilder();
        for(Flight flight: flightLists){
            if(sb.length()>0){
                sb.append(", ");
            }

            sb.append(flight.getMarketedBy().getFlightNumber());

            if(CheckinChangeFlightHelper.IsOAL(flight)){
                sb.append("*");
            }
        }

        return flightLists.get(0).getMarketedBy().getAirline().getName() + " " + sb;
    }

    /**
     * Same format as getMarketedByFromCheckinFlights, built from available-flight segments.
     */
    private static String getMarketedByFromCheckinAvailableFlightSegments(List<CheckinAvailableFlightSegment> segments){
        StringBuilder sb = new StringBuilder();
        for(CheckinAvailableFlightSegment segment: segments){
            if(sb.length()>0){
                sb.append(", ");
            }

            sb.append(segment.getMarketedBy().getFlightNumber());

            if(CheckinChangeFlightHelper.IsOAL(segment)){
                sb.append("*");
            }
        }

        return segments.get(0).getMarketedBy().getAirline().getName() + " " + sb;
    }

    /**
     * True as soon as any leg reports a delay; false when none does, including for an empty list.
     */
    private static boolean getIsDelayedFromCheckinFlight(List<CheckinFlight> checkinFlights){
        for(CheckinFlight checkinFlight : checkinFlights){
            if(checkinFlight.isDelayed()){
                return true;
            }
        }

        return false;
    }

    /**
     * Same any-leg rule as getIsDelayedFromCheckinFlight, applied to segments.
     */
    private static boolean getIsDelayedFromCheckinAvailableFlightSegment(List<CheckinAvailableFlightSegment> segments){
        for(CheckinAvailableFlightSegment segment : segments){
            if(segment.isDelayed()){
                return true;
            }
        }

        return false;
    }

    /**
     * Collects the arrival airport of every segment except the last, because the final arrival is
     * the destination rather than a stop. Three segments give two stops; a single segment gives an
     * empty list.
     */
    private static List<String> getStopsFromCheckinAvailableFlightSegments(List<CheckinAvailableFlightSegment> segments) {
        List<String> stops = new ArrayList<>();
        if(segments.size()>1){
            for(int i=0; i<segments.size()-1; i++) {
                stops.add(segments.get(i).getArrivalInfo().getAirport().getCode());
            }
        }
        return stops;
    }

    /**
     * Same rule as getStopsFromCheckinAvailableFlightSegments, applied to Flight legs.
     */
    private static List<String> getStopsFromFlights(List<Flight> flightList) {
        List<String> stops = new ArrayList<>();
        if(flightList.size()>1){
            for(int i = 0; i<flightList.size()-1; i++) {
                stops.add(flightList.get(i).getArrivalInfo().getAirport().getCode());
            }
        }
        return stops;
    }

    /**
     * Same rule as getStopsFromCheckinAvailableFlightSegments, applied to check-in flights.
     */
    private static List<String> getStopsFromCheckinFlights(List<CheckinFlight> checkinFlights) {
        List<String> stops = new ArrayList<>();
        if(checkinFlights.size()>1){
            for(int i = 0; i<checkinFlights.size()-1; i++) {
                stops.add(checkinFlights.get(i).getArrivalInfo().getAirport().getCode());
            }
        }
        return stops;
    }

    /**
     * Only affects the view on the next call to render, which reads the flag.
     */
    public void setShowViewSeats(boolean showViewSeats) {
        this.showViewSeats = showViewSeats;
    }

}
