/*
 * A static-only filter that maps an Otto event type and its payload to a refresh decision. It
 * matches the payload's confirmation code to the screen's code without regard to case.
 */
package com.ixleto.android.checkin.activities;

import com.ixleto.android.checkin.models.CheckinTransaction;
import com.ixleto.android.core.bus.events.Event;
import com.ixleto.android.models.Reservation;

import java.util.Objects;

/**
 * Determines whether the Otto event received should trigger a boarding pass UI
 * refresh.
 */
final class BoardingPassEventDispatcher {

    private BoardingPassEventDispatcher() {
    }

    /**
     * A payload that is not the expected type, including null, always refreshes. For example,
     * BOARDING_DOCS_CHANGED carrying a CheckinTransaction with code "abc123" refreshes a screen
     * showing "ABC123" but not one showing "XYZ789". Any other event type gives false.
     */
    static boolean shouldRefreshUI(Event event, String confirmationCode) {
        if (event == null || event.eventType == null) {
            return false;
        }
        switch (event.eventType) {
            case BOARDING_DOCS_CHANGED:
                return !(event.data instanceof CheckinTransaction)
                        || equalsIgnoreCaseNullSafe(((CheckinTransaction) event.data).getConfirmationCode(), confirmationCode);
            case RESERVATION_CHANGED:
            case RESERVATION_UPDATED:
            case SCHEDULE_CHANGE_EXISTING_RESERVATION:
                return !(event.data instanceof Reservation)
                        || equalsIgnoreCaseNullSafe(((Reservation) event.data).getConfirmationCode(), confirmationCode);
            default:
                return false;
        }
    }

    /**
     * Two nulls are equal and one null against a value is not; otherwise the strings are compared
     * without regard to case.
     */
    private static boolean equalsIgnoreCaseNullSafe(String first, String second) {
        if (first == null || second == null) {
            return Objects.equals(first, second);
        }
        return first.equalsIgnoreCase(second);
    }
}
