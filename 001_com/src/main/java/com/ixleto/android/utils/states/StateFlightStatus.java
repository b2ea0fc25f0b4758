/*
 * Maps flight-status strings onto fewer states and turns states into display text. Several input
 * words share a state, and several states share a label, so parsing and display do not form a
 * round trip.
 */
package com.ixleto.android.utils.states;

public enum StateFlightStatus {
    STATUS_BLANK, // shown as an empty string
    STATUS_NOT_AVAILABLE,
    STATUS_REFRESH,
    STATUS_SCHEDULED,
    STATUS_BOARDING,
    STATUS_INFLIGHT,
    STATUS_DELAYED,
    STATUS_COMPLETED,
    STATUS_CANCELED,
    STATUS_DIVERTED;


    /**
     * Null gives STATUS_NOT_AVAILABLE, but any other unmatched string, including "" or "scheduled"
     * in lower case, gives STATUS_REFRESH. Pairs such as "On time"/"Scheduled" and
     * "Departed"/"Inflight" fall into one state, and STATUS_BLANK is never returned.
     */
    public static StateFlightStatus getFlightStatus(String flightStatus) {
        if (flightStatus == null) {
            return STATUS_NOT_AVAILABLE;
        }

        switch (flightStatus) {
            case "NotAvailable": return STATUS_NOT_AVAILABLE;
            case "Scheduled": return STATUS_SCHEDULED;
            case "On time": return STATUS_SCHEDULED;
            case "Boarding": return STATUS_BOARDING;
            case "Inflight": return STATUS_INFLIGHT;
            case "Departed": return STATUS_INFLIGHT;
            case "Delayed": return STATUS_DELAYED;
            case "Diverted": return STATUS_DIVERTED;
            case "Completed": return STATUS_COMPLETED;
            case "Arrived": return STATUS_COMPLETED;
            case "Canceled": return STATUS_CANCELED;
            default: return STATUS_REFRESH;
        }
    }

    /**
     * True only for "Completed", "Arrived" or "Canceled"; null and unknown text give false.
     */
    public static boolean isFlightCompletedOrCanceled(String flightStatusStr) {
        StateFlightStatus stateFlightStatus = StateFlightStatus.getFlightStatus(flightStatusStr);
        return stateFlightStatus.equals(StateFlightStatus.STATUS_COMPLETED) || stateFlightStatus.equals(StateFlightStatus.STATUS_CANCELED);
    }

    /**
     * Labels are not unique, and only some parse back. "Arrived" returns STATUS_COMPLETED, but "No
     * data" returns STATUS_REFRESH.
     */
    @Override
    public String toString() {
        String stringRep = "";

        switch (this) {
            case STATUS_NOT_AVAILABLE: stringRep = "No data"; break;
            case STATUS_SCHEDULED: stringRep = "On time"; break;
            case STATUS_BOARDING: stringRep = "Boarding"; break;
            // In-flight shows the same "On time" label as scheduled, so a display string cannot
            // tell the two apart.
            case STATUS_INFLIGHT: stringRep = "On time"; break;
            case STATUS_COMPLETED: stringRep = "Arrived"; break;
            case STATUS_DELAYED: stringRep = "Delayed"; break;
            case STATUS_DIVERTED: stringRep = "Diverted"; break;
            case STATUS_CANCELED: stringRep = "Canceled"; break;
            case STATUS_REFRESH: stringRep = "Refresh"; break;
            case STATUS_BLANK: break;
            default: break; //do nothing
        }

        return stringRep;
    }
}
