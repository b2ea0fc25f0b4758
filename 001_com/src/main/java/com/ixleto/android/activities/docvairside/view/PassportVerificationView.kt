/*
 * Builds a passport-verification screen. The passenger picks a country of residence from a
 * dropdown, may confirm that the same country is their nationality, and then starts document
 * verification or, optionally, manual passport entry. Three local state holders in
 * PassportVerificationView track the chosen residence code, whether the switch is on, and whether
 * a nationality is settled. These drive what the screen shows and are turned into Default or
 * Disabled button states through getCTAState. Each selection is passed up through the callbacks,
 * while the layout reads only the local copies.
 */
package com.ixleto.android.activities.docvairside.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.ixleto.android.R
import com.ixleto.android.activities.idv.models.DropDownMenuItem
import com.ixleto.android.activities.idv.view.components.CustomDropDownMenu
import com.ixleto.android.models.Country
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.colors.localColors
import com.ixleto.android.ui.theme.components.ButtonState
import com.ixleto.android.ui.theme.components.PrimaryButton
import com.ixleto.android.ui.theme.components.SecondaryButton
import com.ixleto.android.ui.theme.dimensions.localContentGap
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography
import com.ixleto.android.utils.compose.resource.Dimensions

@Suppress("LongParameterList", "LongMethod")
@Composable
fun PassportVerificationView(
    passengerSubmittedCoRCode: String,
    countryList: List<Country>,
    showNationalityFields: Boolean,
    showPassportManualEntry: Boolean,
    onCountrySelected: (String) -> Unit,
    onNationalitySelected: (String) -> Unit,
    onVerifyDocumentsClick: () -> Unit,
    onEnterPassportManuallyClick: () -> Unit
) {
    // remember without a key takes the parameter only on first composition, so a later change to
    // passengerSubmittedCoRCode does not reset this code. It is what the buttons test with
    // isNotEmpty.
    val selectedCountryCode = remember { mutableStateOf(passengerSubmittedCoRCode) }
    // Starts true because the switch starts on, which means nationality follows residence. It
    // becomes false only when the switch is turned off and returns to true on a nationality pick
    // or when the switch is turned back on.
    val isNationalitySelected = remember { mutableStateOf(true) }
    // The switch begins checked, so the separate nationality dropdown is hidden until the user
    // turns it off.
    val isSwitchChecked = remember { mutableStateOf(true) }
    // The outer column has fixed top, side and bottom gaps. The weighted spacer further down
    // pushes the button block toward the bottom of this column.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = localContentGap.current.dsContentGapHorizontalSize200)
            .padding(horizontal = localContentGap.current.dsContentGapHorizontalSize200)
            .padding(bottom = localContentGap.current.dsContentGapHorizontalSize400),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // The header block stacks its children with a uniform gap: title, subtext, residence
        // dropdown and, when enabled, the nationality controls.
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(
                space = localContentGap.current.dsContentGapHorizontalSize150,
                alignment = Alignment.Top),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier
                    .fillMaxWidth(),
                text = stringResource(id = R.string.ixrerex_get_your_passport_ready),
                textAlign = TextAlign.Start,
                style = alaskaLocalTypography.current.textHeading500
            )
            Text(
                modifier = Modifier
                    .fillMaxWidth(),
                text = stringResource(id = R.string.ixrerex_subtext),
                color = colorResource(id = R.color.ixrerex_subtext),
                textAlign = TextAlign.Start,
                style = alaskaLocalTypography.current.textBodyDefault
            )
            val label: String = stringResource(id = R.string.ixrerex_country_of_residence)
            // Each Country becomes a menu item with the same code and name. Selection is later
            // matched back to the Country by code.
            val menuItems: List<DropDownMenuItem> =
                countryList.map { country ->
                    DropDownMenuItem(code = country.code, name = country.name)
                }
            // The highlighted code comes from the parameter, not from selectedCountryCode, so it
            // reflects the value passed in by the caller.
            CustomDropDownMenu(
                textLabel = label,
                items = menuItems,
                selectedCode = passengerSubmittedCoRCode,
                onSelectedItem = { item ->
                    val selectedCountry: Country? = countryList.find { it.code == item.code }
                    selectedCountry?.let { country ->
                        onCountrySelected(country.code)
                        // The local copy is updated so the button enabling and later switch
                        // toggles use the latest residence.
                        selectedCountryCode.value = country.code
                        // While the switch is on, residence and nationality are kept the same. For
                        // example, picking a residence code reports that same code to both
                        // callbacks.
                        if (isSwitchChecked.value) {
                            onNationalitySelected(country.code)
                        }
                    }
                }
            )
            // The nationality row and the two-button layout appear only when the caller asks for
            // them. Otherwise, a single scan button is shown.
            if (showNationalityFields) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = stringResource(id = R.string.ixrerex_nationality_text),
                        style = alaskaLocalTypography.current.textBodyDefault,
                        modifier = Modifier
                            .wrapContentWidth()
                            .widthIn(max = Dimensions.Ixrerex.HEADER_WIDTH),
                        textAlign = TextAlign.Start
                    )
                    // The weighted spacer takes up the free width, pushing the switch to the right
                    // edge past the width-capped label.
                    Spacer(modifier = Modifier.weight(1f))
                    // Turning the switch on reports the current residence code as the nationality.
                    // Turning it off reports an empty string and marks the nationality as
                    // unsettled until one is picked below.
                    ToggleButton(
                        checked = isSwitchChecked.value,
                        onCheckedChange = { checked ->
                            isSwitchChecked.value = checked
                            isNationalitySelected.value = checked
                            onNationalitySelected(if (checked) selectedCountryCode.value else "")
                        }
                    )
                }
                // The manual nationality dropdown is composed only while the switch is off.
                if (!isSwitchChecked.value) {
                    val nationalityLabel: String = stringResource(id = R.string.ixrerex_nationality)
                    val nationalityMenuItems = countryList.map { country ->
                        DropDownMenuItem(code = country.code, name = country.name)
                    }
                    CustomDropDownMenu(
                        textLabel = nationalityLabel,
                        items = nationalityMenuItems,
                        selectedCode = "",
                        onSelectedItem = { item ->
                            val selectedNationality = countryList.find { it.code == item.code }
                            selectedNationality?.let {
                                // A matching pick reports its code and marks the nationality as
                                // settled, which lets getCTAState enable the buttons.
                                onNationalitySelected(it.code)
                                isNationalitySelected.value = true
                            }
                        }
                    )
                }
            }
        }
        // The 0.9 weight uses most of the leftover height, so the action area sits low on screen
        // without the header being stretched.
        Spacer(modifier = Modifier.weight(0.9f))
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (showNationalityFields) {
                Text(
                    text = stringResource(id = R.string.ixrerex_verification_cta_subtext),
                    style = alaskaLocalTypography.current.textBodyDefault,
                    color = colorResource(id = R.color.ixrerex_subtext),
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = localContentGap.current.dsContentGapHorizontalSize150)
                )
                // The state values are passed as plain booleans, so the buttons recompose whenever
                // any of the three states change.
                ActionButtons(
                    isCountrySelected = selectedCountryCode.value.isNotEmpty(),
                    isNationalitySelected = isNationalitySelected.value,
                    isSwitchChecked = isSwitchChecked.value,
                    showEnterPassportManually = showPassportManualEntry,
                    onVerifyDocumentsClick = onVerifyDocumentsClick,
                    onEnterPassportManuallyClick = onEnterPassportManuallyClick
                )
            } else {
                // Without the nationality fields, only a chosen residence is needed to enable the
                // scan button.
                ActionButton(
                    selectedCountryCode.value.isNotEmpty(),
                    onClick = onVerifyDocumentsClick)
            }
        }
    }
}

/**
 * The button is disabled when no country is chosen, and its click handler checks the same flag. A
 * click that still arrives with no country therefore does nothing.
 */
@Composable
fun ActionButton(
    isCountrySelected: Boolean,
    onClick: () -> Unit
) {
    PrimaryButton(
        text = stringResource(id = R.string.idv_scan_my_id),
        state = if (isCountrySelected) {
            ButtonState.Default
        } else ButtonState.Disabled,
        onClick = { if (isCountrySelected) onClick() }
    )
}

/**
 * Both buttons take their look from getCTAState. Their click handlers check different flags:
 * verify checks the residence, and manual entry checks the nationality.
 */
@Composable
fun ActionButtons(
    isCountrySelected: Boolean,
    isNationalitySelected: Boolean,
    isSwitchChecked: Boolean,
    showEnterPassportManually: Boolean,
    onVerifyDocumentsClick: () -> Unit,
    onEnterPassportManuallyClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(
            space = localContentGap.current.dsContentGapHorizontalSize100
        ),
        horizontalAlignment = Alignment.Start
    ) {
        // The button is enabled per getCTAState, but the click handler checks only
        // isCountrySelected.
        PrimaryButton(
            text = stringResource(id = R.string.idv_verify_documents),
            state =
            getCTAState(isCountrySelected, isSwitchChecked, isNationalitySelected),
            onClick =
            { if (isCountrySelected) onVerifyDocumentsClick() }
        )
        // Manual entry is offered only when the caller sets showEnterPassportManually.
        if (showEnterPassportManually) {
            SecondaryButton(
                text = stringResource(id = R.string.idv_enter_passport_manually),
                state = getCTAState(
                    isCountrySelected,
                    isSwitchChecked,
                    isNationalitySelected
                ),
                onClick = {
                    if (isNationalitySelected) onEnterPassportManuallyClick()
                }
            )
        }
    }
}

/**
 * A Material3 Switch with a white thumb in both positions. The track uses the primary container
 * color token when checked and plain gray when unchecked.
 */
@Composable
fun ToggleButton(checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        colors = SwitchDefaults.colors(
            checkedThumbColor = Color.White,
            checkedTrackColor = localColors.current.toColor(ColorTokenIdentifier.dsContainerUiPrimaryDefaultDefault),
            uncheckedThumbColor = Color.White,
            uncheckedTrackColor = Color.Gray
        )
    )
}

/**
 * The state is Default only when a residence is chosen and nationality is covered, either by the
 * switch being on or by an explicit pick. For example, with a country chosen, the switch off and
 * no pick yet, the result is Disabled. Picking a nationality then makes it Default.
 */
private fun getCTAState(
    isCountrySelected: Boolean,
    isSwitchChecked: Boolean,
    isNationalitySelected: Boolean
): ButtonState {
    // With the switch on, isNationalitySelected is ignored. It matters only in the branch where
    // the switch is off.
    return if (
        (isCountrySelected && isSwitchChecked) || (
            !isSwitchChecked &&
                isCountrySelected && isNationalitySelected
            )
    ) {
        ButtonState.Default
    } else {
        ButtonState.Disabled
    }
}
