/*
 * Static helpers for drawing the seat map: whether a slice of a row holds only none seats, the
 * color and icon of an open seat, the column letter headers with an aisle gap, the layout ids for
 * seats and empty seats in first class or other cabins, and the exit row background color. None of
 * them keeps state; each result depends only on its arguments.
 */
package com.ixleto.android.utils;

import android.view.View;

import com.ixleto.android.R;
import com.ixleto.android.models.Seat;
import com.ixleto.android.models.SeatMapRow;
import com.ixleto.android.utils.seatmap.SeatViewProperties;

import java.util.ArrayList;
import java.util.List;

public class SeatMapRenderingUtil {

    /**
     * Checks seats from start to start + howMany - 1, where start is offset when useOffset is set
     * and 0 otherwise, and returns false at the first seat that is not none. E.g. offset 3 and
     * howMany 3 check indices 3, 4 and 5; howMany 0 returns true. The range must lie within the
     * row's seat list.
     */
    public static boolean isHalfRowSeatsAllNone(SeatMapRow row, boolean useOffset, int howMany,
            int offset) {
        int loopStart;
        if (useOffset) {
            loopStart = offset;
        } else {
            loopStart = 0;
        }

        for (int i = loopStart; i < loopStart + howMany; i++) {
            if (!SeatsUtil.isNone(row.getSeats().get(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Baby seats ignore the seat type. NO_RESOURCE means no image. Checks run in order, so a premium class
     * exit seat gets the star and not the exit color.
     */
    public static SeatViewProperties getOpenSeatProperties(final Seat seat, final boolean isBaby){
        SeatViewProperties openSeatProperty;
        if(isBaby == true) {
            openSeatProperty = new SeatViewProperties(R.color.primary, Constants.NO_RESOURCE, "", Constants.NO_RESOURCE);
        } else {
            // A non-baby seat matching none of the checks below keeps this accent background with
            // no image.
            openSeatProperty = new SeatViewProperties(R.color.accent, Constants.NO_RESOURCE, "", Constants.NO_RESOURCE);
            if (SeatsUtil.isPremiumClass(seat)) {
                openSeatProperty.setBackgroundColorId(R.color.primary);
                openSeatProperty.setImageResId(R.drawable.seat_pclass_star);
            } else if (SeatsUtil.isPreferredPlus(seat)) {
                openSeatProperty.setBackgroundColorId(R.color.accent);
                openSeatProperty.setImageResId(R.drawable.seat_pplus_diamond);
            } else if (SeatsUtil.isExit(seat)) {
                openSeatProperty.setBackgroundColorId(R.color.atlas_blue_300);
            } else if(SeatsUtil.isPremium(seat) || SeatsUtil.isMainPreferred(seat)) {
                openSeatProperty.setBackgroundColorId(R.color.accent);
                openSeatProperty.setImageResId(R.drawable.seat_premium_triangle);
            }
        }
        return openSeatProperty;
    }

    /**
     * Adds a blank header before the column at aislePos, e.g. A, B, C, D with aislePos 2 give A,
     * B, blank, C, D; an aislePos outside the array adds no blank.
     */
    public static List<TextViewProperties> getColumnLettersProperties(String[] columns,int aislePos ) {
        List<TextViewProperties> colletterProperties = new ArrayList<>();
        for (int i=0;i<columns.length;i++) {
            if(i == aislePos) {
                colletterProperties.add(new TextViewProperties("",View.VISIBLE));
            }
            TextViewProperties columnWrapProperty = new TextViewProperties(columns[i],View.VISIBLE);
            colletterProperties.add(columnWrapProperty);
        }
        return colletterProperties;

    }

    public static int getCorrectEmptySeatLayout(boolean isFirstClass) {
        if(isFirstClass)
            return R.layout.seatmap_single_seat_empty_first_class;
        else
            return R.layout.seatmap_single_seat_empty;
    }

    public static int getCorrectSeatLayout(boolean isFirstClassLayout) {
        if(isFirstClassLayout) {
            return R.layout.seatmap_single_seat_first_class;
        } else {
           return R.layout.seatmap_single_seat;
        }
    }
    /**
     * Exit rows get the error text color; other rows get a transparent background.
     */
    public static int getExitBackground(boolean isExit) {
        if(isExit) {
            return R.color.text_on_light_error;
        } else {
            return android.R.color.transparent;
        }
    }
}
