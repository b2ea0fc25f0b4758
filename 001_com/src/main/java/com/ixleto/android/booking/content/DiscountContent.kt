/*
 * Builds the discount-code section of a booking form in Compose: a tappable info summary, the code
 * input with its validation messages, and a bottom sheet that either explains discount codes or
 * shows a campaign memo fetched from the booking server. A tap on the summary goes through
 * handleDiscountInfoClick, which opens the sheet and, for a non-blank code whose memo is not
 * already loaded, posts the code to the memo endpoint through fetchDiscountMemo. Results come back
 * as DiscountMemoState values written into state held by DiscountContent. DiscountDetailsSheet
 * then picks loading, HTML memo or static fallback content from that state. The file-level job map
 * keeps one tracked fetch per coroutine scope, and each new tap cancels the previous one before
 * doing anything else.
 */
package com.ixleto.android.booking.content

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.widget.TextView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.isUnspecified
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import com.ixleto.android.R
import com.ixleto.android.booking.sheets.FlightSearchModalSheet
import com.ixleto.android.booking.sheets.FlightSearchModalState
import com.ixleto.android.booking.utilities.buildAppUserAgent
import com.ixleto.android.booking.utilities.currentThemeTypography
import com.ixleto.android.booking.utilities.getBookingUrl
import com.ixleto.android.booking.utilities.isInternetAvailable
import com.ixleto.android.network.provideHttpClient
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.ui.theme.dimensions.LocalPadding
import java.security.cert.CertPathValidatorException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.util.WeakHashMap

/**
 * Key that links the placeholder appended to the summary text with the icon in the inline content
 * map; both sides must use this same value or the icon is not drawn.
 */
private const val DISCOUNT_INFO_ICON_ID = "icon"

// The latest memo request per scope; a newer tap cancels the older one so it can't overwrite state.
private val discountMemoJobs = WeakHashMap<CoroutineScope, Job>()

/**
 * Renders the discount code input section.
 *
 * This block contains the info link for discount codes, a text input field for
 * entering the code, validation errors/helper hints, and hosts a bottom
 * sheet that fetches, parses, and presents the discount memo.
 *
 * @param colors System colors tokens configured for the current brand theme.
 * @param value The current text input value for the discount code.
 * @param onValueChange Callback triggered when the user modifies the discount code text.
 * @param errorMessage Optional message to display if the discount code fails validation.
 * @param helperText Optional descriptive information or hint about the discount code format.
 */
@Composable
public fun DiscountContent(
    colors: BasicTokens.ColorTokens,
    value: String,
    onValueChange: (String) -> Unit,
    errorMessage: String? = null,
    helperText: String? = null,
) {
    // Only the info link sets this to true and only the sheet's dismiss callback sets it back, so
    // the sheet stays open across memo state changes.
    var showBottomSheet by remember { mutableStateOf(false) }
    // Holds the outcome of the latest memo request; it starts as Idle, which makes the sheet show
    // the static fallback text.
    var discountMemoState by remember { mutableStateOf<DiscountMemoState>(DiscountMemoState.Idle) }
    // The trimmed code behind the current memo state, compared on the next tap so the same loaded
    // code is not fetched twice.
    var lastRequestedDiscountCode by remember { mutableStateOf("") }
    val typography = currentThemeTypography()
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Keyed on the context, so the user agent string is rebuilt only when the context changes, not
    // on every recomposition.
    val appUserAgent = remember(context) { buildAppUserAgent(context) }
    val keyboardController = LocalSoftwareKeyboardController.current
    val discountInteractionSource = remember { MutableInteractionSource() }
    // Focus state drives the field's label size, which shrinks while the field is focused or holds
    // text.
    val isDiscountFocused by discountInteractionSource.collectIsFocusedAsState()
    // Either a non-blank error or a non-blank helper text puts the field into its error look with
    // the trailing error icon.
    val hasDiscountValidationIssue = !errorMessage.isNullOrBlank() || !helperText.isNullOrBlank()
    // Resolved here in composition because handleDiscountInfoClick runs from a click callback,
    // where stringResource cannot be called.
    val offlineErrorMessage = stringResource(id = R.string.book_trip_native_offline_error)

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The state values are read when the link is tapped, so handleDiscountInfoClick compares
        // against the current memo state and last requested code; setters are passed as lambdas
        // because it cannot write Compose state directly.
        DiscountSummaryLink(
            colors = colors,
            typography = typography,
            onClick = {
                handleDiscountInfoClick(
                    context = context,
                    memoState = discountMemoState,
                    scope = coroutineScope,
                    discountInfoState = DiscountInfoState(
                        onMemoStateChange = { state -> discountMemoState = state },
                        onLastRequestedCodeChange = { code -> lastRequestedDiscountCode = code },
                        onShowBottomSheet = { showBottomSheet = true },
                        lastRequestedCode = lastRequestedDiscountCode,
                        value = value,
                        userAgent = appUserAgent,
                        offlineErrorMessage = offlineErrorMessage,
                    ),
                )
            },
        )

        DiscountCodeField(
            colors = colors,
            value = value,
            onValueChange = onValueChange,
            isError = hasDiscountValidationIssue,
            source = discountInteractionSource,
            isFocused = isDiscountFocused,
            onImeDone = { keyboardController?.hide() },
        )

        DiscountValidationMessages(
            colors = colors,
            typography = typography,
            errorMessage = errorMessage,
            helperText = helperText,
        )
    }

    // Placed after the Column rather than inside it, so the sheet's visibility does not affect the
    // section's layout; it shows whatever the memo state currently holds.
    DiscountDetailsSheet(
        isVisible = showBottomSheet,
        onDismiss = { showBottomSheet = false },
        colors = colors,
        typography = typography,
        state = discountMemoState,
    )
}

/**
 * Renders the discount info summary text with an inline info icon, clickable as a link.
 *
 * @param colors System colors tokens configured for the current brand theme.
 * @param typography System typography tokens configured for the current brand theme.
 * @param onClick Callback triggered when the link is pressed.
 */
@Composable
private fun DiscountSummaryLink(
    colors: BasicTokens.ColorTokens,
    typography: BasicTokens.TypographyTokens,
    onClick: () -> Unit,
) {
    val summaryText = stringResource(id = R.string.book_trip_native_discount_info_summary)
    // The trailing space separates the summary text from the inline icon placeholder.
    val annotatedSummary = buildAnnotatedString {
        append(summaryText)
        append(" ")
        appendInlineContent(DISCOUNT_INFO_ICON_ID)
    }

    val summarySize = 16.sp
    // The placeholder is a 16sp square centered on the text line, so the icon scales with the
    // user's font size like the text around it.
    val inlineContent = mapOf(
        DISCOUNT_INFO_ICON_ID to InlineTextContent(
            placeholder = Placeholder(
                width = summarySize,
                height = summarySize,
                placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
            ),
        ) {
            Icon(
                imageVector = Icons.Outlined.Info,
                contentDescription = stringResource(
                    id = R.string.book_trip_native_discount_more_details,
                ),
                tint = colors.textAndIcon.linkStandard,
            )
        },
    )

    Row(verticalAlignment = Alignment.CenterVertically) {
        // The click modifier covers the whole text including the icon, so tapping either one opens
        // the sheet.
        Text(
            modifier = Modifier.clickable(onClick = onClick),
            text = annotatedSummary,
            inlineContent = inlineContent,
            style = applyTypography(TextStyle(), typography.bodySm),
            color = colors.textAndIcon.muted,
        )
    }
}

/**
 * Renders the OutlinedTextField for the text entry of the discount code.
 *
 * @param colors System colors tokens configured for the current brand theme.
 * @param value The current text input value.
 * @param onValueChange Callback triggered on text changes.
 * @param isError True if the input component should render in error/highlight red states.
 * @param source Interaction source for observing input focus.
 * @param isFocused True if the input field is currently focused.
 * @param onImeDone Callback triggered when the user presses done/enter on keyboard.
 */
@Composable
private fun DiscountCodeField(
    colors: BasicTokens.ColorTokens,
    value: String,
    onValueChange: (String) -> Unit,
    isError: Boolean,
    source: MutableInteractionSource,
    isFocused: Boolean,
    onImeDone: () -> Unit,
) {
    val typography = currentThemeTypography()
    // The label is small while the field is focused or has text and full size only when it is
    // empty and unfocused, in step with the floating label of the outlined field.
    val discountLabelStyle = if (isFocused || value.isNotEmpty()) {
        applyTypography(TextStyle(), typography.bodyXs)
    } else {
        applyTypography(TextStyle(), typography.bodyDefault)
    }
    val focusManager = LocalFocusManager.current

    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = LocalPadding.current.dsPaddingTopSize200),
        textStyle = applyTypography(TextStyle(), typography.bodyDefault),
        label = {
            Text(
                text = stringResource(id = R.string.book_trip_native_discount_code_label),
                style = discountLabelStyle,
            )
        },
        placeholder = {
            Text(
                text = stringResource(id = R.string.book_trip_native_discount_code_placeholder),
                style = applyTypography(TextStyle(), typography.bodyDefault),
            )
        },
        trailingIcon = if (isError) {
            {
                // Shown only when isError is true; a null trailing icon leaves no reserved space
                // at the end of the field.
                Icon(
                    imageVector = Icons.Filled.Error,
                    contentDescription = stringResource(
                        id = R.string.book_trip_native_discount_code_error,
                    ),
                    tint = colors.status.error,
                )
            }
        } else {
            null
        },
        isError = isError,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(
            onDone = {
                onImeDone()
                focusManager.clearFocus()
            },
        ),
        singleLine = true,
        maxLines = 1,
        interactionSource = source,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = colors.textAndIcon.standard,
            unfocusedTextColor = if (value.isNotEmpty()) {
                colors.textAndIcon.standard
            } else {
                colors.textAndIcon.muted
            },
            errorTextColor = colors.textAndIcon.standard,
            cursorColor = colors.textAndIcon.standard,
            errorCursorColor = colors.status.error,
            focusedBorderColor = colors.border.bold,
            unfocusedBorderColor = colors.border.bold,
            errorBorderColor = colors.status.error,
            focusedLabelColor = colors.textAndIcon.muted,
            unfocusedLabelColor = colors.textAndIcon.muted,
            errorLabelColor = colors.status.error,
        ),
    )
}

/**
 * Renders text messages describing the validation status of the code entry.
 *
 * @param colors System colors tokens configured for the current brand theme.
 * @param typography System typography tokens configured for the current brand theme.
 * @param errorMessage Optional error message string.
 * @param helperText Optional helpful hint string.
 */
@Composable
private fun DiscountValidationMessages(
    colors: BasicTokens.ColorTokens,
    typography: BasicTokens.TypographyTokens,
    errorMessage: String?,
    helperText: String?,
) {
    // Blank strings count as absent, so an error message of only whitespace renders nothing, the
    // same rule used for the isError flag upstream.
    if (!errorMessage.isNullOrBlank()) {
        Text(
            modifier = Modifier.padding(
                start = LocalPadding.current.dsPaddingLeftSize100,
                top = LocalPadding.current.dsPaddingTopSize100,
            ),
            text = errorMessage,
            style = applyTypography(TextStyle(), typography.bodyDefault),
            color = colors.status.error,
            fontWeight = FontWeight.Medium,
        )
    }

    // The helper text is drawn in the error color when it is the only message and in the muted
    // color when an error message is shown above it.
    if (!helperText.isNullOrBlank()) {
        Text(
            modifier = Modifier.padding(
                start = LocalPadding.current.dsPaddingLeftSize100,
                top = LocalPadding.current.dsPaddingTopSize50,
            ),
            text = helperText,
            style = applyTypography(TextStyle(), typography.bodySm),
            color = if (errorMessage.isNullOrBlank()) {
                colors.status.error
            } else {
                colors.textAndIcon.muted
            },
        )
    }
}

/**
 * Renders the details modal sheet containing loading indicators, terms texts, or memo terms.
 *
 * Toggles based on the [state] of the memo fetch operation.
 */
@Composable
private fun DiscountDetailsSheet(
    isVisible: Boolean,
    onDismiss: () -> Unit,
    colors: BasicTokens.ColorTokens,
    typography: BasicTokens.TypographyTokens,
    state: DiscountMemoState,
) {
    val defaultTextStyle = applyTypography(TextStyle(), typography.bodyDefault)
    val hashTextStyle = applyTypography(TextStyle(), typography.heading2xs)
    // States other than Loaded fall back to an all-null response, so every later check treats them
    // as having no memo.
    val response = (state as? DiscountMemoState.Loaded)?.response ?: DiscountMemoResponse(null, null, null)
    // Memo content counts only when status is exactly 1 and the HTML is non-blank; for example,
    // status 0 with a memo, or status 1 with an empty memo, both lead to the fallback text.
    val hasMemoContent = response.status == 1 && !response.memoHtml.isNullOrBlank()
    // The terms-and-conditions title needs both a usable memo and a non-blank campaign name; a
    // memo without a campaign name keeps the generic discount codes title.
    val usesMemoTitle = hasMemoContent && !response.campaignName.isNullOrBlank()
    val sheetTitleResId = if (usesMemoTitle) {
        R.string.book_trip_native_discount_terms_and_conditions
    } else {
        R.string.book_trip_native_discount_discount_codes
    }
    val discountSubTitle = if (usesMemoTitle) {
        response.campaignName.orEmpty()
    } else {
        stringResource(R.string.book_trip_native_discount_sheet_title)
    }

    FlightSearchModalSheet(
        colors = colors,
        state = FlightSearchModalState(
            title = stringResource(R.string.book_trip_native_discount_sheet_title),
            show = isVisible,
            onDismissRequest = onDismiss,
            showHeader = false,
        ),
    ) {
        val scrollState = rememberScrollState()
        Column(modifier = Modifier.fillMaxHeight()) {
            // The visible title row and its spinner are drawn here in the sheet content, outside
            // the scrolling column, so they stay fixed while the body scrolls.
            DiscountSheetHeader(
                title = stringResource(id = sheetTitleResId),
                colors = colors,
                typography = typography,
                isLoading = state is DiscountMemoState.Loading,
            )

            // The weight gives the body the height left under the header, and verticalScroll lets
            // a long memo or the fallback sections scroll inside that space.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(scrollState)
                    .padding(vertical = LocalPadding.current.dsPaddingVerticalSize200),
                verticalArrangement = Arrangement.spacedBy(LocalPadding.current.dsPaddingGapSize200),
                horizontalAlignment = Alignment.Start,
            ) {
                DiscountSheetBody(
                    state = state,
                    colors = colors,
                    style = defaultTextStyle,
                    headingStyle = hashTextStyle,
                    memoHtml = response.memoHtml.orEmpty(),
                    hasMemo = hasMemoContent,
                    subTitle = discountSubTitle,
                )
            }
        }
    }
}

/**
 * Shows the sheet title with a small spinner on its right while the memo is loading; the weighted
 * title takes the remaining width, so the spinner never pushes it off the row.
 */
@Composable
private fun DiscountSheetHeader(
    title: String,
    colors: BasicTokens.ColorTokens,
    typography: BasicTokens.TypographyTokens,
    isLoading: Boolean,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = LocalPadding.current.dsPaddingVerticalSize100),
        horizontalArrangement = Arrangement.spacedBy(LocalPadding.current.dsPaddingGapSize150),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            modifier = Modifier.weight(1f),
            text = title,
            style = applyTypography(TextStyle(), typography.headingXs),
            color = colors.textAndIcon.standard,
        )

        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(end = LocalPadding.current.dsPaddingGapSize150)
                    .align(Alignment.CenterVertically)
                    .size(18.dp),
                color = colors.brand.primary,
                strokeWidth = 2.dp,
            )
        }
    }
}

/**
 * Chooses the body in a fixed order: Loading wins even if older memo data exists, then a usable
 * memo is shown as HTML, and every other case, Idle and Error included, shows the static fallback
 * sections.
 */
@Composable
private fun DiscountSheetBody(
    state: DiscountMemoState,
    colors: BasicTokens.ColorTokens,
    style: TextStyle,
    headingStyle: TextStyle,
    memoHtml: String,
    hasMemo: Boolean,
    subTitle: String,
) {
    when {
        state is DiscountMemoState.Loading -> {
            DiscountLoadingState(colors = colors, style = style)
        }

        hasMemo -> {
            HtmlMemoText(
                html = memoHtml,
                style = style,
                color = colors.textAndIcon.standard,
            )
        }

        else -> {
            DiscountFallbackContent(
                colors = colors,
                style = style,
                headingStyle = headingStyle,
                subTitle = subTitle,
            )
        }
    }
}

/**
 * Spinner with a short loading caption; it appears in the body while the header shows its own
 * spinner at the same time.
 */
@Composable
private fun DiscountLoadingState(
    colors: BasicTokens.ColorTokens,
    style: TextStyle,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(LocalPadding.current.dsPaddingGapSize150),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(18.dp),
            color = colors.brand.primary,
            strokeWidth = 2.dp,
        )
        Text(
            text = stringResource(id = R.string.book_trip_native_discount_loading_details),
            style = style,
            color = colors.textAndIcon.muted,
        )
    }
}

/**
 * Static explanation of discount codes built only from string resources, in four sections: an
 * intro headed by the subtitle, where to find codes, how to use them, and general rules with a
 * closing note.
 */
@Composable
private fun DiscountFallbackContent(
    colors: BasicTokens.ColorTokens,
    style: TextStyle,
    headingStyle: TextStyle,
    subTitle: String,
) {
    val infoParagraphs = listOf(
        stringResource(id = R.string.book_trip_native_discount_info_paragraph_1),
        stringResource(id = R.string.book_trip_native_discount_info_paragraph_2),
        stringResource(id = R.string.book_trip_native_discount_info_paragraph_3),
    )

    DiscountTextSection(
        title = subTitle,
        style = style,
        headingStyle = headingStyle,
        colors = colors,
        lines = infoParagraphs,
    )

    DiscountTextSection(
        title = stringResource(id = R.string.book_trip_native_discount_where_to_find_title),
        style = style,
        headingStyle = headingStyle,
        colors = colors,
        lines = listOf(
            stringResource(id = R.string.book_trip_native_discount_where_to_find_body),
        ),
        modifier = Modifier.padding(top = LocalPadding.current.dsPaddingTopSize100),
    )

    DiscountBulletSection(
        title = stringResource(id = R.string.book_trip_native_discount_how_to_use_title),
        style = style,
        headingStyle = headingStyle,
        colors = colors,
        items = listOf(
            stringResource(id = R.string.book_trip_native_discount_how_to_use_bullet_1),
            stringResource(id = R.string.book_trip_native_discount_how_to_use_bullet_2),
        ),
    )

    DiscountBulletSection(
        title = stringResource(id = R.string.book_trip_native_discount_general_rules_title),
        style = style,
        headingStyle = headingStyle,
        colors = colors,
        items = listOf(
            stringResource(id = R.string.book_trip_native_discount_general_rules_bullet_1),
            stringResource(id = R.string.book_trip_native_discount_general_rules_bullet_2),
            stringResource(id = R.string.book_trip_native_discount_general_rules_bullet_3),
            stringResource(id = R.string.book_trip_native_discount_general_rules_bullet_4),
            stringResource(id = R.string.book_trip_native_discount_general_rules_bullet_5),
            stringResource(id = R.string.book_trip_native_discount_general_rules_bullet_6),
        ),
        note = stringResource(id = R.string.book_trip_native_discount_general_rules_note),
    )
}

/**
 * Heading followed by plain paragraphs; the modifier parameter goes only to the heading Text, so
 * the top padding passed for the second section offsets the heading, not the paragraphs.
 */
@Composable
private fun DiscountTextSection(
    title: String,
    style: TextStyle,
    headingStyle: TextStyle,
    colors: BasicTokens.ColorTokens,
    lines: List<String>,
    modifier: Modifier = Modifier,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(LocalPadding.current.dsPaddingGapSize100),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            style = headingStyle,
            color = colors.textAndIcon.standard,
            modifier = modifier,
        )

        // Each line becomes its own Text, so the column spacing separates paragraphs.
        lines.forEach { line ->
            Text(
                text = line,
                style = style,
                color = colors.textAndIcon.standard,
            )
        }
    }
}

/**
 * Heading followed by one bullet row per item and an optional trailing note; an empty item list
 * leaves only the heading and note.
 */
@Composable
private fun DiscountBulletSection(
    title: String,
    style: TextStyle,
    headingStyle: TextStyle,
    colors: BasicTokens.ColorTokens,
    items: List<String>,
    note: String? = null,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(LocalPadding.current.dsPaddingGapSize100),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            style = headingStyle,
            color = colors.textAndIcon.standard,
        )

        items.forEach { item ->
            DiscountBulletRow(
                text = item,
                style = style,
                colors = colors,
            )
        }

        // Only a null note is skipped; an empty string still adds a Text and its column spacing.
        if (note != null) {
            Text(
                text = note,
                style = style,
                color = colors.textAndIcon.standard,
            )
        }
    }
}

/**
 * One bullet line: the bullet glyph comes from a string resource, and the weighted text beside it
 * takes the rest of the width, so wrapped lines stay aligned after the glyph instead of under it.
 */
@Composable
private fun DiscountBulletRow(
    text: String,
    style: TextStyle,
    colors: BasicTokens.ColorTokens,
) {
    Row(
        modifier = Modifier.padding(vertical = LocalPadding.current.dsPaddingVerticalSize100),
        horizontalArrangement = Arrangement.spacedBy(LocalPadding.current.dsPaddingGapSize100),
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = stringResource(id = R.string.upgrade_to_fc_term_bullet),
            style = style,
            color = colors.textAndIcon.standard,
        )
        Text(
            modifier = Modifier.weight(1f),
            text = text,
            style = style,
            color = colors.textAndIcon.standard,
        )
    }
}

/**
 * Handles a tap on the discount info link.
 *
 * Shows the sheet, validates client network status, and triggers the memo fetch
 * if an active connection is present and the memo for this code is not already loaded.
 *
 * @param context Current context to check network and load details.
 * @param memoState Current memo state.
 * @param scope Coroutine scope for memo processing.
 * @param discountInfoState Current configuration state values for information dialogs.
 */
fun handleDiscountInfoClick(
    context: Context,
    memoState: DiscountMemoState,
    scope: CoroutineScope,
    discountInfoState: DiscountInfoState,
) {
    // Trimmed so that, for example, " SAVE10 " and "SAVE10" count as the same code for the repeat
    // check and are sent to the server in the same form.
    val normalizedDiscountCode = discountInfoState.value.trim()
    // Cancels and drops the previous fetch for this scope before anything else, so a slow older
    // request cannot later overwrite the state set by this tap.
    discountMemoJobs.remove(scope)?.cancel()
    // The sheet opens on every tap, even for a blank code or when offline, so the user always sees
    // either the fallback text or the result.
    discountInfoState.onShowBottomSheet()

    // With no code there is nothing to fetch: the state goes back to Idle for the fallback text,
    // and the last code is cleared so the next non-blank code always fetches.
    if (normalizedDiscountCode.isBlank()) {
        discountInfoState.onMemoStateChange(DiscountMemoState.Idle)
        discountInfoState.onLastRequestedCodeChange("")
        return
    }
    // Stops here when the same code already has a loaded memo, so the sheet shows the cached
    // result without a new request.
    if (
        !shouldFetchDiscountMemo(
            normalizedDiscountCode,
            discountInfoState.lastRequestedCode,
            memoState,
        )
    ) {
        return
    }

    // Recorded before the connectivity check; an offline tap leaves an Error state, so a later tap
    // with the same code still refetches because the state is not Loaded.
    discountInfoState.onLastRequestedCodeChange(normalizedDiscountCode)
    if (!isInternetAvailable(context)) {
        discountInfoState.onMemoStateChange(
            DiscountMemoState.Error(discountInfoState.offlineErrorMessage),
        )
        return
    }

    // Set before launching, so the header and body spinners appear at once instead of after the
    // coroutine starts.
    discountInfoState.onMemoStateChange(DiscountMemoState.Loading)
    // The launched coroutine writes its result straight into state; if this job is cancelled by a
    // later tap, withContext inside the fetch throws on return and the result is never delivered.
    discountMemoJobs[scope] = scope.launch {
        discountInfoState.onMemoStateChange(
            fetchDiscountMemo(
                context = context,
                discountCode = normalizedDiscountCode,
                userAgent = discountInfoState.userAgent,
            ),
        )
    }
}

// Skips the request only when the same code already has a loaded memo.
private fun shouldFetchDiscountMemo(
    normalizedDiscountCode: String,
    lastRequestedCode: String?,
    memoState: DiscountMemoState,
): Boolean = normalizedDiscountCode != lastRequestedCode || memoState !is DiscountMemoState.Loaded

/**
 * Displays parsed HTML text from memo content.
 *
 * Wraps the traditional Android HTML renderer (`HtmlCompat`) in a `TextView`.
 */
@Composable
private fun HtmlMemoText(
    html: String,
    style: TextStyle,
    color: Color,
) {
    // The factory runs once per view, so the text size is fixed there, while update runs on every
    // recomposition to apply the current color and HTML.
    AndroidView(
        modifier = Modifier.fillMaxWidth(),
        factory = { ctx ->
            TextView(ctx).apply {
                setTextColor(color.toArgb())
                setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    if (style.fontSize.isUnspecified) 14f else style.fontSize.value,
                )
                // LinkMovementMethod makes links in the parsed HTML tappable and lets the TextView
                // handle those touches.
                movementMethod = LinkMovementMethod.getInstance()
            }
        },
        update = { textView ->
            textView.setTextColor(color.toArgb())
            textView.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
        },
    )
}

/**
 * Posts the code to the memo endpoint on the given dispatcher, IO by default, and turns every
 * outcome into a DiscountMemoState instead of throwing: Loaded for a parsed JSON body, Error for
 * offline, HTTP failure, empty body or any exception.
 */
private suspend fun fetchDiscountMemo(
    context: Context,
    discountCode: String,
    userAgent: String,
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
): DiscountMemoState = withContext(dispatcher) {
    // All messages are resolved from the context up front, so each exit path below only picks one.
    val offlineErrorMessage = context.getString(R.string.book_trip_native_offline_error)
    val secureConnectionErrorMessage =
        context.getString(R.string.book_trip_native_secure_connection_error)
    val loadDetailsErrorMessage =
        context.getString(R.string.book_trip_native_discount_load_details_error)
    val emptyResponseErrorMessage =
        context.getString(R.string.book_trip_native_empty_response)

    // Connectivity is checked again on the worker thread because the network may have dropped
    // between the tap and the start of this coroutine.
    if (!isInternetAvailable(context)) {
        return@withContext DiscountMemoState.Error(offlineErrorMessage)
    }

    val baseUrl = getBookingUrl(context)
    // Joins the path with exactly one slash, so a base URL given with or without a trailing slash
    // gives the same endpoint, for example "base/" and "base" both become
    // "base/api/discounts/memo".
    val endpoint = if (baseUrl.endsWith("/")) {
        "${baseUrl}api/discounts/memo"
    } else {
        "$baseUrl/api/discounts/memo"
    }
    // Building the body with JSONObject escapes quotes or backslashes inside the code, which
    // string formatting would not do.
    val requestJson = JSONObject().put("discountCode", discountCode).toString()
    val requestBody = requestJson.toRequestBody("application/json".toMediaType())
    val request = Request.Builder()
        .url(endpoint)
        .addHeader("User-Agent", userAgent)
        .addHeader("Content-Type", "application/json")
        .post(requestBody)
        .build()

    val client = provideHttpClient(context)

    return@withContext try {
        // use closes the response on every path; the body is read in full before the status check
        // so the connection is released either way.
        client.newCall(request).execute().use { response ->
            val responseText = response.body?.string().orEmpty()
            // The checks run in order: a non-2xx status wins over the body content, and a blank
            // body on success gives the empty-response message instead of a parse attempt.
            when {
                !response.isSuccessful -> DiscountMemoState.Error(loadDetailsErrorMessage)
                responseText.isBlank() -> DiscountMemoState.Error(emptyResponseErrorMessage)
                else -> {
                    // A body that is not a JSON object throws here, inside the try, and ends as an
                    // Error carrying the exception's message.
                    val json = JSONObject(responseText)
                    DiscountMemoState.Loaded(
                        DiscountMemoResponse(
                            status = json.optInt("status", -1).takeIf { it >= 0 },
                            campaignName = json.optNullableString("campaignName"),
                            memoHtml = json.optNullableString("memo"),
                        ),
                    )
                }
            }
        }
    } catch (exception: Throwable) {
        // TLS handshake and certificate path failures, whether thrown directly or wrapped as the
        // cause, map to the secure connection message; any other failure shows its own message, or
        // the generic load message when it has none.
        val message = when {
            exception is SSLHandshakeException ||
                exception is CertPathValidatorException ||
                exception.cause is CertPathValidatorException -> {
                secureConnectionErrorMessage
            }

            else -> {
                exception.message ?: loadDetailsErrorMessage
            }
        }
        DiscountMemoState.Error(message)
    }
}

/**
 * Reads a key as nullable text: a missing key and an explicit JSON null both give null instead of
 * the string "null", and non-string values such as 5 come back as their text form "5".
 */
private fun JSONObject.optNullableString(key: String): String? {
    val value = opt(key) ?: return null
    if (value == JSONObject.NULL) return null
    return value.toString()
}
