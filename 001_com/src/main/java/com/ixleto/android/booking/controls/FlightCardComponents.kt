/*
 * Compose UI for a booking search form: a flight card with origin and destination fields beside a
 * route graphic, an optional swap button and an optional date section, plus a pill-shaped info row
 * and a travelers pill built on it. FlightCard reads theme tokens and LocalPadding, then passes
 * colors, the callbacks from FlightCardActions and the messages from FieldErrors down to the
 * header, FieldValue and SwapButton. Each clickable row gets the Button role and a content
 * description built from its label, its value and any error text through string resources.
 * StationBullets measures its own height and stores how many dots DotsDivider should draw, which
 * causes one more composition once the size is known. SwapButton keeps its own rotation state,
 * separate from the leg data.
 */
package com.ixleto.android.booking.controls

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.ixleto.android.R
import com.ixleto.android.booking.FlightCardActions
import com.ixleto.android.booking.FlightCardOptions
import com.ixleto.android.booking.InfoPillState
import com.ixleto.android.booking.models.FieldErrors
import com.ixleto.android.booking.models.FlightLeg
import com.ixleto.android.booking.utilities.currentThemeColors
import com.ixleto.android.booking.utilities.currentThemeTypography
import com.ixleto.android.booking.utilities.currentThemeUiColors
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.theme.models.UITokens
import com.ixleto.android.ui.theme.dimensions.LocalPadding
import com.ixleto.android.utils.featuretoggle.isHawaiianThemeEnabled

/**
 * Builds the card as a rounded column with three parts: a header when leg.title is non-empty, a
 * row with the route bullets beside the From and To fields, and the date section when
 * options.attachedDate is true. Clicks and removal reach the caller only through actions. A null
 * callback makes the matching piece non-interactive.
 */
@Composable
fun FlightCard(
    colors: BasicTokens.ColorTokens,
    leg: FlightLeg,
    errors: FieldErrors? = null,
    actions: FlightCardActions = FlightCardActions(),
    options: FlightCardOptions = FlightCardOptions(),
) {
    val typography = currentThemeTypography()
    val uiColors = currentThemeUiColors()

    val padding = LocalPadding.current

    // When the theme toggle is on, the background is the muted brand color at 10% alpha, otherwise
    // at 15%. InfoPill makes the same choice, so cards and pills match.
    val backgroundColor = if (isHawaiianThemeEnabled()) {
        colors.brand.primaryMuted.copy(alpha = 0.10f)

    } else {
        colors.brand.primaryMuted.copy(alpha = 0.15f)

    }

    // The names do not follow how these colors are used. labelColor fills the header background,
    // iconColor colors the header text, valueColor colors the field labels and defaultColor colors
    // the field values.
    val labelColor: Color = colors.surface.accent1Muted
    val valueColor: Color = colors.textAndIcon.inverseMuted
    val defaultColor: Color = colors.textAndIcon.inverse
    val iconColor: Color = colors.textAndIcon.standard
    val separationColor: Color = colors.border.brand

    // These strings are resolved once and passed as labels. FieldValue also shows them in place of
    // a blank value.
    val fromContent = stringResource(R.string.book_trip_native_from)
    val toContent = stringResource(R.string.book_trip_native_to)


    Column(
        modifier = options.modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(24.dp))
            .background(backgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // An empty title skips the header entirely, so actions.onRemove gets no visible control in
        // that case.
        if (leg.title.isNotEmpty()) {
            FlightCardHeader(
                title = leg.title,
                backgroundColor = labelColor,
                textColor = iconColor,
                typography = typography,
                onRemove = actions.onRemove,
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = padding.dsPaddingVerticalSize150),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // height(IntrinsicSize.Min) gives this row a height taken from its children's minimum
            // intrinsic heights. That lets StationBullets use fillMaxHeight to match the height of
            // the fields column, not the full height the parent allows.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                StationBullets(
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding(horizontal = padding.dsPaddingHorizontalSize200)
                )

                // weight(1f) gives the fields all the width left after the bullets and their
                // horizontal padding.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    FieldValue(
                        label = fromContent,
                        value = leg.from,
                        labelColor = valueColor,
                        valueColor = defaultColor,
                        onClick = actions.onFromClick,
                        errorText = errors?.departureError,
                    )
                    // The divider is centered in this box, and the swap button sits at its end on
                    // top of it. The box is as tall as its tallest child, so showing the button
                    // widens the gap between the two fields.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Divider(
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.Center),
                            color = separationColor,
                        )

                        // If showSwap is true but actions.onSwap is null, the button is still
                        // drawn, but its click is disabled.
                        if (options.showSwap) {
                            SwapButton(
                                modifier = Modifier.align(Alignment.CenterEnd),
                                colors = colors,
                                onSwap = actions.onSwap,
                            )
                        }

                    }
                    FieldValue(
                        label = toContent,
                        value = leg.to,
                        labelColor = valueColor,
                        valueColor = defaultColor,
                        onClick = actions.onToClick,
                        errorText = errors?.arrivalError,
                    )
                }
            }

            // The date section receives the same errors and options.dateText, and is composed only
            // while attachedDate is true.
            if (options.attachedDate) {
                BookTripDateSection(
                    colors = colors,
                    leg = leg,
                    fieldErrors = errors,
                    value = options.dateText,
                    onClick = actions.onDateClick,
                    uiColors = uiColors,
                )
            }

        }
    }
}

/**
 * Draws a full-width strip with the title at the start. A close icon appears at the end only when
 * onRemove is non-null, and SpaceBetween pushes it to the edge.
 */
@Composable
private fun FlightCardHeader(
    title: String,
    backgroundColor: Color,
    textColor: Color,
    typography: BasicTokens.TypographyTokens,
    onRemove: (() -> Unit)?,
) {
    val padding = LocalPadding.current

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .padding(
                horizontal = padding.dsPaddingHorizontalSize200,
                vertical = padding.dsPaddingVerticalSize100,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = title,
                color = textColor,
                style = applyTypography(TextStyle(), typography.bodySm),
                fontWeight = FontWeight.Medium,
            )
            if (onRemove != null) {
                // The title is formatted into the description so a screen reader says which leg
                // the icon removes.
                val removeContentDescription = stringResource(
                    R.string.book_trip_native_remove_flight_leg,
                    title,
                )
                // clickable is on the 18dp icon itself, so the touch target is only as large as
                // the icon.
                Icon(
                    imageVector = Icons.Outlined.Close,
                    contentDescription = removeContentDescription,
                    modifier = Modifier
                        .size(18.dp)
                        .clickable(onClick = onRemove),
                    tint = textColor,
                )
            }
        }
    }
}

/**
 * Draws a stadium-shaped row with an icon, an optional small label, a main line and optional extra
 * content. The main line shows state.value, or state.label when the value is blank. This function
 * adds no click handler: callers add it through modifier, as TravelersCard does, and only the
 * semantics depend on state.isClickable.
 */
@Composable
fun InfoPill(
    uiColors: UITokens,
    colors: BasicTokens.ColorTokens,
    state: InfoPillState,
    modifier: Modifier = Modifier,
    content: (@Composable () -> Unit)? = null,
) {
    val typography = currentThemeTypography()
    val padding = LocalPadding.current
    // The small label line appears only for a non-blank value that differs from the label. For
    // example, label "Travelers" with value "" shows just "Travelers" on the main line, while
    // value "2 adults" shows both lines.
    val hasLabel = state.value.isNotBlank() && state.value != state.label
    // A non-null state.contentDescription wins. Otherwise the description is either the
    // label-and-value string or the not-selected string, matching what is drawn.
    val contentDescription = state.contentDescription ?: if (hasLabel) {
        stringResource(
            R.string.book_trip_native_label_value_content_description,
            state.label,
            state.value,
        )
    } else {
        stringResource(R.string.book_trip_native_field_not_selected_content_description, state.label)
    }
    // If state.errorA11yText is non-blank, it is appended through the field-error string.
    val accessibilityDescription = infoPillA11yDescription(
        description = contentDescription,
        errorText = state.errorA11yText,
    )
    val background = if (isHawaiianThemeEnabled()) {
        colors.brand.primaryMuted.copy(alpha = 0.10f)
    } else {
        colors.brand.primaryMuted.copy(alpha = 0.15f)
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = padding.dsPaddingVerticalSize700 + padding.dsPaddingVerticalSize50)
            .clip(RoundedCornerShape(50))
            .background(background)
            .then(
                infoPillSemantics(
                    isClickable = state.isClickable,
                    description = accessibilityDescription
                )
            ),
        contentAlignment = Alignment.CenterStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .padding(
                    horizontal = padding.dsPaddingHorizontalSize200,
                    vertical = padding.dsPaddingVerticalSize150
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon is marked decorative with a null description, because the pill's own
            // description already names the field.
            Icon(
                painter = state.icon,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = uiColors.searchWidget.fieldIcon
            )

            Spacer(modifier = Modifier.width(14.dp))

            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(padding.dsPaddingGapSize50),
                horizontalAlignment = Alignment.Start
            ) {
                if (hasLabel) {
                    Text(
                        text = state.label,
                        color = colors.textAndIcon.inverseMuted,
                        style = applyTypography(
                            font = TextStyle(),
                            typography = typography.bodySm,
                        ),
                        fontWeight = FontWeight.Medium,
                    )
                }

                Text(
                    text = state.value.ifBlank { state.label },
                    color = colors.textAndIcon.inverse,
                    style = applyTypography(
                        font = TextStyle(),
                        typography = typography.bodyLg
                    ),
                    fontWeight = FontWeight.Medium
                )

                // Extra content goes below the main line inside the same column, so it uses the
                // same gap spacing.
                content?.invoke()
            }
        }
    }
}

/**
 * Returns the bare Modifier when the pill is not clickable, so the caller's then() adds nothing.
 */
private fun infoPillSemantics(
    isClickable: Boolean,
    description: String,
): Modifier {
    return if (isClickable) {
        Modifier.semantics {
            role = Role.Button
            contentDescription = description
        }
    } else {
        Modifier
    }
}

/**
 * This is composable only because stringResource needs composition. Null or blank error text
 * returns the description unchanged. Otherwise the description and the error are formatted
 * together into one string.
 */
@Composable
private fun infoPillA11yDescription(
    description: String,
    errorText: String?,
): String {
    return if (errorText.isNullOrBlank()) {
        description
    } else {
        stringResource(
            R.string.book_trip_native_field_error_content_description,
            description,
            errorText,
        )
    }
}

/**
 * Wraps InfoPill with the traveler icon and label. isClickable and the clickable modifier both
 * depend on whether onClick is present, so the semantics and the touch handling always agree.
 */
@Composable
fun TravelersCard(
    uiColors: UITokens,
    colors: BasicTokens.ColorTokens,
    travelers: String,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    InfoPill(
        uiColors = uiColors,
        colors = colors,
        state = InfoPillState(
            icon = painterResource(R.drawable.ic_book_widget_traveler),
            label = stringResource(R.string.book_trip_native_travelers),
            value = travelers,
            contentDescription = stringResource(
                R.string.book_trip_native_travelers_content_description,
                travelers
            ),
            isClickable = onClick != null,
        ),
        modifier = modifier.then(
            if (onClick != null) {
                Modifier.clickable(onClick = onClick)
            } else {
                Modifier
            }
        ),
    )
}


/**
 * Draws a circular button. A tap calls onSwap, performs haptic feedback and flips swapped, which
 * animates the icon's rotation between 0 and 180 degrees.
 */
@Composable
fun SwapButton(
    modifier: Modifier,
    colors: BasicTokens.ColorTokens,
    onSwap: (() -> Unit)? = null,
) {
    val padding = LocalPadding.current
    // swapped is remembered locally and only reflects whether the tap count is odd or even. Two
    // taps return the icon to 0 degrees, whatever the leg's data shows.
    var swapped by remember { mutableStateOf(false) }
    val interaction = LocalHapticFeedback.current
    val swapLabel = stringResource(R.string.book_trip_native_swap_origin_destination)

    val rotationAngle by animateFloatAsState(
        targetValue = if (swapped) 180f else 0f,
        label = "SwapRotation"
    )

    // Order matters in this chain. The end padding sits outside the circle, size and clip define
    // the circle, semantics and clickable cover the whole circle, and the final 8dp padding
    // shrinks only the icon area.
    Box(
        modifier = modifier
            .padding(end = padding.dsPaddingGapSize200)
            .size(padding.dsPaddingGapSize500)
            .clip(CircleShape)
            .background(colors.surface.inverse)
            .semantics {
                role = Role.Button
                contentDescription = swapLabel
            }
            .clickable(
                enabled = onSwap != null,
                onClick = {
                    onSwap?.invoke()
                    interaction.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                    swapped = !swapped
                }
            )
            .padding(8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_swap_trip_arrows),
            contentDescription = null,
            modifier = Modifier.graphicsLayer {
                // Rotating inside graphicsLayer changes only drawing, so the animation causes no
                // new layout on each frame.
                rotationZ = rotationAngle
            },
            tint = colors.textAndIcon.inverse,
        )
    }
}

/**
 * Draws a hollow origin bullet, a column of dots and a filled destination bullet, spread apart by
 * SpaceBetween. The dot count starts at 1 and is corrected after the first measurement.
 */
@Composable
fun StationBullets(modifier: Modifier = Modifier) {
    val colors = currentThemeColors()
    val uiColors = currentThemeUiColors()
    val density = LocalDensity.current

    val padding = LocalPadding.current
    var middleDotsCount by remember { mutableStateOf(1) }

    Column(
        modifier = modifier
            .padding(
                top = padding.dsPaddingGapSize100,
                bottom = padding.dsPaddingGapSize100
            )
            .onSizeChanged { size: IntSize ->
                // Fit as many dots as the remaining height allows, at least one.
                with(density) {
                    // onSizeChanged runs after layout, so changing middleDotsCount leads to
                    // another composition and layout. The equality check further down skips the
                    // write when the count is unchanged, which stops this from repeating.
                    val boxHeight = size.height
                    val dotSize = padding.dsPaddingGapSize25.toPx()
                    val dotSpacing = padding.dsPaddingGapSize50.toPx()
                    val boxPadding = (padding.dsPaddingGapSize200).toPx() * 2
                    val bulletSize = padding.dsPaddingGapSize25.toPx() * 2
                    val divider = padding.dsPaddingGapSize100.toPx() * 2

                    // The available height subtracts fixed token sizes from the measured height.
                    // For example, with boxHeight 200px, dotSize 4, dotSpacing 8, boxPadding 64,
                    // bulletSize 8 and divider 32, the available height is 200 - 64 - 8 - 32 = 96.
                    val availableHeight = boxHeight - boxPadding - bulletSize - divider

                    val totalItemSize = dotSize + dotSpacing

                    // This guard avoids dividing by zero or a negative number if the dot tokens
                    // resolve to zero.
                    val calculatedCount = if (totalItemSize <= 0) {
                        1
                    } else {
                        // Adding one dotSpacing accounts for n dots needing only n - 1 gaps. With
                        // the numbers above, (96 + 8) / 12 = 8.67, which gives 8 dots; those need
                        // 8*4 + 7*8 = 88px, which fits in 96.
                        val rawCount = (availableHeight + dotSpacing) / totalItemSize
                        // A negative available height, on a short box, still yields one dot
                        // because of maxOf.
                        maxOf(1, rawCount.toInt())
                    }

                    if (calculatedCount != middleDotsCount) {
                        middleDotsCount = calculatedCount
                    }
                }
            },
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The origin fill has alpha 0, so only the 2dp border in the route-origin color shows,
        // drawing a ring. The destination bullet below uses one color for both fill and border.
        Bullet(
            color = colors.brand.primaryMuted.copy(alpha = 0f),
            borderColor = uiColors.searchWidget.routeOrigin,
            size = padding.dsPaddingGapSize200 + padding.dsPaddingGapSize25,
        )

        Spacer(modifier = Modifier.height(padding.dsPaddingGapSize25))

        DotsDivider(
            middleDotsCount
        )

        Spacer(modifier = Modifier.height(padding.dsPaddingGapSize25))

        Bullet(
            color = uiColors.searchWidget.routeDestination,
            borderColor = uiColors.searchWidget.routeDestination,
            size = padding.dsPaddingGapSize200 + padding.dsPaddingGapSize25,
        )
    }
}

/**
 * Draws count small bullets in a column, spaced by the gap token. A count of 0 draws nothing. The
 * default of 7 applies only when callers omit the argument.
 */
@Composable
fun DotsDivider(count:Int = 7) {
    val colors = currentThemeColors()
    val padding = LocalPadding.current
    Column(
        verticalArrangement = Arrangement.spacedBy(padding.dsPaddingGapSize50),
        horizontalAlignment = Alignment.Start
    ) {
        repeat(count) {
            Bullet(
                color = colors.textAndIcon.inverseMuted,
                borderColor = colors.textAndIcon.inverseMuted,
                size = padding.dsPaddingGapSize25,
            )
        }
    }
}

/**
 * The fill and the 2dp border are both clipped to a circle of the given size. The border is drawn
 * inside that size, so on bullets only a few dp wide it covers most of the fill.
 */
@Composable
fun Bullet(color: Color, borderColor: Color, size: Dp) {
    val borderWidth = 2.dp

    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(color, CircleShape)
            .border(
                border = BorderStroke(borderWidth, borderColor),
                shape = CircleShape
            )
    )
}

/**
 * Shows the label above the value only when the value is non-blank. A blank value is replaced by
 * the label as a placeholder. The row becomes a Button with the computed description only when
 * onClick is non-null.
 */
@Composable
fun FieldValue(
    label: String,
    value: String,
    labelColor: Color,
    valueColor: Color,
    onClick: (() -> Unit)? = null,
    errorText: String? = null,
) {
    val typography = currentThemeTypography()
    val padding = LocalPadding.current
    // With a blank value the description is the not-selected string, otherwise the label-and-value
    // string. Non-blank error text is then wrapped around it through the field-error string.
    val fallbackContentDescription = if (value.isBlank()) {
        stringResource(R.string.book_trip_native_field_not_selected_content_description, label)
    } else {
        stringResource(R.string.book_trip_native_label_value_content_description, label, value)
    }
    val contentDescription = if (errorText.isNullOrBlank()) {
        fallbackContentDescription
    } else {
        stringResource(
            R.string.book_trip_native_field_error_content_description,
            fallbackContentDescription,
            errorText,
        )
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (onClick != null) {
                    Modifier
                        .semantics {
                            role = Role.Button
                            this.contentDescription = contentDescription
                        }
                        .clickable(onClick = onClick)
                } else Modifier
            ),
        verticalArrangement = Arrangement.spacedBy(padding.dsPaddingGapSize100),
        horizontalAlignment = Alignment.Start
    ) {
        if (value.isNotBlank()) {
            Text(
                text = label,
                color = labelColor,
                style = applyTypography(
                    font = TextStyle(),
                    typography = typography.bodySm
                ),
                fontWeight = FontWeight.Medium,
            )
        }

        Text(
            text = value.ifBlank { label },
            modifier = Modifier.then(
                if (value.isBlank() && errorText == null) {
                    Modifier.padding(top = padding.dsPaddingVerticalSize100)
                } else Modifier
            ),
            color = valueColor,
            style = applyTypography(
                font = TextStyle(),
                typography = typography.bodyLg
            ),
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )

        // The error text is drawn as the last child, spaced by the same gap as the label and the
        // value.
        if (errorText != null) {
            BookTripFieldErrorText(
                message = errorText,
            )
        }

    }
}
