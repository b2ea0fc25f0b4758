/*
 * Lists the offer kinds: complimentary, paid and standby.
 */
package com.solbetix.android.data.checkin;

public enum OfferType
{
    complimentary, paid, standby,
}
