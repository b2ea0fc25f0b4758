/*
 * Draws a full-height sheet for picking a city or airport: a title, a search field and a divider,
 * then either the nearby airport and recent searches when the query is blank, or the search
 * results, an error or a no-match message when it is not. Every value shown comes from the
 * caller's CitySearchSheetState, and the sheet only reports back through three callbacks: query
 * edits, the chosen option and dismissal. Each option goes through CityResultGroup, which lays out
 * a parent row and its indented child rows, and each row bolds the parts of its label that match
 * the query using highlightMatch.
 */
package com.ixleto.android.booking.sheets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixleto.android.R
import com.ixleto.android.booking.models.CitySearchSheetState
import com.ixleto.android.booking.proxies.CityOption
import com.ixleto.android.booking.utilities.currentThemeColors
import com.ixleto.android.booking.utilities.currentThemeTypography
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.BasicTokens.ColorTokens
import com.ixleto.android.theme.models.BasicTokens.TypographyTokens
import com.ixleto.android.ui.theme.dimensions.LocalPadding

@Composable
fun CitySearchSheet(
    colors: ColorTokens,
    show: Boolean,
    state: CitySearchSheetState,
    onQueryChange: (String) -> Unit,
    onSelect: (CityOption) -> Unit,
    onDismissRequest: () -> Unit
) {
    val typography = currentThemeTypography()
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    // Keyed on show, so this runs again each time show changes, but it acts only when show turns
    // true: it moves focus to the search field and asks for the keyboard, so the user can type as
    // soon as the sheet opens.
    LaunchedEffect(show) {
        if (show) {
            focusRequester.requestFocus()
            keyboardController?.show()
        }
    }

    FlightSearchModalSheet(
        colors = colors,
        modifier = Modifier.fillMaxHeight(1f),
        state = FlightSearchModalState(state.title, show, onDismissRequest, false),
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.spacedBy(LocalPadding.current.dsPaddingGapSize100)
            ) {
                CitySearchTitle(
                    title = state.title,
                    typography = typography,
                    colors = colors
                )
                // The field holds no text of its own; it displays state.query, so an edit appears
                // only after the caller feeds the new value back through state.
                CitySearchInputField(
                    typography = typography,
                    colors = colors,
                    focusRequester = focusRequester,
                    query = state.query,
                    onQueryChange = onQueryChange,
                    onClear = { onQueryChange("") }
                )
                Divider(color = colors.border.subtle)

                // isBlank also counts whitespace-only queries, so typing only spaces still shows
                // the nearby airport and recent searches rather than results.
                if (state.query.isBlank()) {
                    CitySearchBlankQuerySection(
                        nearbyAirport = state.nearbyAirport,
                        recent = state.recent,
                        colors = colors,
                        typography = typography,
                        query = state.query,
                        onSelect = onSelect
                    )
                } else {
                    CitySearchQueryingSection(
                        list = state.results,
                        isSearching = state.isSearching,
                        errorMessage = state.errorMessage,
                        colors = colors,
                        typography = typography,
                        query = state.query,
                        onSelect = onSelect
                    )
                }
            }
        }
    )
}

@Composable
private fun ColumnScope.CitySearchQueryingSection(
    typography: TypographyTokens = currentThemeTypography(),
    errorMessage: String?,
    list: List<CityOption>,
    isSearching: Boolean,
    colors: ColorTokens,
    query: String,
    onSelect: (CityOption) -> Unit
) {
    // The branches are checked in order, so a non-null errorMessage hides any results. A list
    // shows while results exist or a search is running; if the search is running and the list is
    // empty, the list area stays empty with no message. The no-match text appears only when there
    // are no results, the search is idle and there is no error.
    when {
        errorMessage != null -> CitySearchError(
            errorMessage = errorMessage,
            typography = typography,
        )
        list.isNotEmpty() || isSearching -> {
            // weight(1f) gives the list whatever height the title, field and divider leave in the
            // parent Column, so only the list scrolls.
            LazyColumn(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                items(list) { option ->
                    CityResultGroup(typography, colors, option, query = query, onSelect = onSelect)
                }
            }
        }
        else -> {
            CitySearchError(
                errorMessage = stringResource(R.string.book_trip_native_city_no_matching_airports),
                typography = typography,
            )
        }
    }
}

@Composable
private fun ColumnScope.CitySearchBlankQuerySection(
    typography: TypographyTokens = currentThemeTypography(),
    nearbyAirport: CityOption?,
    recent: List<CityOption>,
    colors: ColorTokens,
    query: String,
    onSelect: (CityOption) -> Unit
) {
    // The nearby airport sits above the recent-searches heading and outside the lazy list, so it
    // stays put while the recent entries scroll.
    if (nearbyAirport != null) {
        CitySearchNearbyAirportSection(
            typography = typography,
            colors = colors,
            option = nearbyAirport,
            query = query,
            onSelect = onSelect
        )
    }
    Text(
        text = stringResource(R.string.book_trip_native_city_recent_searches),
        modifier = Modifier.padding(top = LocalPadding.current.dsPaddingTopSize100),
        style = TextStyle().applyTypography(typography.bodySm),
        color = colors.textAndIcon.muted
    )
    // An empty recent list gets a fixed message in place of the list; the heading above is shown
    // in both cases.
    if(recent.isEmpty()) {
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = stringResource(R.string.book_trip_native_city_no_recent_searches),
                style = TextStyle().applyTypography(typography.bodyDefault),
                color = colors.textAndIcon.muted
            )
        }
    } else {
        CitySearchRecentSearchSection(
            typography = typography,
            list = recent,
            colors = colors,
            query = query,
            onSelect = onSelect
        )
    }
}

@Composable
private fun ColumnScope.CitySearchRecentSearchSection(
    typography: TypographyTokens = currentThemeTypography(),
    list: List<CityOption>,
    colors: ColorTokens,
    query: String,
    onSelect: (CityOption) -> Unit
) {
    // As with the results list, the weight lets this list take the rest of the sheet's height
    // below the nearby airport and heading.
    LazyColumn(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        items(list) { option ->
            CityResultGroup(typography, colors, option, query = query, onSelect = onSelect)
        }
    }
}

@Composable
private fun CitySearchNearbyAirportSection(
    typography: TypographyTokens,
    colors: ColorTokens = currentThemeColors(),
    option: CityOption,
    query: String = "",
    onSelect: (CityOption) -> Unit = {}
) {
    Text(
        text = stringResource(R.string.book_trip_native_city_nearby_airport),
        modifier = Modifier.padding(top = LocalPadding.current.dsPaddingTopSize200),
        style = TextStyle().applyTypography(typography.bodySm),
        color = colors.textAndIcon.muted
    )
    // Going through CityResultGroup means the nearby airport also lists its child options as
    // indented rows.
    CityResultGroup(typography, colors, option, query = query, onSelect = onSelect)
}

@Composable
private fun CitySearchTitle(
    title: String,
    colors: ColorTokens,
    typography: TypographyTokens = currentThemeTypography()
) {
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(top = 8.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(
            text = title,
            style = TextStyle().applyTypography(typography.headingXs),
            color = colors.textAndIcon.standard,
        )
    }
}

@Composable
private fun CitySearchInputField(
    typography: TypographyTokens = currentThemeTypography(),
    colors: ColorTokens,
    query: String,
    onQueryChange: (String) -> Unit,
    onClear: () -> Unit,
    focusRequester: FocusRequester
) {
    val inputPlaceholder = stringResource(R.string.book_trip_native_city_search_placeholder)
    BasicTextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(focusRequester)
            .semantics { contentDescription = inputPlaceholder },
        textStyle = TextStyle().applyTypography(typography.bodyDefault).copy(color = colors.textAndIcon.standard),
        singleLine = true,
        decorationBox = { innerTextField ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(modifier = Modifier.weight(1f)) {
                    // Placeholder is shown only while nothing has been typed
                    if (query.isEmpty()) {
                        Text(
                            text = inputPlaceholder,
                            style = TextStyle().applyTypography(typography.bodyDefault),
                            color = colors.textAndIcon.muted
                        )
                    }
                    innerTextField()
                }
                if (query.isNotEmpty()) {
                    Icon(
                        imageVector = Icons.Filled.Close,
                        contentDescription = null,
                        modifier = Modifier.clickable { onClear() },
                        tint = colors.textAndIcon.muted
                    )
                }
            }
        }
    )
}

@Composable
private fun CitySearchError(
    errorMessage: String,
    typography: TypographyTokens = currentThemeTypography()
) {
    // The text color comes from the current theme rather than from the colors passed to the sheet,
    // so the two can differ if the caller passes other tokens.
    val colors = currentThemeColors()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            text = errorMessage,
            modifier = Modifier.padding(top = LocalPadding.current.dsPaddingTopSize200),
            style = TextStyle().applyTypography(typography.bodyDefault),
            color = colors.textAndIcon.standard,
        )
    }
}

@Composable
internal fun CityResultGroup(
    typography: TypographyTokens = currentThemeTypography(),
    colors: ColorTokens,
    option: CityOption,
    query: String,
    onSelect: (CityOption) -> Unit
) {
    // The parent option gets the pin icon only when it has children; every child row gets the
    // plane icon and a 24 dp indent. Each row passes its own option to onSelect, so tapping a
    // child selects that child, not its parent.
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        CityResultRow(
            typography,
            colors,
            query = query,
            option = option,
            hasPin = option.children.isNotEmpty(),
            onSelect = onSelect
        )
        if (option.children.isNotEmpty()) {
            for (child in option.children) {
                CityResultRow(
                    typography,
                    colors,
                    query = query,
                    option = child,
                    hasPin = false,
                    indent = 24.dp,
                    onSelect = onSelect
                )
            }
        }
    }
}

@Composable
private fun CityResultRow(
    typography: TypographyTokens = currentThemeTypography(),
    colors: ColorTokens,
    option: CityOption,
    query: String,
    hasPin: Boolean,
    indent: Dp = 0.dp,
    onSelect: (CityOption) -> Unit,
) {
    // Keyed on label and query, so the highlighted text is rebuilt only when either one changes
    // rather than on every recomposition.
    val rowName = remember(option.displayLabel, query) {
        highlightMatch(option.displayLabel, query)
    }

    // The option's label is filled into the string resource, giving each row its own spoken label
    // for accessibility services.
    val rowContentDescription = stringResource(R.string.book_trip_native_city_select, option.displayLabel)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = indent)
            .semantics(mergeDescendants = false) {
                role = Role.Button
                contentDescription = rowContentDescription
            }
            .clickable { onSelect(option) }
            .padding(vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Icon(
            painter = painterResource(id = if (hasPin) R.drawable.ic_pin_location else R.drawable.ic_plane),
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = colors.textAndIcon.muted
        )
        Text(
            text = rowName,
            style = TextStyle().applyTypography(typography.bodyDefault),
            fontWeight = FontWeight.Medium,
            color = colors.textAndIcon.standard
        )
    }
}

/** Bolds every case-insensitive occurrence of [query] within [text]. */
private fun highlightMatch(text: String, query: String): AnnotatedString {
    // A blank query returns the label unstyled, which also keeps the loop below from searching for
    // whitespace.
    if (query.isBlank()) return AnnotatedString(text)

    return buildAnnotatedString {
        var start = 0
        // Matches are searched ignoring case in the original text, and the slices are taken from it,
        // so the displayed casing is kept. For example, "Seattle" with query "AT" yields
        // "Se", a bold "at", then "tle".
        var index = text.indexOf(query, ignoreCase = true)

        // Each pass adds the plain text before the match, then the match in bold, then moves start
        // past it. For "Atlanta" with query "a": the match at 0 adds a bold "A"; the match at 3
        // adds "tl" and a bold "a"; the match at 6 adds "nt" and a bold "a"; start becomes 7 and
        // the search then returns -1.
        while (index >= 0) {
            if (start < index) append(text.substring(start, index))
            pushStyle(SpanStyle(fontWeight = FontWeight.Bold))
            append(text.substring(index, index + query.length))
            pop()
            // The search resumes after the end of the previous match, so matches never overlap.
            // With "aaa" and query "aa", only the first two letters are bolded. Because the query
            // is not blank it has at least one character, so start always moves forward and the
            // loop ends.
            start = index + query.length
            index = text.indexOf(query, start, ignoreCase = true)
        }
        // This adds any text after the last match; when the label ends with a match, start equals
        // the length and nothing is added.
        if (start < text.length) append(text.substring(start))
    }
}
