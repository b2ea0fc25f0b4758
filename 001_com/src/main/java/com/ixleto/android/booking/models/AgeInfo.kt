/*
 * Two categories of young traveler, as enum constants.
 */
package com.ixleto.android.booking.models

enum class AgeInfo {
    Children,
    LapInfants
}
