/*
 * Builds the text-field and button configurations for the lap-infant bottom sheet, styled from the
 * current theme's color and typography tokens. The constructor reads the tokens once, and each
 * configuration is a lazy property that is created on first read and then reused. The label and
 * icon lambdas inside them call stringResource and painterResource, so resources are resolved only
 * when a composable invokes them. The passenger, gender and birthdate fields are disabled and
 * read-only, while the two name fields keep the CustomTextFieldConfig defaults.
 */
package com.ixleto.android.utils.compose.config

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import com.ixleto.android.R
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.utils.compose.resource.Dimensions

class LapInfantElementViewConfig(themeService: ThemeService) {
    /**
     * Read from currentTheme.value once, at construction, so colors and typography reflect the
     * theme active when this object is created, and every lazy config below captures that
     * snapshot.
     */
    val colors: BasicTokens.ColorTokens = themeService.currentTheme.value.basicTokens.color
    val typography: BasicTokens.TypographyTokens = themeService.currentTheme.value.basicTokens.typography

    /**
     * Passenger selector: the chevron icon is shifted right by Padding.S while the field is
     * shifted left by the same amount through offsetX, which moves the icon toward the field's
     * trailing edge. With enabled false and readOnly true, the field only displays a value that is
     * set elsewhere.
     */
    val lapInfantSelectSeatedPassengerConfig by lazy {
        CustomTextFieldConfig(
            trailingIcon = {
                Icon(
                    modifier = Modifier
                        .size(Dimensions.IconSize.XL)
                        .offset(x = Dimensions.Padding.S),
                    painter = painterResource(R.drawable.chevron_down),
                    contentDescription = stringResource(R.string.lap_infant_bottom_sheet_content_description_passenger_trailing_icon),
                    tint = colors.textAndIcon.muted,
                )
            },
            label = {
                Text(
                    modifier = Modifier
                        .fillMaxWidth(),
                    text = stringResource(R.string.lap_infant_bottom_sheet_select_passenger),
                    textAlign = TextAlign.Start,
                    color = colors.textAndIcon.muted,
                    style = TextStyle().applyTypography(typography.bodyDefault),
                )
            },
            enabled = false,
            readOnly = true,
            descriptionId = R.string.lap_infant_bottom_sheet_select_passenger_description,
            offsetX = -Dimensions.Padding.S,
        )
    }

    /**
     * The first- and last-name fields share the same muted bodyDefault label style and Padding.S
     * left shift as the selectors, but set no icons and no enabled or readOnly flags.
     */
    val lapInfantFirstNameConfig by lazy {
        CustomTextFieldConfig(
            label = {
                Text(
                    modifier = Modifier
                        .fillMaxWidth(),
                    text = stringResource(R.string.lap_infant_bottom_sheet_first_name),
                    textAlign = TextAlign.Start,
                    color = colors.textAndIcon.muted,
                    style = TextStyle().applyTypography(typography.bodyDefault),
                )
            },
            offsetX = -Dimensions.Padding.S,
        )
    }

    val lapInfantLastNameConfig by lazy {
        CustomTextFieldConfig(
            label = {
                Text(
                    modifier = Modifier
                        .fillMaxWidth(),
                    text = stringResource(R.string.lap_infant_bottom_sheet_last_name),
                    textAlign = TextAlign.Start,
                    color = colors.textAndIcon.muted,
                    style = TextStyle().applyTypography(typography.bodyDefault),
                )
            },
            offsetX = -Dimensions.Padding.S,
        )
    }

    /**
     * The gender field draws its chevron with Image and ColorFilter.tint rather than Icon with
     * tint, but applies the same muted color, size and Padding.S offset as the passenger selector.
     */
    val lapInfantGenderConfig by lazy {
        CustomTextFieldConfig(
            enabled = false,
            readOnly = true,
            trailingIcon = {
                Image(
                    modifier = Modifier
                        .size(Dimensions.IconSize.XL)
                        .offset(x = Dimensions.Padding.S),
                    painter = painterResource(R.drawable.chevron_down),
                    contentDescription = stringResource(R.string.lap_infant_bottom_sheet_content_description_gender_trailing_icon),
                    colorFilter = ColorFilter.tint(colors.textAndIcon.muted),
                )
            },
            label = {
                Text(
                    modifier = Modifier
                        .fillMaxWidth(),
                    text = stringResource(R.string.lap_infant_bottom_sheet_gender),
                    textAlign = TextAlign.Start,
                    color = colors.textAndIcon.muted,
                    style = TextStyle().applyTypography(typography.bodyDefault),
                )
            },
            offsetX = -Dimensions.Padding.S,
        )
    }

    /**
     * The birthdate field uses a leading calendar icon with no offset, and its offsetX is
     * Padding.XS instead of Padding.S. Changing the shared padding values would therefore shift
     * this field by a different amount from the others.
     */
    val lapInfantBirthdateConfig by lazy {
        CustomTextFieldConfig(
            leadingIcon = {
                Icon(
                    modifier = Modifier
                        .size(Dimensions.IconSize.XL),
                    painter = painterResource(R.drawable.ic_calendar),
                    contentDescription = stringResource(R.string.lap_infant_bottom_sheet_content_description_birthdate_leading_icon),
                    tint = colors.textAndIcon.muted,
                )
            },
            label = {
                Text(
                    modifier = Modifier
                        .fillMaxWidth(),
                    text = stringResource(R.string.lap_infant_bottom_sheet_birthdate),
                    textAlign = TextAlign.Start,
                    color = colors.textAndIcon.muted,
                    style = TextStyle().applyTypography(typography.bodyDefault),
                )
            },
            enabled = false,
            readOnly = true,
            descriptionId = R.string.lap_infant_bottom_sheet_birthdate_description,
            offsetX = -Dimensions.Padding.XS,
        )
    }

    /**
     * The add button is created with isEnabled false, so another part of the code must enable it
     * before it can be used. Because the property is lazy, it is one shared instance for the life
     * of this object.
     */
    val addButton by lazy {
        CustomButtonConfig(
            text = "",
            type = CustomButtonType.Primary,
            isEnabled = false,
        ).apply {
            // The label is supplied as a string resource id, assigned inside apply after
            // construction, because the constructor call here takes only a literal text argument.
            this.textId = R.string.lap_infant_bottom_sheet_button_add
        }
    }

    /**
     * The close and remove buttons follow the same pattern as the add button, using the Secondary
     * and Tertiary types, and leave isEnabled at its default.
     */
    val closeButton by lazy {
        CustomButtonConfig(
            text = "",
            type = CustomButtonType.Secondary
        ).apply {
            this.textId = R.string.lap_infant_bottom_sheet_button_close
        }
    }

    val removeButton by lazy {
        CustomButtonConfig(
            text = "",
            type = CustomButtonType.Tertiary
        ).apply {
            this.textId = R.string.lap_infant_bottom_sheet_button_remove
        }
    }
}
