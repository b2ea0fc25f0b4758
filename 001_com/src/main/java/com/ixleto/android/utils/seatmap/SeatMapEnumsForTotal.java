/*
 * Maps the total types to ints 0 to 4 and back, with NONE as the catch-all.
 */
package com.ixleto.android.utils.seatmap;

public enum SeatMapEnumsForTotal {
    PPLS, PCLA, MIXED, EXIT_ROW, NONE;

    /**
     * Any value outside 0 to 3 gives NONE, for example -1 or 7. Because NONE maps to 4,
     * getByIntVal(4) also gives NONE, so every constant survives a round trip.
     */
    public static SeatMapEnumsForTotal getByIntVal(int value) {
        if (value == 0) {
            return PPLS;
        } else if (value == 1) {
            return PCLA;
        } else if (value == 2) {
            return MIXED;
        } else if (value == 3) {
            return EXIT_ROW;
        } else
            return NONE;
    }

    public int getIntVal() {
        if (this == PPLS) {
            return 0;
        } else if (this == PCLA) {
            return 1;
        } else if (this == MIXED) {
            return 2;
        } else if (this == EXIT_ROW) {
            return 3;
        } else
            return 4;
    }
}
