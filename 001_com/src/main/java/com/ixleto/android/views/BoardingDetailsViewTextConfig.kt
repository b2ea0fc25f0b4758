/*
 * Carries the required departure text plus optional boarding, countdown, gate and terminal text,
 * each null by default.
 */
package com.ixleto.android.views

data class BoardingDetailsViewTextConfig(
    var departureLabel: String,
    var departureInfo: String,
    var boardingLabel: String? = null,
    var boardingInfo: String? = null,
    var countdownStatusLabel: String? = null,
    var countdownStatus: String? = null,
    var gateInfo: String? = null,
    var terminalInfo: String? = null,
)
