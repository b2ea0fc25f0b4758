/*
 * Maps a tier code to the display pieces of a tier badge. A first when picks the medallion
 * drawable, and a second when over the same code picks the title, separator, styled wordmark and
 * tier suffix. TIER_1 to TIER_4 all share one shape, built by createAtmosTitle and
 * createOneworldWithSuperscript. TIER_0, null and any other value fall to the else branches, which
 * leave the separator, wordmark and suffix empty.
 */
package com.solbetix.loyaltymembership_module_android.model.benefits

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp

import com.solbetix.loyaltymembership_module_android.R

import models.loyalty.membership.TierCode

fun getTierDisplayInfo(tierCode: TierCode?): TierDisplayInfo {
   // The icon is chosen once, apart from the title logic, so each branch below reuses the same
   // iconRes value.
   val iconRes = when (tierCode) {
      TierCode.TIER_4 -> R.drawable.status_titanium_medallion
      TierCode.TIER_3 -> R.drawable.status_platinum_medallion
      TierCode.TIER_2 -> R.drawable.status_gold_medallion
      TierCode.TIER_1 -> R.drawable.status_silver_medallion
      else -> R.drawable.status_member_medallion
   }

   // TIER_4 and TIER_3 share the same suffix and separator, and differ only in title text and
   // icon.
   return when (tierCode) {
      TierCode.TIER_4 -> TierDisplayInfo(
         mainTitle = createAtmosTitle("TITANIUM"),
         separator = " / ",
         oneworld = createOneworldWithSuperscript(),
         tier = " Emerald",
         iconRes = iconRes
      )

      TierCode.TIER_3 -> TierDisplayInfo(
         mainTitle = createAtmosTitle("PLATINUM"),
         separator = " / ",
         oneworld = createOneworldWithSuperscript(),
         tier = " Emerald",
         iconRes = iconRes
      )

      TierCode.TIER_2 -> TierDisplayInfo(
         mainTitle = createAtmosTitle("GOLD"),
         separator = " / ",
         oneworld = createOneworldWithSuperscript(),
         tier = " Sapphire",
         iconRes = iconRes
      )

      TierCode.TIER_1 -> TierDisplayInfo(
         mainTitle = createAtmosTitle("SILVER"),
         separator = " / ",
         oneworld = createOneworldWithSuperscript(),
         tier = " Ruby",
         iconRes = iconRes
      )

      else -> TierDisplayInfo(
         mainTitle = buildAnnotatedString { append("ATMOS™ MEMBER") },
         separator = "",
         oneworld = buildAnnotatedString { append("") },
         tier = "",
         iconRes = iconRes
      )
   }
}

private fun createAtmosTitle(tierName: String): AnnotatedString = buildAnnotatedString {
   append("ATMOS™ $tierName")
}

private fun createOneworldWithSuperscript(): AnnotatedString = buildAnnotatedString {
   withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
      append("one")
   }
   append("world")
   // The wordmark is built from three spans: "one" in bold, "world" in the default style, then the
   // registered sign in a smaller 11sp font raised above the baseline by BaselineShift(0.4f).
   withStyle(
      style = SpanStyle(
         fontSize = 11.sp,
         baselineShift = BaselineShift(0.4f)
      )
   ) {
      append("®")
   }
}
