/*
 * Describes a trip at the departure airport: confirmation code, operating airline and flight,
 * departure and arrival airports, current and estimated departure local times, and a passenger
 * count. Gson maps the capitalized fields to keys of the same names. Every field has a setter, but
 * only the confirmation code has a getter. toString, equals and hashCode all walk the fields by
 * reflection, so a new field shows up in logs and counts toward equality without further code.
 */
package com.ixleto.android.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class AtAirportLocationEvent {
    @SerializedName("ConfirmationCode")
    @Expose
    private String ConfirmationCode;
    @SerializedName("OperatingAirlineCode")
    @Expose
    private String OperatingAirlineCode;
    @SerializedName("OperatingFlightNumber")
    @Expose
    private String OperatingFlightNumber;
    /**
     * Date-times are kept as plain strings; no format is checked here.
     */
    @SerializedName("CurrentLocalDateTime")
    @Expose
    private String CurrentLocalDateTime;
    @SerializedName("DepartureAirportCode")
    @Expose
    private String DepartureAirportCode;
    @SerializedName("ArrivalAirportCode")
    @Expose
    private String ArrivalAirportCode;
    @SerializedName("EstimatedDepartureLocalDateTime")
    @Expose
    private String EstimatedDepartureLocalDateTime;

    /**
     * Boxed, so it stays null until set; by default Gson leaves null fields out of its JSON.
     */
    @SerializedName("NumberOfPassengers")
    @Expose
    private Integer NumberOfPassengers;


    public void setArrivalAirportCode(String arrivalAirportCode){
        ArrivalAirportCode = arrivalAirportCode;
    }

    public void setConfirmationCode(String confirmationCode){
        ConfirmationCode = confirmationCode;
    }

    public void setCurrentLocalDateTime(String currentLocalDateTime){
        CurrentLocalDateTime = currentLocalDateTime;
    }

    public void setDepartureAirportCode(String departureAirportCode){
        DepartureAirportCode = departureAirportCode;
    }

    public void setEstimatedDepartureLocalDateTime(String estimatedDepartureLocalDateTime){
        EstimatedDepartureLocalDateTime = estimatedDepartureLocalDateTime;
    }

    public void setNumberOfPassengers(Integer numberOfPassengers){
        NumberOfPassengers = numberOfPassengers;
    }

    public String getConfirmationCode() {
        return ConfirmationCode;
    }

    public void setOperatingAirlineCode(String operatingAirlineCode){
        OperatingAirlineCode = operatingAirlineCode;
    }

    public void setOperatingFlightNumber(String operatingFlightNumber){
        OperatingFlightNumber = operatingFlightNumber;
    }

    @Override
    public String toString(){
        // Prints the class name and every field with its value.
        return ToStringBuilder.reflectionToString(this);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }

}
