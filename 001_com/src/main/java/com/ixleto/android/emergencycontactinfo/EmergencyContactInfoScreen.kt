/*
 * Draws an emergency contact form for passengers in Jetpack Compose and turns each user action
 * into an EmergencyContactInfoEvent passed to the caller's onEvent. EmergencyContactInfoScreen
 * reads an EmergencyContactInfoState and places a header, a lazy list and a save button, and it
 * shows an exit dialog while the state asks for one. Each passenger section keeps its own typed
 * text in saveable state and reports every edit together with the passenger it belongs to, so
 * whoever holds the state gets the values through events rather than by reading the fields.
 * Whether the save button is enabled and whether the dialog shows both come from the state, so
 * they change only when the caller supplies a new state.
 */
package com.ixleto.android.emergencycontactinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.ixleto.android.R
import com.ixleto.android.ui.components.AlaskaOutlinedDropDownTextField
import com.ixleto.android.ui.components.AlaskaOutlinedDropDownTextFieldItem
import com.ixleto.android.ui.components.AlaskaOutlinedTextField
import com.ixleto.android.ui.components.AlaskaSwitch
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.colors.localColors
import com.ixleto.android.ui.theme.components.SolidButtonDefault
import com.ixleto.android.ui.theme.dimensions.localContentGap
import com.ixleto.android.ui.theme.dimensions.localGrid
import com.ixleto.android.ui.theme.dimensions.localPadding
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography
import com.ixleto.android.views.config.HeaderConfig
import com.ixleto.android.views.newhomescreen.SecondaryLevelHeaderView

/**
 * Shows an Exit/Cancel confirmation whose buttons only forward events; the dialog keeps no state
 * of its own, so it stays open until the caller's state turns showExitConfirmationDialog off.
 */
@Composable
fun showExitEmergencyContactInfoScreenConfirmationDialog(
    onEvent: (EmergencyContactInfoEvent) -> Unit,
) {
    // onDismissRequest is empty, so tapping outside the dialog or pressing back does not close it;
    // only the two buttons lead anywhere.
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {
            TextButton(
                onClick = { onEvent(EmergencyContactInfoEvent.ExitEmergencyContactInfo) },
            ) {
                Text(text = stringResource(id = R.string.exit))
            }
        },
        dismissButton = {
            TextButton(
                onClick = { onEvent(EmergencyContactInfoEvent.CancelExitEmergencyContactInfo) },
            ) {
                Text(text = stringResource(id = R.string.cancel))
            }
        },
        title = {
            Text(text = stringResource(id = R.string.special_assistance_button_exit_text))
        },
        text = {
            Text(text = stringResource(id = R.string.emergency_contact_info_exit_screen_dialog_message))
        },
    )
}

/**
 * Stateless apart from one local toggle: everything shown is read from emergencyContactInfoState,
 * and every action goes out through onEvent.
 */
@Composable
fun EmergencyContactInfoScreen(
    emergencyContactInfoState: EmergencyContactInfoState,
    onEvent: (EmergencyContactInfoEvent) -> Unit,
) {
    // Starts true and is kept with remember rather than rememberSaveable, so it returns to true
    // when the screen is recreated, for example after a rotation. The MutableState holder itself
    // is handed to passengerEmergencyContactInfoItems rather than its current value.
    val provideEmergencyContactInfoForEachGuest = remember { mutableStateOf(true) }

    // AlertDialog is drawn in its own window, so composing it before the layout does not move any
    // of the layout's children.
    if (emergencyContactInfoState.showExitConfirmationDialog) {
        showExitEmergencyContactInfoScreenConfirmationDialog(onEvent = onEvent)
    }

    ConstraintLayout(
        Modifier
            .fillMaxSize()
            .background(
                localColors.current.toColor(ColorTokenIdentifier.dsContainerPrimaryDefault),
            ),
    ) {
        // Three references let the header, the list and the save button be constrained against one
        // another below.
        val (header, list, saveButton) = createRefs()
        val padding = localPadding.current

        // The header is pinned to the parent top. Its back button only sends OnUpButtonClicked, so
        // leaving the screen is up to the event handler.
        SecondaryLevelHeaderView(
            modifier = Modifier
                .constrainAs(ref = header, constrainBlock = { top.linkTo(parent.top) })
                .fillMaxWidth()
                .background(localColors.current.toColor(ColorTokenIdentifier.dsBackgroundPrimary300Inverse))
                .padding(
                    start = padding.dsPaddingHorizontalSize300,
                    top = padding.dsPaddingBottomSize200,
                    end = padding.dsPaddingHorizontalSize300,
                    bottom = padding.dsPaddingBottomSize200,
                ),
            headerConfig = HeaderConfig(
                leftActionButtonImage = R.drawable.ic_back_btn,
                title = stringResource(R.string.emergency_contact_info_title),
                onLeftActionButtonOnClick = { onEvent(EmergencyContactInfoEvent.OnUpButtonClicked) },
            ),
        )

        Column(
            modifier = Modifier.constrainAs(list) {
                top.linkTo(header.bottom)
                bottom.linkTo(saveButton.top)
                // fillToConstraints gives the column exactly the height between the header's
                // bottom and the button's top; without it the column would take its content height
                // and a long list could run past the save button.
                height = Dimension.fillToConstraints
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            LazyColumn(Modifier.testTag("LazyColumnPassengerEmergencyContactInfoInputField")) {
                passengerEmergencyContactInfoItems(
                    emergencyContactInfoState = emergencyContactInfoState,
                    onEvent = onEvent,
                    provideEmergencyContactInfoForEachGuest = provideEmergencyContactInfoForEachGuest,
                )
            }
        }

        // The button is pinned to the parent bottom and is enabled only while the state reports
        // allPassengerEmergencyContactInfoAreValid as true.
        SaveButtonSection(
            modifier = Modifier.constrainAs(saveButton) { bottom.linkTo(parent.bottom) },
            enabled = emergencyContactInfoState.allPassengerEmergencyContactInfoAreValid,
            onEvent = { onEvent(it) },
        )
    }
}

/**
 * Full-width button inset by the grid margin on both sides; it holds no state, always sends
 * OnSaveClicked and leaves the enabled decision to the caller.
 */
@Composable
fun SaveButtonSection(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    onEvent: (EmergencyContactInfoEvent) -> Unit,
) {
    val padding = localPadding.current
    val grid = localGrid.current

    SolidButtonDefault(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = grid.dsGridMarginDefault,
                top = padding.dsPaddingTopSize300,
                end = grid.dsGridMarginDefault,
                bottom = padding.dsPaddingBottomSize400,
            ),
        text = stringResource(R.string.txt_save),
        textModifier = Modifier.padding(vertical = padding.dsPaddingVerticalSize100),
        enabled = enabled,
        onButtonClick = { onEvent(EmergencyContactInfoEvent.OnSaveClicked) },
    )
}

/**
 * Emits a heading, a divider, a label row with an optional switch, and a second divider. The
 * switch value is hoisted: checked comes from the caller and changes are only reported through
 * onToggleChanged, so the switch moves only after the caller passes a new checked value.
 */
@Composable
fun ProvideEmergencyContactInfoForAllPassengersOptionSection(
    hideToggle: Boolean,
    checked: Boolean,
    onToggleChanged: (Boolean) -> Unit,
) {
    val padding = localPadding.current
    val grid = localGrid.current

    Text(
        modifier = Modifier
            .padding(
                horizontal = grid.dsGridMarginDefault,
                vertical = padding.dsPaddingVerticalSize300,
            ),
        style = alaskaLocalTypography.current.textHeading500,
        text = stringResource(R.string.emergency_contact_info_title),
    )
    HorizontalDivider(modifier = Modifier.fillMaxWidth(), color = colorResource(R.color.gray_light_disabled))

    Row(
        modifier = Modifier.padding(
            horizontal = grid.dsGridMarginDefault,
            vertical = padding.dsPaddingVerticalSize300,
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the label all leftover width, so the switch keeps its natural size at
        // the end of the row and long text wraps instead of pushing it off.
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(end = localContentGap.current.dsContentGapHorizontalSize200),
            text = stringResource(R.string.provide_emergency_contact_info_for_each_guest),
            style = alaskaLocalTypography.current.textBodyDefault,
        )

        // With hideToggle set, the label still shows but no switch is drawn, so the option cannot
        // be changed from this row.
        if (!hideToggle) {
            Switch(
                modifier = Modifier.testTag("provideEmergencyContactInfoForEachGuest"),
                checked = checked,
                onCheckedChange = {
                    onToggleChanged(it)
                },
            )
        }
    }
    HorizontalDivider(modifier = Modifier.fillMaxWidth(), color = colorResource(R.color.gray_light_disabled))
}

/**
 * One passenger's block: a name heading, an optional re-use switch and, unless re-use is on, name
 * and phone fields. Each field writes its local saveable state first and then sends an event
 * carrying the new value and this passenger.
 */
@Composable
fun EmergencyContactInfoSection(
    passengerEmergencyContactInfo: PassengerEmergencyContactInfo,
    isoCountryCodeTextFieldItems: List<AlaskaOutlinedDropDownTextFieldItem>,
    onEvent: (EmergencyContactInfoEvent) -> Unit,
) {
    // These start empty and are not filled from passengerEmergencyContactInfo, so the fields show
    // only what was typed in this section.
    var firstName by rememberSaveable { mutableStateOf("") }
    var lastName by rememberSaveable { mutableStateOf("") }
    var phoneNumber by rememberSaveable { mutableStateOf("") }
    var countryCode by rememberSaveable { mutableStateOf("") }
    // Every passenger but the first starts out re-using the first passenger's contact info
    var reUseFirstPassengerInfo by rememberSaveable { mutableStateOf(!passengerEmergencyContactInfo.isFirstPassenger) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val padding = localPadding.current
        val grid = localGrid.current

        // A thick band in the secondary container colour followed by a thin grey line sets each
        // passenger block apart from the previous one.
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = localContentGap.current.dsContentGapVerticalSize300,
            color = localColors.current.toColor(ColorTokenIdentifier.dsContainerSecondaryDefault),
        )
        HorizontalDivider(modifier = Modifier.fillMaxWidth(), color = colorResource(R.color.gray_light_disabled))
        // Joins first and last name with one space; first name "A" and last name "B" show "A B".
        Text(
            modifier = Modifier
                .padding(
                    start = grid.dsGridMarginDefault,
                    end = grid.dsGridMarginDefault,
                    top = padding.dsPaddingTopSize300,
                    bottom = padding.dsPaddingTopSize200,
                ),
            text = "${passengerEmergencyContactInfo.passenger.firstName} ${passengerEmergencyContactInfo.passenger.lastName}",
            style = alaskaLocalTypography.current.textHeading600,
        )
        HorizontalDivider(modifier = Modifier.fillMaxWidth(), color = colorResource(R.color.gray_light_disabled))

        // When the state does not ask for this switch, reUseFirstPassengerInfo keeps its starting
        // value, so for a passenger other than the first the form below stays hidden.
        if (passengerEmergencyContactInfo.showReUseFirstPassengerEmergencyContactInfo) {
            // The local value is set before the event is built, so the event carries the new value
            // and the form shows or hides on this recomposition without waiting for the state.
            ReUseEmergencyContactInfoOfFirstPassengerOptionSection(
                checked = reUseFirstPassengerInfo,
                passengerEmergencyContactInfo = passengerEmergencyContactInfo,
                onToggleChanged = { value ->
                    reUseFirstPassengerInfo = value
                    onEvent(
                        EmergencyContactInfoEvent.OnReUseFirstPassengerEmergencyContactInformationToggled(
                            newReUseFirstPassengerEmergencyContactInfoValue = reUseFirstPassengerInfo,
                            passenger = passengerEmergencyContactInfo.passenger,
                        ),
                    )
                },
            )
        }

        // Hiding the form does not clear the saved text and sends no event, so turning re-use off
        // again shows the values typed earlier.
        if (!reUseFirstPassengerInfo) {
            Text(
                modifier = Modifier.padding(
                    start = localGrid.current.dsGridMarginDefault,
                    end = localGrid.current.dsGridMarginDefault,
                    top = padding.dsPaddingVerticalSize300,
                    bottom = localPadding.current.dsPaddingGapSize200,
                ),
                text = stringResource(R.string.emergency_contact_name),
                style = alaskaLocalTypography.current.textHeading300,
            )

            // The field displays the local firstName, so typed text appears even if the handler
            // ignores OnFirstNameChanged.
            AlaskaOutlinedTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = localGrid.current.dsGridMarginDefault),
                value = firstName,
                onValueChange = {
                    firstName = it
                    onEvent(
                        EmergencyContactInfoEvent.OnFirstNameChanged(
                            newFirstNameValue = firstName,
                            passenger = passengerEmergencyContactInfo.passenger,
                        ),
                    )
                },
                label = stringResource(R.string.lbl_first_name),
            )

            Spacer(modifier = Modifier.height(localPadding.current.dsPaddingGapSize200))

            // Same pattern as the first name: local value first, then OnLastNameChanged with the
            // same text.
            AlaskaOutlinedTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = localGrid.current.dsGridMarginDefault),
                value = lastName,
                onValueChange = {
                    lastName = it
                    onEvent(
                        EmergencyContactInfoEvent.OnLastNameChanged(
                            newLastNameValue = lastName,
                            passenger = passengerEmergencyContactInfo.passenger,
                        ),
                    )
                },
                label = stringResource(R.string.lbl_last_name),
            )

            Text(
                modifier = Modifier.padding(
                    start = localGrid.current.dsGridMarginDefault,
                    top = localPadding.current.dsPaddingGapSize300,
                    bottom = localPadding.current.dsPaddingGapSize200,
                ),
                text = stringResource(R.string.phone_number),
                style = alaskaLocalTypography.current.textHeading300,
            )

            // The second padding adds bottom space beneath the horizontal grid margins.
            Row(
                modifier = Modifier
                    .padding(horizontal = localGrid.current.dsGridMarginDefault)
                    .padding(
                        bottom = localPadding.current.dsPaddingVerticalSize300,
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The picker is fixed at 140.dp. On a pick, the item's key, not its label, is
                // stored and sent with OnCountryCodeChanged. The selected value is not passed back
                // into the picker.
                AlaskaOutlinedDropDownTextField(
                    modifier = Modifier.width(140.dp),
                    rowItemLabel = stringResource(R.string.country),
                    itemLabel = stringResource(R.string.emergency_contact_info_select_country),
                    identityDocumentTypeList = isoCountryCodeTextFieldItems,
                    dropdownOptionOnValueChange = {
                        countryCode = it.key
                        onEvent(
                            EmergencyContactInfoEvent.OnCountryCodeChanged(
                                newCountryCodeValue = countryCode,
                                passenger = passengerEmergencyContactInfo.passenger,
                            ),
                        )
                    },
                )

                Spacer(modifier = Modifier.width(localPadding.current.dsPaddingGapSize300))

                // fillMaxWidth takes the row width that remains after the 140.dp picker and the
                // spacer.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The phone number is kept as raw text and sent on every keystroke; nothing
                    // here checks its format beyond the area-code hint below.
                    AlaskaOutlinedTextField(
                        modifier = Modifier.fillMaxWidth(),
                        value = phoneNumber,
                        onValueChange = {
                            phoneNumber = it
                            onEvent(
                                EmergencyContactInfoEvent.OnPhoneNumberChanged(
                                    newPhoneNumberValue = phoneNumber,
                                    passenger = passengerEmergencyContactInfo.passenger,
                                ),
                            )
                        },
                        label = stringResource(R.string.phone_number),
                    )

                    Text(
                        modifier = Modifier.padding(top = localPadding.current.dsPaddingBottomSize50),
                        text = stringResource(R.string.include_area_code),
                        style = alaskaLocalTypography.current.textBodyXs,
                        color = localColors.current.toColor(ColorTokenIdentifier.dsTextSecondaryDefault),
                    )
                }
            }
        }

        // This closing line is drawn whether or not the form is shown, so each block ends the same
        // way.
        HorizontalDivider(modifier = Modifier.fillMaxWidth(), color = colorResource(R.color.gray_light_disabled))
    }
}

/**
 * Label plus AlaskaSwitch row; like the all-passengers option, it does not store checked itself
 * and only reports changes through onToggleChanged.
 */
@Composable
fun ReUseEmergencyContactInfoOfFirstPassengerOptionSection(
    checked: Boolean,
    passengerEmergencyContactInfo: PassengerEmergencyContactInfo,
    onToggleChanged: (Boolean) -> Unit,
) {
    val padding = localPadding.current
    val grid = localGrid.current

    Row(
        modifier = Modifier.padding(
            horizontal = grid.dsGridMarginDefault,
            vertical = padding.dsPaddingVerticalSize300,
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // firstPassengerDisplayName is inserted into the use_same_emergency_contact_info_as format
        // string, and weight(1f) keeps the switch at the row's end.
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(end = localContentGap.current.dsContentGapHorizontalSize200),
            text = stringResource(
                R.string.use_same_emergency_contact_info_as,
                passengerEmergencyContactInfo.firstPassengerDisplayName,
            ),
            style = alaskaLocalTypography.current.textBodyDefault,
        )

        AlaskaSwitch(
            modifier = Modifier.testTag("reUseFirstPassengerEmergencyContactInfo"),
            checked = checked,
            onCheckedChange = { onToggleChanged(it) },
        )
    }
}
