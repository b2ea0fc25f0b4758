package com.ixleto.android.checkin.enums;

/**
 * Tracks actions performed against an infant for return
 * in change trip bundle.
 *
 */
public enum InfantActionTypeEnum {
    UNMODIFIED, // indicates infant was created by infant selection screen, no action yet performed
    ADD, // indicates infant was added and has yet to be sent to the backend
    UPDATE,
    DELETE // indicates infant is no longer needed
}
