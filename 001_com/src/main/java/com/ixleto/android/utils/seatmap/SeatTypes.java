/*
 * Pairs a seat type with a start height; the one-argument constructor leaves startHeight at 0.
 */
package com.ixleto.android.utils.seatmap;

public class SeatTypes {
    public SeatTypesEnum seatType;
    public int startHeight;

    public SeatTypes(SeatTypesEnum st) {
        seatType = st;
    }

    public SeatTypes(SeatTypesEnum st, int height) {
        seatType = st;
        startHeight = height;
    }
}
