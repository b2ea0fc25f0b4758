/*
 * Static helpers for the change-flight part of check-in, with no state shared between calls. They
 * map an offer's flags to an OfferType and back, split flights into standby and confirmed, detect
 * flights whose operating airline code differs from the marketing one and list those operators'
 * names without duplicates, and build route strings from airport codes. Others fill a seat-detail
 * layout for one passenger and flight and pick a downgrade advisory from the passengers' seat
 * flags.
 */
package com.ixleto.android.checkin.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleto.android.R;
import com.ixleto.android.checkin.OfferType;
import com.ixleto.android.checkin.models.CheckinAvailableFlight;
import com.ixleto.android.checkin.models.CheckinAvailableFlightSegment;
import com.ixleto.android.checkin.models.CheckinChangeFlightOffer;
import com.ixleto.android.checkin.models.CheckinFlight;
import com.ixleto.android.checkin.models.CheckinPassenger;
import com.ixleto.android.checkin.models.CheckinPassengerFlight;
import com.ixleto.android.models.Flight;
import com.ixleto.android.utils.SeatsUtil;
import com.ixleto.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class CheckinChangeFlightHelper
{

    /**
     * Flags are checked in a fixed order, so an offer flagged both complimentary and standby
     * yields complimentary, and an offer with neither flag is treated as paid whatever its own
     * paid flag says.
     */
    public static OfferType getOfferType(CheckinChangeFlightOffer offer)
    {
        if (offer.isComplimentary())
        {
            return OfferType.complimentary;
        }
        else if (offer.isStandby())
        {
            return OfferType.standby;
        }
        else
        {
            return OfferType.paid;
        }
    }

    /**
     * Sets just the one flag for the given type on a fresh offer; the other flags keep whatever
     * the new offer starts with, and a null type throws NullPointerException at the switch.
     */
    public static CheckinChangeFlightOffer setOfferType(OfferType type)
    {
        CheckinChangeFlightOffer result = new CheckinChangeFlightOffer();

        switch (type)
        {
            case complimentary:
            {
                result.setComplimentary(true);
                break;
            }
            case paid:
            {
                result.setPaid(true);
                break;
            }
            case standby:
            {
                result.setStandby(true);
                break;
            }
        }

        return result;
    }

    /**
     * Keeps input order. Together with getConfirmedFlights it splits the list in two: each flight
     * lands in exactly one of the results, and an empty input gives an empty list.
     */
    public static List<CheckinFlight> getStandbyFlights(List<CheckinFlight> allFlights)
    {
        List<CheckinFlight> standbyFlights = new ArrayList<>();

        for(CheckinFlight flight: allFlights)
        {
            if(flight.isStandby())
            {
                standbyFlights.add(flight);
            }
        }

        return standbyFlights;
    }

    public static List<CheckinFlight> getConfirmedFlights(List<CheckinFlight> allFlights)
    {
        List<CheckinFlight> confirmedFlights = new ArrayList<>();

        for(CheckinFlight flight: allFlights)
        {
            if(!flight.isStandby())
            {
                confirmedFlights.add(flight);
            }
        }

        return confirmedFlights;
    }

    // True when the operating carrier differs from the marketing carrier.
    public static boolean IsOAL(CheckinFlight flight)
    {
        String operatingAirlineCode = flight.getOperatedBy().getAirline().getCode();
        String marketingAirlineCode = flight.getMarketedBy().getAirline().getCode();

        return !marketingAirlineCode.equals(operatingAirlineCode);
    }

    /**
     * Same test as the CheckinFlight version; String.equals is case-sensitive, so codes that
     * differ only in letter case count as different airlines.
     */
    public static boolean IsOAL(CheckinAvailableFlightSegment flight)
    {
        String operatingAirlineCode = flight.getOperatedBy().getAirline().getCode();
        String marketingAirlineCode = flight.getMarketedBy().getAirline().getCode();

        return !marketingAirlineCode.equals(operatingAirlineCode);
    }

    public static boolean IsOAL(Flight flight)
    {
        String operatingAirlineCode = flight.getOperatedBy().getAirline().getCode();
        String marketingAirlineCode = flight.getMarketedBy().getAirline().getCode();

        return !marketingAirlineCode.equals(operatingAirlineCode);
    }

    /**
     * Only segments that pass IsOAL contribute. Names are scrubbed before the duplicate check, so
     * two names that differ only by the removed phrase collapse into one; first-seen order is
     * kept, e.g. operators X, Y, X give [X, Y], which is joined with ", ".
     */
    public static String getDistinctOperatedByCheckinAvailableFlightSegments(List<CheckinAvailableFlightSegment> segments)
    {
        List<String> airlineNames = new ArrayList<>();

        for(CheckinAvailableFlightSegment segment: segments)
        {
            if(IsOAL(segment))
            {
                String name = CheckinChangeFlightHelper.scrubOperatedByAirlineName(segment.getOperatedBy().getAirline().getName());
                if(!airlineNames.contains(name))
                {
                    airlineNames.add(name);
                }
            }
        }

        return StringUtils.join(", ", airlineNames.toArray());
    }

    /**
     * Same collection as the segment version, applied to plain Flight objects.
     */
    public static String getDistinctOperatedByFlights(List<Flight> flights)
    {
        List<String> airlineNames = new ArrayList<>();

        for(Flight segment: flights)
        {
            if(IsOAL(segment))
            {
                String name = CheckinChangeFlightHelper.scrubOperatedByAirlineName(segment.getOperatedBy().getAirline().getName());
                if(!airlineNames.contains(name))
                {
                    airlineNames.add(name);
                }
            }
        }

        return StringUtils.join(", ", airlineNames.toArray());
    }

    /**
     * Same collection again, for CheckinFlight legs.
     */
    public static String getDistinctOperatedByCheckinFlights(List<CheckinFlight> flights)
    {
        List<String> airlineNames = new ArrayList<>();

        for(CheckinFlight segment: flights)
        {
            if(IsOAL(segment))
            {
                String name = CheckinChangeFlightHelper.scrubOperatedByAirlineName(segment.getOperatedBy().getAirline().getName());
                if(!airlineNames.contains(name))
                {
                    airlineNames.add(name);
                }
            }
        }

        return StringUtils.join(", ", airlineNames.toArray());
    }

    /**
     * String.replace removes every occurrence of the fixed phrase and leaves any surrounding
     * spaces in place.
     */
    private static String scrubOperatedByAirlineName(String name)
    {
        return name.replace("As Alaska Airlines", "");
    }

    /**
     * Needs a non-empty list, since get(0) throws otherwise. The route is the first flight's
     * departure code followed by each flight's arrival code, so legs A to B and B to C give [A, B,
     * C] before joining with the delimiter.
     */
    public static String getStartingAndAllArrivalCitiesFromCheckinFlight(String delimiter,
                                                                         List<CheckinFlight> flightList)
    {
        List<String> cities = new ArrayList<>();
        cities.add(flightList.get(0).getDepartureInfo().getAirport().getCode());

        for(int i = 0; i < flightList.size(); i++)
        {
            cities.add(flightList.get(i).getArrivalInfo().getAirport().getCode());
        }

        return StringUtils.join(delimiter, cities.toArray());
    }

    /**
     * Same route building as the CheckinFlight version, for plain Flight objects.
     */
    public static String getStartingAndAllArrivalCitiesFromFlights(String delimiter,
                                                                         List<Flight> flightList)
    {
        List<String> cities = new ArrayList<>();
        cities.add(flightList.get(0).getDepartureInfo().getAirport().getCode());

        for(int i = 0; i < flightList.size(); i++)
        {
            cities.add(flightList.get(i).getArrivalInfo().getAirport().getCode());
        }

        return StringUtils.join(delimiter, cities.toArray());
    }

    /**
     * Matches on the flight's own index value, not its position in the list; returns the first
     * match, or null when no flight has that index, so callers must handle null.
     */
    public static CheckinFlight findFlight(int flightIndex, List<CheckinFlight> flights)
    {
        for(CheckinFlight flight: flights)
        {
            if(flight.getIndex() == flightIndex)
            {
                return flight;
            }
        }

        return null;
    }

    /**
     * Fills the given layout with the city pair from the flight's departure and arrival codes,
     * then the seat label. A missing or empty seat shows the placeholder text and leaves the icon
     * and type views as they were. Otherwise the seat kind is chosen in the order premium class,
     * preferred plus, first-class cabin, else plain; the first three show the labelled seat number
     * and a type name, and only the first two also tint the text and show an icon.
     */
    public static void renderSdcPaxList(CheckinPassengerFlight passengerFlight,
                                        CheckinFlight flight,
                                        Context context,
                                        LinearLayout view)
    {
        String cityPair = context.getString(R.string.seats_cities_format,
                                            flight.getDepartureInfo().getAirport().getCode(),
                                            flight.getArrivalInfo().getAirport().getCode());
        ((TextView) view.findViewById(R.id.sdc_confirm_pax_details_city_pair)).setText(cityPair);
        String seatNumber = passengerFlight.getSeatNumber();
        TextView labelView = (TextView) view.findViewById(R.id.sdc_confirm_pax_details_seat);
        if (TextUtils.isEmpty(seatNumber))
        {
            seatNumber = context.getString(R.string.empty_string_place_holder);
        }
        else
        {
            ImageView iconView = (ImageView) view.findViewById(R.id.sdc_confirm_seat_type_icon);
            TextView typeView = (TextView) view.findViewById(R.id.sdc_confirm_seat_type_label);
            int color;
            String seatType;

            // Labelled seat number is only shown for special seat types
            String seatNumberWithLabel = context.getString(R.string.cf_seatnum_with_label, seatNumber);

            if (passengerFlight.isPremiumClass())
            {
                color = context.getResources().getColor(R.color.primary);
                labelView.setTextColor(color);
                iconView.setImageResource(R.drawable.sdc_pc_icon);
                seatType = context.getString(R.string.premium_class);
                typeView.setText(seatType);
                typeView.setTextColor(color);
                iconView.setVisibility(View.VISIBLE);
                typeView.setVisibility(View.VISIBLE);
                seatNumber = seatNumberWithLabel;
            }
            else if (passengerFlight.isPreferredPlus())
            {
                color = context.getResources().getColor(R.color.accent);
                labelView.setTextColor(color);
                iconView.setImageResource(R.drawable.sdc_pp_icon);
                seatType = context.getString(R.string.preferred_plus);
                typeView.setText(seatType);
                typeView.setTextColor(color);
                iconView.setVisibility(View.VISIBLE);
                typeView.setVisibility(View.VISIBLE);
                seatNumber = seatNumberWithLabel;
            }
            else if (SeatsUtil.cabinIsFirstClass(flight.getCabin()))
            {
                seatType = context.getString(R.string.first_class);
                iconView.setVisibility(View.GONE);
                typeView.setText(seatType);
                typeView.setVisibility(View.VISIBLE);
                seatNumber = seatNumberWithLabel;
            }
            else
            {
                // Both views are hidden explicitly because no other step resets their visibility.
                iconView.setVisibility(View.GONE);
                typeView.setVisibility(View.GONE);
            }
        }
        labelView.setText(seatNumber);
    }

    /**
     * Scans all passengers' flights, and one matching flight anywhere is enough. Example: one
     * passenger in premium class on a leg and another in preferred plus gives
     * PremiumClassAndMoreLegroom; when no flight has either flag, FirstClass is the fallback.
     */
    public static DowngradeAdvisoryType getDowngradeType(List<CheckinPassenger> passengers)
    {
        boolean cameFromPremiumClass = cameFromPremiumClass(passengers);
        boolean cameFromPreferredPlus = cameFromPreferredPlus(passengers);

        if (cameFromPremiumClass && cameFromPreferredPlus)
        {
            return DowngradeAdvisoryType.PremiumClassAndMoreLegroom;
        }
        else if (cameFromPremiumClass)
        {
            return DowngradeAdvisoryType.PremiumClass;
        }
        else if (cameFromPreferredPlus)
        {
            return DowngradeAdvisoryType.MoreLegroom;
        }

        return DowngradeAdvisoryType.FirstClass;
    }

    /**
     * Returns at the first preferred-plus flight found; false when there are no passengers or no
     * flights.
     */
    private static boolean cameFromPreferredPlus(List<CheckinPassenger> checkinPassengers)
    {
        for(CheckinPassenger passenger: checkinPassengers)
        {
            for(CheckinPassengerFlight flight: passenger.getFlights())
            {
                if(flight.isPreferredPlus())
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Same scan as cameFromPreferredPlus, for the premium-class flag.
     */
    private static boolean cameFromPremiumClass(List<CheckinPassenger> checkinPassengers)
    {
        for(CheckinPassenger passenger: checkinPassengers)
        {
            for(CheckinPassengerFlight flight: passenger.getFlights())
            {
                if(flight.isPremiumClass())
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * selectedSegment is a position in availableFlights, so it must be from 0 to size()-1 or get
     * throws. The result is true if any segment of that flight is a downgrade, and false for a
     * flight with no segments.
     */
    public static boolean isDowngraded(int selectedSegment, List<CheckinAvailableFlight> availableFlights)
    {
        CheckinAvailableFlight flight = availableFlights.get(selectedSegment);
        List<CheckinAvailableFlightSegment> segments = flight.getSegments();

        for(CheckinAvailableFlightSegment segment: segments){
            if(segment.isDowngrade())
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Advisory kinds returned by getDowngradeType, where FirstClass covers the case in which
     * neither premium class nor preferred plus was found.
     */
    public enum DowngradeAdvisoryType
    {
        FirstClass,
        PremiumClassAndMoreLegroom,
        PremiumClass,
        MoreLegroom
    }

}
