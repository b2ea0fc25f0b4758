/*
 * Draws an outlined dropdown field that lets the user pick a country from a list of Country
 * objects or a reason from a list of strings, and shows the choice under a small caption.
 * CustomDropdownMenu keeps the open or closed flag and the current choice in remembered state.
 * Tapping the card opens the menu, and tapping an item stores it, closes the menu and passes it to
 * the caller's callback. The starting country comes from matching selectedCountryCode against
 * countryList through getCountryByCode. ToggleOutlineCardLabel draws the caption-over-value pair,
 * and two previews render both pieces with sample data.
 */
package com.ixleto.android.activities.idv.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.ixleto.android.R
import com.ixleto.android.models.Country
import com.ixleto.android.ui.theme.dimensions.LocalContentGap
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.textstyle.bodyXSmall

/**
 * Either list may be given, or both; when both are given the menu lists the countries first and
 * the reasons after them. The callbacks are optional, so a missing callback only skips the report,
 * and local state is still updated.
 */
@Composable
fun CustomDropdownMenu(
    customTextLabel: String,
    selectedCountryCode: String? = null,
    countryList: List<Country>? = null,
    onCountrySelected: ((String) -> Unit)? = null,
    reasonList: List<String>? = null,
    onReasonSelected: ((String) -> Unit)? = null
) {
    var expanded by remember { mutableStateOf(false) }
    // The remember block has no keys, so this lookup runs only on first composition. A later
    // change to selectedCountryCode or countryList does not change which country is selected. A
    // null list becomes empty, so no country is preselected.
    var selectedCountry by remember { mutableStateOf(getCountryByCode(selectedCountryCode?:"", countryList?: listOf())) }
    var selectedReason by remember { mutableStateOf("") }
    val interactionSource = remember { MutableInteractionSource() }
    // The label is empty until a country is selected, or when the selected country's name is
    // empty, and in that case the selected reason is used instead.
    val label = selectedCountry?.name ?: ""
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimensions.Ixrerex.ROW_PADDING),
        contentAlignment = Alignment.Center
    ) {

        // The card's own onClick flips expanded, so a second tap on the card closes the menu. The
        // clickable modifier passes indication = null, so that handler draws no ripple.
        OutlinedCard(
            onClick = { expanded  = !expanded },
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { expanded = true }
                )
                .height(Dimensions.Ixrerex.TEXT_HEIGHT)
                .border(
                    Dimensions.Thickness.S,
                    colorResource(id = R.color.ixrerex_subtext),
                    RoundedCornerShape(Dimensions.Thickness.ML)
                ),
            shape =  RoundedCornerShape(Dimensions.CornerRadius.XXS),
            colors = CardDefaults.outlinedCardColors(
                containerColor = Color.White,
                contentColor = colorResource(id = R.color.ixrerex_subtext)
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation =  Dimensions.Elevation.NO_ELEVATION
            ),

            ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Dimensions.Ixrerex.ROW_PADDING)
                    .height(Dimensions.Ixrerex.TEXT_WIDTH),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // A country name takes precedence over a reason. For example, if the user picks
                // "Canada" and then a reason, the card still shows "Canada" because label stays
                // non-empty. With neither selected, only the caption is shown in subtext colour.
                if (label.isNotEmpty()) {
                    ToggleOutlineCardLabel(customTextLabel,label)
                } else if(selectedReason.isNotEmpty()) {
                    ToggleOutlineCardLabel(customTextLabel,selectedReason)
                } else {
                    Text(
                        text =  customTextLabel,
                        color = colorResource(id = R.color.ixrerex_subtext),
                        textAlign = TextAlign.Start,
                        style = body
                    )
                }
                // The weighted spacer takes up all the leftover width, which pushes the chevron to
                // the right edge of the row.
                Spacer(modifier = Modifier.weight(1f))
                Icon(
                    painter = painterResource(id = R.drawable.chevron_down),
                    contentDescription = (stringResource(id = R.string.ixrerex_dropdown))
                )
            }
        }

        // The menu is a sibling of the card inside the Box, so it opens anchored to the field.
        // Tapping outside the menu calls onDismissRequest, which closes it without changing the
        // selection.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.fillMaxWidth(),
            containerColor = Color.White
        ) {
            if (!countryList.isNullOrEmpty()) {
                // Selecting a country stores the whole Country object for the label, closes the
                // menu and reports only its code, not its name.
                countryList.forEachIndexed { _, country ->
                    DropdownMenuItem(
                        text = { Text(
                            text = country.name,
                            color = colorResource(id = R.color.ixrerex_subtext),
                            textAlign = TextAlign.Start,
                            style = body
                        ) },
                        onClick = {
                            selectedCountry = country
                            expanded = false
                            onCountrySelected?.invoke(country.code)
                        },
                    )
                }
            }

            // Reason items are padded by the theme's horizontal content gap, which country items
            // do not get. Selecting one stores the text, closes the menu and reports the same
            // string.
            if (!reasonList.isNullOrEmpty()) {
                reasonList.forEachIndexed { _, reason ->
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = reason,
                                color = colorResource(id = R.color.ixrerex_subtext),
                                textAlign = TextAlign.Start,
                                style = body
                            )
                        },
                        onClick = {
                            selectedReason = reason
                            expanded = false
                            onReasonSelected?.invoke(selectedReason)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = LocalContentGap.current.dsContentGapHorizontalSize200)
                    )
                }
            }
        }
    }
}

/**
 * Scans the list in order, so if codes repeat the first match wins. It returns null when nothing
 * matches or the list is empty.
 */
private fun getCountryByCode(passengerSubmittedCoRCode: String, countryList: List<Country>): Country? {
    return countryList.firstOrNull { it.code == passengerSubmittedCoRCode }
}

/**
 * Stacks the caption in a small subtext style above the selected value, which uses the primary
 * text colour and a small top padding. CustomDropdownMenu uses it once something has been chosen.
 */
@Composable
fun ToggleOutlineCardLabel(label: String, selectedText: String) {
    Column(
        modifier = Modifier.background(Color.White),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            color = colorResource(id = R.color.ixrerex_subtext),
            textAlign = TextAlign.Start,
            style = bodyXSmall
        )
        Text(
            text = selectedText,
            modifier = Modifier.padding(top =  Dimensions.Padding.XS),
            color = colorResource(id = R.color.text_on_light_primary),
            textAlign = TextAlign.Start,
            style = body
        )
    }
}

@Preview(showBackground = true)
@Composable
fun ToggleCountryLabelPreview() {
    ToggleOutlineCardLabel(label = "Country of residence", selectedText = "United States")
}


/**
 * Because "US" is in the sample list, the field starts showing "United States". The caption is
 * empty, and the callback ignores the selected code.
 */
@Preview(showBackground = true)
@Composable
fun CountryDropdownMenuPreview() {
    val countries = listOf(
        Country().apply {
        code="US"
        name="United States"
        },
        Country().apply {
            code="CA"
            name="Canada"},
        Country().apply {
            code="MX"
            name="Mexico"
        }
    )

    CustomDropdownMenu("",selectedCountryCode = "US", countryList = countries, onCountrySelected = { country -> }
    )
}
