/*
 * Holds a stored composable lambda that draws the information-stroke icon tinted white, with the
 * first class perks string as its content description, for use in any composable slot.
 */
package com.ixleto.android.views.upgradeperks

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.ixleto.android.R

val firstClassPerksIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_information_stroke),
        contentDescription = stringResource(id = R.string.seatmap_view_first_class_perks),
        tint = Color.White
    )
}
