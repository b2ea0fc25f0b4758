/*
 * Renders an outlined button labelled with the trips_empty_book_now string, packaged as a
 * composable lambda. A tap hands control back to the fragment's handleBookNow. Colors, typography
 * and sizes all come from the token objects and Dimensions constants, so the button's look changes
 * with the theme tokens passed in at construction.
 */
package com.ixleto.android.fragments.newhomescreen

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixleto.android.R
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.theme.models.UITokens
import com.ixleto.android.utils.compose.resource.Dimensions

/**
 * The fragment is kept both to route the click and to give a scope for text styling, and the
 * lambda itself holds no other state.
 */
internal class UpdateBookTripButtonLambda(
    private val colors: BasicTokens.ColorTokens,
    private val uiColors: UITokens,
    private val fragment: NewTripsFragment,
    private val typography: BasicTokens.TypographyTokens
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The border and the content color both use the secondary button text color over the
        // standard surface background. Elevation is removed, so only the outline sets the button
        // apart.
        Button(
            onClick = { fragment.handleBookNow() },
            elevation = ButtonDefaults.elevation(Dimensions.Elevation.NO_ELEVATION),
            shape = RoundedCornerShape(Dimensions.CornerRadius.S),
            border = BorderStroke(
                width = Dimensions.Thickness.S,
                color = uiColors.buttons.secondary.text
            ),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = colors.surface.standard,
                contentColor = uiColors.buttons.secondary.text
            ),
            contentPadding = PaddingValues(Dimensions.Padding.M, Dimensions.Padding.M)
        ) {
            // The label is read through stringResource, so it follows the current configuration's
            // locale.
            Text(
                text = stringResource(id = R.string.trips_empty_book_now),
                style = with(fragment) {
                    // Running inside with(fragment) makes the fragment an implicit receiver while
                    // asTextStyleWithColor is resolved, and the label takes the same secondary
                    // text color as the border.
                    typography.bodyDefault.asTextStyleWithColor(
                        uiColors.buttons.secondary.text
                    )
                }
            )
        }
    }
}
