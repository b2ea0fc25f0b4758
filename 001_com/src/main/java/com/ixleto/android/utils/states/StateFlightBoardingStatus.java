/*
 * Turns a boarding-status string into a constant and gives each constant an uppercase display
 * label. Parsing and display text are separate vocabularies, so toString output does not parse
 * back.
 */
package com.ixleto.android.utils.states;

public enum StateFlightBoardingStatus {
    BOARDING_STATUS_NOT_AVAILABLE,
    BOARDING_STATUS_BOARDING,
    BOARDING_STATUS_NOT_STARTED,
    BOARDING_STATUS_COMPLETED,
    BOARDING_STATUS_CANCELED;

    /**
     * Matching is exact and case-sensitive. Null, "boarding" or any unknown text all give
     * BOARDING_STATUS_NOT_AVAILABLE, so this method never returns null.
     */
    public static StateFlightBoardingStatus getFlightBoardingStatus(String boardingStatus) {
        if (boardingStatus == null) {
            return BOARDING_STATUS_NOT_AVAILABLE;
        }

        switch (boardingStatus) {
            case "NotAvailable":
                return BOARDING_STATUS_NOT_AVAILABLE;
            case "Boarding":
                return BOARDING_STATUS_BOARDING;
            case "NotStarted":
                return BOARDING_STATUS_NOT_STARTED;
            case "Completed":
                return BOARDING_STATUS_COMPLETED;
            case "Canceled":
                return BOARDING_STATUS_CANCELED;
            default:
                return BOARDING_STATUS_NOT_AVAILABLE;
        }
    }


    /**
     * Feeding the label back in fails: "NOW BOARDING" parses to BOARDING_STATUS_NOT_AVAILABLE.
     * Code that needs the constant's name must use name(), since this override replaces the
     * default.
     */
    @Override
    public String toString() {
        String stringRep = "";

        switch (this) {
            case BOARDING_STATUS_NOT_AVAILABLE:
                stringRep = "NO DATA";
                break;
            case BOARDING_STATUS_BOARDING:
                stringRep = "NOW BOARDING";
                break;
            case BOARDING_STATUS_NOT_STARTED:
                stringRep = "NOT STARTED";
                break;
            case BOARDING_STATUS_COMPLETED:
                stringRep = "COMPLETED";
                break;
            case BOARDING_STATUS_CANCELED:
                stringRep = "CANCELED";
                break;
        }

        return stringRep;
    }
}
