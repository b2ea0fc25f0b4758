package com.ixleto.android.utils.states;

//provide useful abstractions on checkin status.
public enum StateFlightCheckInStatus {
    /**
     * There is no unknown value; callers must choose one of these three.
     */
    CHECKIN_ELIGIBLE, CHECKIN_NOT_ELIGIBLE, CHECKIN_DONE
}
