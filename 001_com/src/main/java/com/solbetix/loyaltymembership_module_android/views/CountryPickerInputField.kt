/*
 * Builds a country picker: a text field shows the chosen country's flag and name, and clicking it
 * opens a fully expanded modal bottom sheet that holds a scrollable radio list of countries.
 * CountryPickerInputField owns whether the sheet is shown and a remembered current country.
 * CountrySelector keeps its own pending choice, which changes on row or radio taps and is passed
 * upward only when Save is pressed. Save then records the country, calls the caller's callback and
 * hides the sheet, while the close button or a dismiss hides it without reporting anything.
 */
package com.solbetix.loyaltymembership_module_android.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solbetix.loyaltymembership_module_android.R
import com.solbetix.loyaltymembership_module_android.common.token.Padding
import com.solbetix.loyaltymembership_module_android.common.token.surfaceAccent1
import com.solbetix.loyaltymembership_module_android.common.token.surfaceDefault
import com.solbetix.loyaltymembership_module_android.common.token.surfaceNeutralSubtle
import com.solbetix.loyaltymembership_module_android.common.token.textIconDefault
import com.solbetix.loyaltymembership_module_android.common.token.textIconMuted
import com.solbetix.loyaltymembership_module_android.common.typography.FontTextStyles
import com.solbetix.loyaltymembership_module_android.common.util.CountryUtil
import com.solbetix.loyaltymembership_module_android.model.config.InputFieldConfig
import com.solbetix.loyaltymembership_module_android.model.signup.Country

import kotlinx.coroutines.launch

/**
 * Shows the field and, while showBottomSheet is true, the selector sheet, so opening and closing
 * the sheet is done by flipping that flag rather than by calling show or hide.
 */
@Composable
internal fun CountryPickerInputField(
    modifier: Modifier = Modifier,
    country: Country? = null,
    onCountrySelected: (Country) -> Unit
) {
    var showBottomSheet by remember { mutableStateOf(false) }
    // Seeded from country only on first composition, so a later change to the parameter does not
    // reset it. It is updated on Save and passed to CountrySelector, so reopening the sheet
    // preselects the last saved country.
    var currentCountry by remember { mutableStateOf(country) }

    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The displayed text is built from the country parameter, not currentCountry, so it
        // changes only when the caller passes a new country. With a null country the field is
        // empty; otherwise it reads flag, three spaces, then name.
        DefaultOutlinedTextField(
            Modifier.testTag("Country_Picker_Input_Field"),
            inputFieldConfig = InputFieldConfig(
                country?.let { it.flag + "   " + it.name } ?: "",
                stringResource(R.string.country_label),
                onClick = {
                    showBottomSheet = true
                }
            )
        )
    }

    if (showBottomSheet) {
        // Leaving composition when showBottomSheet turns false removes the sheet together with
        // CountrySelector's remembered state, so each opening starts with a fresh list and a fresh
        // pending choice.
        FullScreenModalBottomSheet(
            onDismissRequest = { showBottomSheet = false },

            content = {
                CountrySelector(
                    onCountrySelected = {
                        currentCountry = it
                        onCountrySelected(it)
                        showBottomSheet = false
                    },
                    country = currentCountry,
                    onCloseClick = {
                        showBottomSheet = false
                    }
                )
            }
        )
    }
}

/**
 * Wraps ModalBottomSheet so the caller supplies only a dismiss callback and the content. The sheet
 * is always fully expanded, and its content fills it on the surfaceDefault background, aligned to
 * the top start.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FullScreenModalBottomSheet(
    onDismissRequest: () -> Unit,
    content: @Composable () -> Unit
) {
    // skipPartiallyExpanded makes the sheet open straight to full height with no half-open stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        modifier = Modifier.testTag("Country_Picker_Modal")
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(surfaceDefault),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }
}


/**
 * Shows a spinner until the country list is loaded, then shows a header with a close button, the
 * radio list and a Save button. Taps only change tempSelectedCountry; onCountrySelected fires only
 * from Save, with whatever is pending at that moment.
 */
@Composable
internal fun CountrySelector(
    onCountrySelected: (Country) -> Unit,
    country: Country? = null,
    onCloseClick: () -> Unit
) {
    var countries by remember { mutableStateOf(emptyList<Country>()) }
    var isLoading by remember { mutableStateOf(true) }
    // Falls back to CountryUtil.defaultCountry when no country is given, so Save always has a
    // non-null country to report.
    var tempSelectedCountry by remember { mutableStateOf(country ?: CountryUtil.defaultCountry) }
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()


    // Runs once per entry into composition. It copies the list from CountryUtil and ends loading,
    // so the first frame shows the spinner.
    LaunchedEffect(Unit) {
        countries = CountryUtil.countries
        isLoading = false
    }

    if (isLoading) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator()
        }
    } else {
        Column(modifier = Modifier.fillMaxSize()) {
            Box(
                modifier = Modifier.height(66.dp),
                contentAlignment = Alignment.Center
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = Padding.size200)
                    ) {
                        Text(
                            stringResource(R.string.country_label),
                            color = textIconDefault,
                            style = FontTextStyles.displayXSmall
                        )
                    }
                    IconButton(
                        onClick = onCloseClick
                    ) {
                        Icon(Icons.Filled.Close, stringResource(R.string.cancel_label))
                    }
                }
            }

            LazyColumn(

                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f),
                state = listState
            ) {
                // The whole row is clickable as well as the radio button, and both set the same
                // pending choice.
                items(countries) { country ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                tempSelectedCountry = country
                            }
                            .padding(start = Padding.size200, end = Padding.size200)
                            .testTag(country.code + " " + country.name),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = country.flag + "   " + country.name,
                            color = textIconDefault,
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                        )

                        RadioButton(
                            selected = tempSelectedCountry == country,
                            onClick = {
                                tempSelectedCountry = country
                            },
                            colors = RadioButtonDefaults.colors(
                                selectedColor = textIconDefault,
                                unselectedColor = textIconMuted
                            )
                        )
                    }
                }
            }


            // Keyed on Unit, so it runs only the first time the list branch composes, after
            // loading ends, and not after later taps. indexOf returns -1 when the pending country
            // is not in the list, and then no scroll happens. If it is the fifth entry, index 4 is
            // scrolled to the top.
            LaunchedEffect(Unit) {
                    val index = countries.indexOf(tempSelectedCountry)
                    if (index >= 0) {
                        // The animation runs in the scope from rememberCoroutineScope, which is
                        // tied to CountrySelector's composition, rather than in the effect's own
                        // scope.
                        scope.launch {
                            listState.animateScrollToItem(index)
                        }

                    }

            }
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 1.dp,
                color = surfaceNeutralSubtle
            )

            // Reports the pending choice. Hiding the sheet is left to the caller's callback, as
            // CountryPickerInputField does.
            Button(
                onClick = {
                    onCountrySelected(tempSelectedCountry)
                },
                colors = ButtonDefaults.filledTonalButtonColors(
                    containerColor = surfaceAccent1
                ),
                modifier = Modifier.testTag("Save_Button")
                    .fillMaxWidth()
                    .background(surfaceDefault)
                    .padding(
                        start = Padding.size300,
                        top = Padding.size200,
                        end = Padding.size300,
                        bottom = Padding.size200
                    )
            ) {
                Text("Save")
            }

        }
    }
}

/**
 * Preview of the selector alone with the default country preselected and callbacks that do
 * nothing. It first renders the loading spinner until the effect runs.
 */
@Preview(showBackground = true)
@Composable
fun PreviewCountrySelector() {
    CountrySelector(
        onCountrySelected = {

        },
        country = CountryUtil.defaultCountry,
        onCloseClick = {}
    )

}
