/*
 * Holds one reusable composable lambda that draws the down-chevron drawable as an icon, with
 * Color.Unspecified so the drawable keeps its own colours instead of being tinted.
 */
package com.ixleto.android.activities.checkedbags

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.ixleto.android.R

@Suppress("UNUSED")
object CheckedBagsComposableSingletons {
    internal val `bagTrackingIcon`: @Composable () -> Unit = {
        Icon(painterResource(id = R.drawable.ic_chevron_arrow_down), "Bag tracking icon", tint = Color.Unspecified) }
}
