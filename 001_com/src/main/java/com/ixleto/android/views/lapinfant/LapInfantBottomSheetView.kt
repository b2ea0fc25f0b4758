/*
 * Draws a bottom sheet with rounded top corners for entering a lap infant's details: a handle
 * icon, a title, a divider, five text fields and up to three buttons. Every field shows its value
 * from lapInfantModel. Every edit or click is passed to the optional behaviour object held in
 * config, so the model changes only if that behaviour updates it. The sheet's colours come from
 * the theme service, the title style comes from its typography, and the measured height of the
 * content column is reported to the caller through onHeightChanged.
 */
package com.ixleto.android.views.lapinfant

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

import com.ixleto.android.R
import com.ixleto.android.models.lapinfant.LapInfantModel
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.utils.compose.config.CustomButtonConfig
import com.ixleto.android.utils.compose.config.CustomButtonType
import com.ixleto.android.utils.compose.config.LapInfantBottomSheetFormConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.views.CustomBasicTextFieldView
import com.ixleto.android.utils.compose.views.CustomButtonView

import org.koin.compose.koinInject

/**
 * This view shows the lap infant form bottom sheet.
 * -----------------------------------------------------------------------------------------------------------------
 * [lapInfantModel] - Is the Model to manage common state of the view for screens
 * [config] - Is the config to manage states of the form view
 * [onHeightChanged] - Is the callback for height changes of the bottom sheet
 * -----------------------------------------------------------------------------------------------------------------
 */
@Composable
fun LapInfantBottomSheetView(
    lapInfantModel: LapInfantModel,
    config: LapInfantBottomSheetFormConfig,
    onHeightChanged: (Float) -> Unit = {},
    service: ThemeService = koinInject()
) {
    // The no-argument collectAsState form is the StateFlow one, so the current theme is read at
    // once and the sheet recomposes whenever the service emits a new theme. Every themed colour
    // and text style below then updates without the caller doing anything.
    val basicTokens = service.currentTheme.collectAsState().value.basicTokens
    // The colour tokens supply the handle tint, the title text colour and the divider colour. The
    // two surface backgrounds instead come from the fixed R.color.primaryLightSurface resource, so
    // those do not follow the theme.
    val color = basicTokens.color
    // Only the title uses these typography tokens, through heading2xs. The text fields and buttons
    // take their styling from their own configs.
    val typography = basicTokens.typography

    // Variable to store the height of view
    val height = remember { mutableStateOf(0f) }

    // This may be null, and each callback below calls it with ?.; when it is null the sheet still
    // draws, but edits and clicks do nothing. Because each field's value is read from
    // lapInfantModel, typing into a field shows no change until the behaviour updates the model
    // and the sheet recomposes with the new value.
    val lapInfantBottomSheetBehaviour = config.lapInfantBottomSheetBehaviour
    // Main view of the bottom sheet
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clip(
                RoundedCornerShape(
                    topStart = Dimensions.CornerRadius.M,
                    topEnd = Dimensions.CornerRadius.M
                )
            )
            .background(colorResource(R.color.primaryLightSurface)),
        content = {

            // View for positionof the bottom sheet
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(colorResource(R.color.primaryLightSurface))
                    .onGloballyPositioned {
                        // The size is in pixels and is measured on the wrap-content column, not on
                        // the fillMaxSize Box around it. For example, if the content lays out at
                        // 840 px inside a 2000 px Box, 840f is stored. Here height is only written
                        // and never read during composition, so writing it does not cause a
                        // recomposition.
                        height.value = it.size.height.toFloat()
                        // This runs after each layout pass in which the column's position or size
                        // may have changed, not only when the height changes. The caller can
                        // therefore receive the same value several times, for example 840f again
                        // after a scroll or a parent move, and should treat repeated values as
                        // harmless.
                        onHeightChanged(height.value)
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
                content = {

                    // Custom Bottom sheet Handle icon
                    Icon(
                        painter = painterResource(id = R.drawable.ic_persistent_bottom_sheet_handle),
                        contentDescription = stringResource(id = R.string.lap_infant_bottom_sheet_content_description_handle_icon),
                        modifier = Modifier
                            .width(Dimensions.ButtonHeight.M)
                            .padding(
                                top = Dimensions.Padding.XM,
                                bottom = Dimensions.Padding.M
                            ),
                        tint = color.border.divider
                    )

                    // Bottom Sheet Title
                    Text(
                        text = stringResource(id = config.headerStringId),
                        modifier = Modifier
                            .padding(Dimensions.Padding.M)
                            .fillMaxWidth(),
                        color = color.textAndIcon.standard,
                        textAlign = TextAlign.Start,
                        style = TextStyle().applyTypography(typography.heading2xs)
                    )

                    // Divider
                    Divider(
                        color = color.border.divider,
                        thickness = Dimensions.Thickness.XS
                    )

                    // Content view of the bottom sheet
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .padding(horizontal = Dimensions.Padding.M)
                            .padding(
                                top = Dimensions.Padding.M,
                                bottom = Dimensions.Padding.XL
                            ),
                        verticalArrangement = Arrangement.spacedBy(
                            space = Dimensions.Padding.L,
                            alignment = Alignment.Top
                        ),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        content = {

                            // Select passenger text field
                            CustomBasicTextFieldView(
                                value = lapInfantModel.selectedPassenger.fullName,
                                onValueChange = {
                                    lapInfantBottomSheetBehaviour?.onSelectedPassengerUpdate(lapInfantModel.selectedPassenger)
                                },
                                onClickedTextField = {
                                    lapInfantBottomSheetBehaviour?.onSelectPassengerTextFieldClick()
                                },
                                config = config.selectPassengerBasicTextFieldConfig
                            )

                            // First Name text field
                            CustomBasicTextFieldView(
                                value = lapInfantModel.firstName,
                                onValueChange = {
                                    lapInfantBottomSheetBehaviour?.onFirstNameUpdate(it)
                                },
                                config = config.firstNameBasicTextFieldConfig
                            )

                            // Last Name text field
                            CustomBasicTextFieldView(
                                value = lapInfantModel.lastName,
                                onValueChange = {
                                    lapInfantBottomSheetBehaviour?.onLastNameUpdate(it)
                                },
                                config = config.lastNameBasicTextFieldConfig
                            )

                            // Gender text field
                            CustomBasicTextFieldView(
                                value = lapInfantModel.gender,
                                onValueChange = {
                                    lapInfantBottomSheetBehaviour?.onGenderUpdate(it)
                                },
                                onClickedTextField = {
                                    lapInfantBottomSheetBehaviour?.onGenderTextFieldClick()
                                },
                                config = config.genderBasicTextFieldConfig
                            )

                            // Birthdate text field
                            CustomBasicTextFieldView(
                                value = lapInfantModel.birthdate,
                                onValueChange = {
                                    lapInfantBottomSheetBehaviour?.onBirthdateUpdate(it)
                                },
                                onClickedTextField = {
                                    lapInfantBottomSheetBehaviour?.onBirthdateTextFieldClick()
                                },
                                config = config.birthdateBasicTextFieldConfig
                            )

                            // Update or Add Button
                            CustomButtonView(
                                buttonConfig = CustomButtonConfig(
                                    text = stringResource(
                                        id = config
                                            .addOrUpdateBtnConfig
                                            .textId
                                            ?: R.string.add_lap_infant_button
                                    ),
                                    cornerRadius = Dimensions.CornerRadius.L,
                                    isEnabled = config.addOrUpdateBtnConfig.isEnabled
                                ),
                                onButtonClick = {
                                    lapInfantBottomSheetBehaviour?.onAddOrUpdateBtnClick()
                                }
                            )

                            // Close Button
                            CustomButtonView(
                                buttonConfig = CustomButtonConfig(
                                    text = stringResource(
                                        id = config
                                            .closeOrDiscardConfig
                                            .textId
                                            ?: R.string.btn_close
                                    ),
                                    type = CustomButtonType.Secondary,
                                    cornerRadius = Dimensions.CornerRadius.L
                                ),
                                onButtonClick = {
                                    lapInfantBottomSheetBehaviour?.onCloseOrDiscardClick()
                                }
                            )

                            // Remove Button
                            if (config.removeConfig.isVisible) {
                                // Shown only when removeConfig.isVisible is true. Unlike the Add
                                // or Update and Close buttons, this one does not build a new
                                // CustomButtonConfig: it passes the config's own object, so its
                                // type, corner radius and enabled state all come from the caller.
                                // It also has no fallback string resource when no textId is set.
                                CustomButtonView(
                                    buttonConfig = config.removeConfig.also {
                                        // This sets text on the shared removeConfig object itself,
                                        // turning textId into a localized string each time this
                                        // part of the sheet recomposes, so a locale change shows
                                        // up on the next recomposition. When textId is null, text
                                        // keeps whatever value the object already held.
                                        it.textId?.let { textId -> it.text = stringResource(id = textId) }
                                    },
                                    onButtonClick = {
                                        lapInfantBottomSheetBehaviour?.onRemoveClick()
                                    }
                                )
                            }
                        }
                    )
                }
            )
        }
    )
}
