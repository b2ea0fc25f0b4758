/*
 * Three offer kinds. The constant names are lowercase, so name() returns exactly complimentary,
 * paid or standby.
 */
package com.ixleto.android.checkin;

public enum OfferType {
    complimentary,
    paid,
    standby
}
