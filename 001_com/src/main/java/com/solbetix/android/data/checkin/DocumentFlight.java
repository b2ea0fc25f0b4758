/*
 * Holds one flight segment of a check-in document: the departure and arrival airports, dates,
 * seat, gate, boarding-pass text and several flags. It is built either from a server JSON object,
 * where missing required keys throw JSONException, or from a Parcel through CREATOR, which runs
 * readFromParcel. writeToParcel and readFromParcel must keep the same field order, because Parcel
 * data carries no names. matchesCardData links a segment to a flight card by date, airports and
 * operating flight number. equals and hashCode both use every field.
 */
package com.solbetix.android.data.checkin;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetix.android.carddata.FlightCardData;
import com.solbetix.android.data.Airport;
import com.solbetix.android.data.AlaskaDate;
import com.solbetix.android.data.DateUtility;
import com.solbetix.android.data.IJsonFieldNames;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentFlight implements IJsonFieldNames, Parcelable
{
    /**
     * Android finds this static field by name to rebuild instances. createFromParcel goes through
     * the Parcel constructor, so the read order is the one in readFromParcel.
     */
    public static final Parcelable.Creator<DocumentFlight> CREATOR = new Parcelable.Creator<DocumentFlight>()
    {
        public DocumentFlight createFromParcel(Parcel in)
        {
            return new DocumentFlight(in);
        }

        public DocumentFlight[] newArray(int size)
        {
            return new DocumentFlight[size];
        }
    };

    private String agentMessage;
    private Airport arrivalAirport;
    private String boardingPassCompareKey;
    private String boardingPassMessage;
    private AlaskaDate boardingTime;
    private String flightClass;
    private Airport departureAirport;
    private AlaskaDate departureDate;
    private boolean displayBarcode;
    private String flightNumber;
    private String gate;
    private boolean exitSeat;
    private String operatingAirline;
    private String operatingFlightNumber;
    private String seatNumber;
    private String serviceClass;
    private String specialServiceRequest;
    private boolean hasTSAPreCheck;
    /**
     * Starts false so that a JSON object without IsStandby leaves it false; the JSON constructor
     * sets every other flag on each path.
     */
    private boolean isStandby = false;
    /**
     * Stays null when the JSON has no Header. The parcel round trip keeps that null, because
     * writeString and readString both handle null.
     */
    private String header;

    /**
     * Leaves strings and nested objects null and flags false; the other constructors chain here
     * first.
     */
    public DocumentFlight()
    {
    }

    public DocumentFlight(Parcel parcel)
    {
        this();
        readFromParcel(parcel);
    }

    /**
     * getString, getBoolean and getJSONObject throw JSONException when a key is absent, so every
     * key except HasTSAPreCheck, IsStandby and Header is required. Date parse failures are
     * rethrown as JSONException, so callers handle a single exception type.
     */
    public DocumentFlight(JSONObject json) throws JSONException
    {
        this();

        this.agentMessage = json.getString("AgentMessage");
        this.arrivalAirport = new Airport(json.getJSONObject("ArrivalAirport"));
        this.boardingPassCompareKey = json.getString("BoardingPassCompareKey");
        this.boardingPassMessage = json.getString("BoardingPassMessage");
        try
        {
            // The pattern hh:mmaa is a 12-hour clock time followed by an AM/PM marker. A
            // ParseException keeps its message after the prefix below.
            this.boardingTime = DateUtility.extractDate(json, "BoardingTime", "hh:mmaa", false);
        }
        catch (ParseException ex)
        {
            throw new JSONException("Problem parsing boarding time:" + ex.getMessage());
        }
        this.flightClass = json.getString("Class");
        this.departureAirport = new Airport(json.getJSONObject("DepartureAirport"));
        try
        {
            // The departure date is parsed as month/day/year with slashes.
            this.departureDate = new AlaskaDate(json.getString("DepartureDate"), "MM/dd/yyyy", false);
        }
        catch (ParseException ex)
        {
            throw new JSONException("Problem parsing departure date:" + ex.getMessage());
        }
        this.displayBarcode = json.getBoolean("DisplayBarcode");
        this.flightNumber = json.getString("FlightNumber");
        this.gate = json.getString("Gate");
        this.exitSeat = json.getBoolean("IsExitSeat");
        this.operatingAirline = json.getString("OperatingAirline");
        this.operatingFlightNumber = json.getString("OperatingFlightNumber");
        this.seatNumber = json.getString("SeatNumber");
        this.serviceClass = json.getString("ServiceClass");
        this.specialServiceRequest = json.getString("SpecialServiceRequest");
        // HasTSAPreCheck is optional, and an absent key means false.
        if (json.has("HasTSAPreCheck"))
            this.hasTSAPreCheck = json.getBoolean("HasTSAPreCheck");
        else
            this.hasTSAPreCheck = false;
        // An absent IsStandby keeps the initial false, and an absent Header keeps null.
        if (json.has("IsStandby"))
            this.isStandby = json.getBoolean("IsStandby");
        if (json.has("Header"))
            this.header = json.getString("Header");
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * Writes in a fixed order that readFromParcel mirrors one for one. Adding, removing or
     * reordering a write without the matching read shifts every later value. Booleans are written
     * as the text true or false.
     */
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.agentMessage);
        // writeParcelable stores the nested object's class name, so readParcelable can rebuild it
        // with the given class loader; a null reference also survives the round trip.
        dest.writeParcelable(this.arrivalAirport, flags);
        dest.writeString(this.boardingPassCompareKey);
        dest.writeString(this.boardingPassMessage);
        dest.writeParcelable(this.boardingTime, flags);
        dest.writeString(this.flightClass);
        dest.writeParcelable(this.departureAirport, flags);
        dest.writeParcelable(this.departureDate, flags);
        dest.writeString(Boolean.toString(this.displayBarcode));
        dest.writeString(this.flightNumber);
        dest.writeString(this.gate);
        dest.writeString(Boolean.toString(exitSeat));
        dest.writeString(this.operatingAirline);
        dest.writeString(this.operatingFlightNumber);
        dest.writeString(this.seatNumber);
        dest.writeString(this.serviceClass);
        dest.writeString(this.specialServiceRequest);
        dest.writeString(Boolean.toString(hasTSAPreCheck));
        dest.writeString(Boolean.toString(isStandby));
        dest.writeString(header);
    }

    /**
     * Must read in exactly the order writeToParcel writes. Boolean.parseBoolean turns the stored
     * text back into a flag and gives false for null or any text other than true, ignoring case.
     */
    public void readFromParcel(Parcel in)
    {
        this.agentMessage = in.readString();
        this.arrivalAirport = in.readParcelable(Airport.class.getClassLoader());
        this.boardingPassCompareKey = in.readString();
        this.boardingPassMessage = in.readString();
        this.boardingTime = in.readParcelable(AlaskaDate.class.getClassLoader());
        this.flightClass = in.readString();
        this.departureAirport = in.readParcelable(Airport.class.getClassLoader());
        this.departureDate = in.readParcelable(AlaskaDate.class.getClassLoader());
        this.displayBarcode = Boolean.parseBoolean(in.readString());
        this.flightNumber = in.readString();
        this.gate = in.readString();
        this.exitSeat = Boolean.parseBoolean(in.readString());
        this.operatingAirline = in.readString();
        this.operatingFlightNumber = in.readString();
        this.seatNumber = in.readString();
        this.serviceClass = in.readString();
        this.specialServiceRequest = in.readString();
        this.hasTSAPreCheck = Boolean.parseBoolean(in.readString());
        this.isStandby = Boolean.parseBoolean(in.readString());
        this.header = in.readString();
    }

    public String getAgentMessage()
    {
        return agentMessage;
    }

    public Airport getArrivalAirport()
    {
        return arrivalAirport;
    }

    public String getBoardingPassCompareKey()
    {
        return boardingPassCompareKey;
    }

    public String getBoardingPassMessage()
    {
        return boardingPassMessage;
    }

    public AlaskaDate getBoardingTime()
    {
        return boardingTime;
    }

    public String getFlightClass()
    {
        return flightClass;
    }

    public Airport getDepartureAirport()
    {
        return departureAirport;
    }

    public AlaskaDate getDepartureDate()
    {
        return departureDate;
    }

    public boolean shouldDisplayBarcode()
    {
        return displayBarcode;
    }

    public String getFlightNumber()
    {
        return flightNumber;
    }

    public String getGate()
    {
        return gate;
    }

    public boolean isExitSeat()
    {
        return exitSeat;
    }

    public String getOperatingAirline()
    {
        return operatingAirline;
    }

    public String getOperatingFlightNumber()
    {
        return operatingFlightNumber;
    }

    public String getSeatNumber()
    {
        return seatNumber;
    }

    public String getServiceClass()
    {
        return serviceClass;
    }

    public String getSpecialServiceRequest()
    {
        return specialServiceRequest;
    }

    public boolean isStandby()
    {
        return isStandby;
    }

    public boolean hasTSAPreCheck()
    {
        return hasTSAPreCheck;
    }

    public String getHeader()
    {
        return header;
    }

    /**
     * Matches a flight card only when four things agree: the scheduled departure date, compared by
     * dateEquals; the departure airport code and the arrival airport code, each compared ignoring
     * case; and the card's operated-by flight number compared against operatingFlightNumber, not
     * flightNumber. The && chain stops at the first mismatch. For example, codes SEA and sea
     * match, but flight numbers 123 and 0123 do not, because numbers are compared as text.
     */
    public boolean matchesCardData(FlightCardData flightData)
    {
        return flightData.getDepartureInfo().flightScheduledDate.dateEquals(getDepartureDate())
                && flightData.getDepartureInfo().airportCode.equalsIgnoreCase(this.getDepartureAirport().getCode())
                && flightData.getArrivalInfo().airportCode.equalsIgnoreCase(this.getArrivalAirport().getCode())
                && flightData.getOperatedByInfo().flightNumber.equalsIgnoreCase(this.getOperatingFlightNumber());
    }

    @Override
    public String toString()
    {
        // super.toString() is the Object form, class name @ hex hash. Because hashCode is
        // overridden, that hex part comes from the field values, so two equal segments print the
        // same prefix.
        return String.format("[DocumentFlight %s | Dep:%s Arr:%s DepDate:%s] ",super.toString(),this.getDepartureAirport().getCode(), this.getArrivalAirport().getCode(), this.getDepartureDate());
    }

    @Override
    public int hashCode()
    {
        // Folds in all twenty fields with the usual multiply-by-31 pattern. These are the same
        // fields equals compares, so equal objects get equal hashes. A null reference adds 0, and
        // a boolean adds 1231 for true or 1237 for false, the values Boolean.hashCode uses. For
        // example, with agentMessage null the first step gives 31 * 1 + 0 = 31. Integer overflow
        // simply wraps around.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((agentMessage == null) ? 0 : agentMessage.hashCode());
        result = prime * result + ((arrivalAirport == null) ? 0 : arrivalAirport.hashCode());
        result = prime * result + ((boardingPassCompareKey == null) ? 0 : boardingPassCompareKey.hashCode());
        result = prime * result + ((boardingPassMessage == null) ? 0 : boardingPassMessage.hashCode());
        result = prime * result + ((boardingTime == null) ? 0 : boardingTime.hashCode());
        result = prime * result + ((departureAirport == null) ? 0 : departureAirport.hashCode());
        result = prime * result + ((departureDate == null) ? 0 : departureDate.hashCode());
        result = prime * result + (displayBarcode ? 1231 : 1237);
        result = prime * result + (exitSeat ? 1231 : 1237);
        result = prime * result + ((flightClass == null) ? 0 : flightClass.hashCode());
        result = prime * result + ((flightNumber == null) ? 0 : flightNumber.hashCode());
        result = prime * result + ((gate == null) ? 0 : gate.hashCode());
        result = prime * result + ((operatingAirline == null) ? 0 : operatingAirline.hashCode());
        result = prime * result + ((operatingFlightNumber == null) ? 0 : operatingFlightNumber.hashCode());
        result = prime * result + ((seatNumber == null) ? 0 : seatNumber.hashCode());
        result = prime * result + ((serviceClass == null) ? 0 : serviceClass.hashCode());
        result = prime * result + ((specialServiceRequest == null) ? 0 : specialServiceRequest.hashCode());
        result = prime * result + (hasTSAPreCheck ? 1231 : 1237);
        result = prime * result + (isStandby ? 1231 : 1237);
        result = prime * result + ((header != null) ? header.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Requires the exact same runtime class, so a subclass instance never equals a
        // DocumentFlight. Every field is then compared with null-safe equals, and the method
        // returns false at the first difference.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DocumentFlight other = (DocumentFlight) obj;
        if (agentMessage == null)
        {
            if (other.agentMessage != null)
                return false;
        }
        else if (!agentMessage.equals(other.agentMessage))
            return false;
        if (arrivalAirport == null)
        {
            if (other.arrivalAirport != null)
                return false;
        }
        else if (!arrivalAirport.equals(other.arrivalAirport))
            return false;
        if (boardingPassCompareKey == null)
        {
            if (other.boardingPassCompareKey != null)
                return false;
        }
        else if (!boardingPassCompareKey.equals(other.boardingPassCompareKey))
            return false;
        if (boardingPassMessage == null)
        {
            if (other.boardingPassMessage != null)
                return false;
        }
        else if (!boardingPassMessage.equals(other.boardingPassMessage))
            return false;
        if (boardingTime == null)
        {
            if (other.boardingTime != null)
                return false;
        }
        else if (!boardingTime.equals(other.boardingTime))
            return false;
        if (departureAirport == null)
        {
            if (other.departureAirport != null)
                return false;
        }
        else if (!departureAirport.equals(other.departureAirport))
            return false;
        if (departureDate == null)
        {
            if (other.departureDate != null)
                return false;
        }
        else if (!departureDate.equals(other.departureDate))
            return false;
        // Primitive flags are compared directly with !=.
        if (displayBarcode != other.displayBarcode)
            return false;
        if (exitSeat != other.exitSeat)
            return false;
        if (flightClass == null)
        {
            if (other.flightClass != null)
                return false;
        }
        else if (!flightClass.equals(other.flightClass))
            return false;
        if (flightNumber == null)
        {
            if (other.flightNumber != null)
                return false;
        }
        else if (!flightNumber.equals(other.flightNumber))
            return false;
        if (gate == null)
        {
            if (other.gate != null)
                return false;
        }
        else if (!gate.equals(other.gate))
            return false;
        if (operatingAirline == null)
        {
            if (other.operatingAirline != null)
                return false;
        }
        else if (!operatingAirline.equals(other.operatingAirline))
            return false;
        if (operatingFlightNumber == null)
        {
            if (other.operatingFlightNumber != null)
                return false;
        }
        else if (!operatingFlightNumber.equals(other.operatingFlightNumber))
            return false;
        if (seatNumber == null)
        {
            if (other.seatNumber != null)
                return false;
        }
        else if (!seatNumber.equals(other.seatNumber))
            return false;
        if (serviceClass == null)
        {
            if (other.serviceClass != null)
                return false;
        }
        else if (!serviceClass.equals(other.serviceClass))
            return false;
        if (specialServiceRequest == null)
        {
            if (other.specialServiceRequest != null)
                return false;
        }
        else if (!specialServiceRequest.equals(other.specialServiceRequest))
            return false;
        if (hasTSAPreCheck != other.hasTSAPreCheck)
            return false;
        if (isStandby != other.isStandby)
            return false;
        if (header == null)
        {
            if (other.header != null)
                return false;
        }
        else if (!header.equals(other.header))
            return false;
        return true;
    }
}
