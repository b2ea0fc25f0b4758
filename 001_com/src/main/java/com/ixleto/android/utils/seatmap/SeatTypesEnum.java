/*
 * Gives seat types an explicit int code, 0 to 5, that differs from ordinal().
 */
package com.ixleto.android.utils.seatmap;

public enum SeatTypesEnum {
    NONE,
    MainCabin,
    Premium,
    PPlus,
    PClass,
    ExitRow,
    MainPreferred
    ;

    /**
     * NONE has ordinal 0 but code -1, and MainCabin has ordinal 1 but code 0, so ordinal() cannot
     * stand in for this method.
     */
    public int getIntValue() {
        if (this == MainCabin)
            return 0;
        else if (this == Premium)
            return 1;
        else if (this == PPlus)
            return 2;
        else if (this == PClass)
            return 3;
        else if (this == ExitRow)
            return 4;
        else if (this == MainPreferred)
            return 5;
        return -1;
    }

    /**
     * Any index outside 0 to 5 gives NONE. Since NONE's code is -1, getValueFor(-1) returns NONE
     * and round trips hold for every constant.
     */
    public static SeatTypesEnum getValueFor(int index) {
        if (index == 0)
            return MainCabin;
        else if (index == 1)
            return Premium;
        else if (index == 2)
            return PPlus;
        else if (index == 3)
            return PClass;
        else if (index == 4)
            return ExitRow;
        else if (index == 5)
            return MainPreferred;
        return NONE;
    }
}
