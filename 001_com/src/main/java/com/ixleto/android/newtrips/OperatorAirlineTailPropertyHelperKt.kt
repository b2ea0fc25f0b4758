/*
 * Maps an airline code to a circular tail drawable, using a fixed table with one default for
 * everything else. The JvmName annotation fixes the generated Java class name, so Java callers
 * reach this top-level function through OperatorAirlineTailPropertyHelperKt. Within the helper
 * object, it is called only from getOperatorAirlineTailProperties when isFirstIcon is true and the
 * code is not AS, HA or GLOBAL.
 */
@file:JvmName("OperatorAirlineTailPropertyHelperKt")

package com.ixleto.android.newtrips

import com.ixleto.android.R

/**
 * Codes must match exactly, including case. A null, lower-case or unlisted code returns the single
 * default circle, so adding an airline means adding a branch here with its drawable resource.
 */
fun getOtherAirlineTailIcon(airlineCode: String?): Int =
    when (airlineCode) {
        "7H" -> R.drawable.ic_tail_circle_ravn_air
        "9K" -> R.drawable.ic_tail_circle_cape_air
        "9X" -> R.drawable.ic_tail_circle_southern_airways
        "AA" -> R.drawable.ic_tail_circle_american_airlines
        "AT" -> R.drawable.ic_tail_circle_royal_air_maroc
        "B6" -> R.drawable.ic_tail_circle_jet_blue
        "AY" -> R.drawable.ic_tail_circle_finnair
        "BA" -> R.drawable.ic_tail_circle_british_airways
        "CI" -> R.drawable.ic_tail_circle_china_airlines
        "CX" -> R.drawable.ic_tail_circle_cathay_pacific
        "DE" -> R.drawable.ic_tail_circle_condor
        "EI" -> R.drawable.ic_tail_circle_aer_lingus
        "EK" -> R.drawable.ic_tail_circle_emirates
        "FI" -> R.drawable.ic_tail_circle_iceland_air
        "FJ" -> R.drawable.ic_tail_circle_fiji_airways
        "HU" -> R.drawable.ic_tail_circle_hainan_airlines
        "IB" -> R.drawable.ic_tail_circle_iberia
        "JL" -> R.drawable.ic_tail_circle_japan_airlines
        "JX" -> R.drawable.ic_tail_circle_starlux_airlines
        "KE" -> R.drawable.ic_tail_circle_korean_airlines
        "LA" -> R.drawable.ic_tail_circle_latam_airlines
        "LF" -> R.drawable.ic_tail_circle_contour_airlines
        "M5" -> R.drawable.ic_tail_circle_kenmore_air
        "LY" -> R.drawable.ic_tail_circle_ei_ai
        "MH" -> R.drawable.ic_tail_circle_malaysia_airlines
        "MW" -> R.drawable.ic_tail_circle_mokulele
        "PD" -> R.drawable.ic_tail_circle_porter_airlines
        "PR" -> R.drawable.ic_tail_circle_philippine_airlines
        "QF" -> R.drawable.ic_tail_circle_qantas
        "QR" -> R.drawable.ic_tail_circle_qatar_airways
        "RJ" -> R.drawable.ic_tail_circle_royal_jordanian
        "S7" -> R.drawable.ic_tail_circle_s7
        "SQ" -> R.drawable.ic_tail_circle_singapore_airlines
        "TN" -> R.drawable.ic_tail_circle_air_tahiti_nui
        "UL" -> R.drawable.ic_tail_circle_srilankan_airlines
        "UP" -> R.drawable.ic_tail_circle_bahamas_air
        "VA" -> R.drawable.ic_tail_circle_virgin_australia
        "VC" -> R.drawable.ic_tail_circle_aleutian_airways
        "WY" -> R.drawable.ic_tail_circle_oman_air
        else -> R.drawable.ic_tail_circle_single_default
    }
