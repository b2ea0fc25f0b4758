/*
 * Keeps a table of membership tier names to color resources and defines the two digital membership
 * card types, with conversion between their string form and the enum.
 */
package com.ixleto.android.utils;

import com.ixleto.android.R;

import java.util.HashMap;

public class DigitalMembershipCardActivityHelpers {

    /**
     * Keyed by exact tier name strings such as "Gold75K", mapped to R.color resource IDs. Lookups
     * are case-sensitive.
     */
    private final HashMap<String, Integer> colors = new HashMap<>();

    public DigitalMembershipCardActivityHelpers() {
        initColors();
    }

    private void initColors() {
        colors.put("MVP", R.color.tier_mvp);
        colors.put("Gold", R.color.tier_mvp_gold);
        colors.put("Gold75K", R.color.tier_mvp_gold_75k);
        colors.put("Gold100K", R.color.tier_mvp_gold_100k);
    }

    public enum DigitalMembershipType {
        MileagePlanCard,
        BoardRoomCard;

        /**
         * Null and any unrecognised name, including different casing such as "boardroomcard", fall
         * back to MileagePlanCard.
         */
        public static DigitalMembershipType getCardType(String cardTypeName) {
            if (cardTypeName == null) {
                return MileagePlanCard;
            }

            switch (cardTypeName) {
                case "BoardRoomCard":
                    return BoardRoomCard;
                case "MileagePlanCard":
                default:
                    return MileagePlanCard;
            }
        }

        /**
         * Returns the same strings getCardType matches, so converting a value to a string and back
         * gives the same constant.
         */
        @Override
        public String toString() {
            switch (this) {
                case MileagePlanCard:
                    return "MileagePlanCard";
                case BoardRoomCard:
                    return "BoardRoomCard";
                default:
                    return "";
            }
        }
    }
}
