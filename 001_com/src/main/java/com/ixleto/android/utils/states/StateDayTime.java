/*
 * Three parts of the day as plain constants with no logic.
 */
package com.ixleto.android.utils.states;

public enum StateDayTime {
    DAY_MORNING, DAY_AFTERNOON, DAY_EVENING
}
