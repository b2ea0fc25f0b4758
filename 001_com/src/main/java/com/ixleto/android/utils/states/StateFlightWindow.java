/*
 * Seven plain time-window constants; they carry no values or logic.
 */
package com.ixleto.android.utils.states;

public enum StateFlightWindow {
    OUTSIDE_24_HRS,
    INSIDE_24_HRS,
    INSIDE_4_HRS,
    POST_DEPARTURE,
    POST_ARRIVAL,
    POST_ARRIVAL_PLUS_12_HRS,
    POST_ARRIVAL_PLUS_24_HRS
}
