/*
 * Holds a reusable composable lambda for the personalized-bag modal that shows the prompt asking
 * the user to name their bag.
 */
package com.ixleto.android.views.personalizedbag

import androidx.compose.foundation.layout.offset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.Font

import com.ixleto.android.R
import com.ixleto.android.utils.compose.resource.Dimensions

internal object PersonalizedBagModalViewComposables {
    internal val giveYourBagNameText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.give_your_bag_name),
            modifier = Modifier.offset(
                y = Dimensions.PersonalizedBagTracking.OFFSET_TEXT_FIELD_Y
            ),
            color = colorResource(id = R.color.text_on_light_secondary),
            fontFamily = FontFamily(Font(R.font.ascircular_book))
        )
    }
}
