/*
 * Names the two check-in flows, each paired with its lowercase string.
 */
package com.ixleto.android.expresscheckin.models

enum class CheckInType(val string: String) {
    LEGACY("legacy"),
    EXPRESS("express");

    companion object {
        fun fromString(string: String): CheckInType {
            // The match is exact and case-sensitive, so any other string, including "EXPRESS",
            // maps to LEGACY.
            return if (string == "express") {
                EXPRESS
            } else {
                LEGACY
            }
        }
    }
}
