package com.ixleto.android.checkin;

/**
 * Enum for payment types
 */
public enum CheckinPaymentType {
    /**
     * Declaration order fixes each ordinal(); reordering constants changes those values.
     */
    BAGS,
    CHANGEFLIGHT,
    UPGRADETOFC,
    SEATSUPGRADES
}
