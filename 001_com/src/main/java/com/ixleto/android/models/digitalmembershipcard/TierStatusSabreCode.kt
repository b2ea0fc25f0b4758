/*
 * Lists ten fixed tier status codes as enum constants.
 */
package com.ixleto.android.models.digitalmembershipcard

enum class TierStatusSabreCode {
    MVP, GLD, G75, G1K, SLV, RBY, PLT, TTM, SPH, EMD
}
