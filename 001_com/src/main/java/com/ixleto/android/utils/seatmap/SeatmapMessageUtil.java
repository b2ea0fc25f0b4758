/*
 * Picks the string resource for an upgrade advisory from four flags, or null when no advisory
 * applies.
 */
package com.ixleto.android.utils.seatmap;

import com.ixleto.android.R;

public class SeatmapMessageUtil {
    public static Integer getUpgradeAdvisoryStringId(boolean hasDiscountNotUpgrade, boolean hasSingleBasicSeat, boolean isPCUnavailable, boolean isPCUpgradeAvailable){
        Integer uaStrId = null;
        // Same as !isPCUnavailable && isPCUpgradeAvailable: an upgrade counts only when the
        // unavailable flag is false.
        boolean pairConstraint = isPCUnavailable ? false : isPCUpgradeAvailable;

        // With a single basic seat, any available upgrade yields a message, and the discount flag
        // picks which one. Without it, a discount suppresses the message: (false, false, false,
        // true) gives no_seats_upgrade_to_pc, and (true, false, false, true) gives null.
        if (hasSingleBasicSeat) {
            if (pairConstraint) {
                if (hasDiscountNotUpgrade) {
                    uaStrId = R.string.saver_has_seat_upgrade_to_pc;
                } else {
                    uaStrId = R.string.no_seats_upgrade_to_pc;
                }
            }
        } else {
            if (pairConstraint && !hasDiscountNotUpgrade) {
                uaStrId = R.string.no_seats_upgrade_to_pc;
            }
        }
        return uaStrId;
    }
}
