/*
 * Shows one perk as a row with a small round bullet before wrapping text, and previews several
 * perks stacked in a padded column. The caller's modifier goes on the row, which always fills the
 * available width.
 */
package com.solbetix.loyaltymembership_module_android.features.account.milestone

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.surfaceNeutralSubtle
import com.solbetix.loyaltymembership_module_android.common.token.textIconDefault
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles

@Composable
fun MilestonePerkItem(
  perk: String,
  modifier: Modifier = Modifier,
) {
  // Top alignment plus the bullet's smaller top padding keeps the dot level with the first text
  // line when a perk wraps. Because padding comes before the 7dp size, the background fills only
  // the 7dp circle and the padding adds outer spacing.
  Row(
    modifier = modifier.fillMaxWidth(),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top,
  ) {
    // Bullet dot in front of the perk text
    Box(
      modifier = Modifier
        .padding(
          start = Padding.size100,
          top = Padding.size50,
          end = Padding.size100,
          bottom = Padding.size100,
        )
        .width(7.dp)
        .height(7.dp)
        .background(color = textIconDefault, shape = CircleShape),
    )

    // weight(1f) gives the text all width left after the bullet, so long perks wrap rather than
    // overflow. The copy sets color, normal weight and a 24sp line height, and keeps the body font
    // size unchanged.
    Text(
      text = perk,
      modifier = Modifier.weight(1f),
      style = FontTextStyles.bodyDefault.copy(
        color = textIconDefault,
        fontSize = FontTextStyles.bodyDefault.fontSize,
        fontWeight = FontWeight.Normal,
        lineHeight = 24.sp,
      ),
    )
  }
}

@Preview
@Composable
fun MilestonePerkItemPreview() {
  // spacedBy places Padding.size100 between perks, with none before the first or after the last.
  Column(
    modifier = Modifier
      .background(surfaceNeutralSubtle)
      .padding(Padding.size200),
    verticalArrangement = Arrangement.spacedBy(Padding.size100),
    horizontalAlignment = Alignment.Start,
  ) {
    // The sample strings vary in length to show short and wrapping rows.
    MilestonePerkItem(perk = "750 bonus points")
    MilestonePerkItem(perk = "Free pre-order food item")
    MilestonePerkItem(perk = "One Alaska Lounge pass")
    MilestonePerkItem(perk = "Try Atmos Silver for a trip")
    MilestonePerkItem(perk = "Upgrade your next Avis/Budget rental")
  }
}
