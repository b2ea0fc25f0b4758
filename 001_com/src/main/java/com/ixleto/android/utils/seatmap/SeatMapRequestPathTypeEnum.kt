/*
 * Three kinds of seat map request path: check-in, post-purchase and post-check-in.
 */
package com.ixleto.android.utils.seatmap

enum class SeatMapRequestPathTypeEnum {
    Checkin, PostPurchase, PostCheckin,
}
