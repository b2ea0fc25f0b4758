/*
 * Draws the down-chevron icon, tinted with the standard link text-and-icon colour from the given
 * theme tokens, with a fixed accessibility description.
 */
package com.ixleto.android.activities.checkedbags

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.ixleto.android.R
import com.ixleto.android.theme.models.BasicTokens

@Composable
internal fun CheckedBagsChevronIcon(basicTokens: BasicTokens) {
    Icon(
        painter = painterResource(R.drawable.ic_chevron_arrow_down),
        contentDescription = "Bag tracking icon",
        tint = basicTokens.color.textAndIcon.linkStandard
    )
}
