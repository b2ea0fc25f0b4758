/*
 * Draws the tabs' header as a column: a fixed-height row, then an optional divider. Colors come
 * from the theme service's current theme, collected as state so a theme change recomposes the
 * header. The row holds a logo chosen by isDualBrandHeader, then, after a weighted spacer, the
 * bell with a badge from messageBadgeText and a profile icon picked by whether profile is null.
 * Both taps cast activity to MainActivity and call goToInbox or toggleDrawer; with any other
 * activity the cast gives null and the tap does nothing.
 */
package com.ixleto.android.views.newhomescreen

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.ixleto.android.R
import com.ixleto.android.activities.MainActivity
import com.ixleto.android.models.ProfileUIModel
import com.ixleto.android.models.Reservation
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.utils.NewHomeScreen
import com.ixleto.android.utils.compose.resource.Dimensions
import org.koin.compose.koinInject

/**
 * UI tests find the bell and profile nodes by these values, so renaming either string breaks those
 * lookups.
 */
const val HEADER_MESSAGES_TEST_TAG = "HEADER_MESSAGES_TEST_TAG"
const val HEADER_PROFILE_TEST_TAG = "HEADER_PROFILE_TEST_TAG"

/**
 * Header of the tabs: the brand logo, the message-center bell with its unread badge, and the
 * profile icon that opens the "More" menu. Taps only act when the host is the MainActivity.
 *
 * @param headerBackgroundColor null keeps the theme surface.
 * @param isDualBrandHeader shows the dual-brand logo.
 * @param profile the signed-in profile; null shows the signed-out icon.
 * @param reservation accepted from the callers that have one; the header shows nothing of it.
 */
@Composable
fun NewHomeScreenHeaderView(
    activity: Activity,
    messageCounter: Int,
    headerBackgroundColor: Color? = null,
    isDualBrandHeader: Boolean = false,
    profile: ProfileUIModel? = null,
    reservation: Reservation? = null,
    showBottomDivider: Boolean = false,
    showHorizontalPadding: Boolean = false,
    themeService: ThemeService = koinInject(),
) {
    val currentTheme by themeService.currentTheme.collectAsState()
    val colors = currentTheme.basicTokens.color
    // Without horizontal padding, the logo and profile icon touch the header's edges.
    val horizontalPadding =
        if (showHorizontalPadding) Dimensions.Padding.M else Dimensions.Padding.NO_PADDING

    // A non-null headerBackgroundColor replaces the theme surface for the whole column, divider
    // area included.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(headerBackgroundColor ?: colors.surface.standard)
    ) {
        // The fixed height keeps the header the same size whichever logo is shown, and items are
        // centered vertically within it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(Dimensions.NewHomeScreen.HEADER_HEIGHT)
                .padding(horizontal = horizontalPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (isDualBrandHeader) {
                Image(
                    painter = painterResource(R.drawable.alaska_hawaiian_dual_logo),
                    contentDescription = stringResource(R.string.alaska_logo),
                    modifier = Modifier.height(Dimensions.NewHomeScreen.DUAL_BRAND_LOGO_HEIGHT)
                )
            } else {
                Image(
                    painter = painterResource(R.drawable.new_alaska_oneworld_logo),
                    contentDescription = stringResource(R.string.alaska_oneworld_content_description),
                    modifier = Modifier
                        .width(Dimensions.NewHomeScreen.ONEWORLD_LOGO_WIDTH)
                        .height(Dimensions.NewHomeScreen.ONEWORLD_LOGO_HEIGHT)
                )
            }

            // Pushes the bell and profile icon to the row's end.
            Spacer(modifier = Modifier.weight(1f))

            // The Box stacks the badge over the bell; its click area covers the bell and the
            // bell's XS padding.
            Box(
                modifier = Modifier
                    .testTag(HEADER_MESSAGES_TEST_TAG)
                    .clickable { (activity as? MainActivity)?.goToInbox() }
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_bell),
                    contentDescription = "Messages",
                    tint = colors.textAndIcon.standard,
                    modifier = Modifier
                        .padding(Dimensions.Padding.XS)
                        .size(Dimensions.NewHomeScreen.NOTIFICATION_BELL_SIZE)
                )
                // No badge is composed when messageBadgeText returns null. TopEnd alignment with a
                // positive x and a negated y offset moves the badge right and up so it overlaps
                // the bell's corner. defaultMinSize keeps a single digit at least BADGE_MIN_SIZE
                // square while longer text can widen it. The background comes before the padding,
                // so the XS horizontal padding lies inside the rounded pill.
                messageBadgeText(messageCounter)?.let { badgeText ->
                    Text(
                        text = badgeText,
                        color = colors.textAndIcon.inverse,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .offset(
                                x = Dimensions.NewHomeScreen.BADGE_X_OFFSET,
                                y = -Dimensions.NewHomeScreen.BADGE_Y_OFFSET
                            )
                            .defaultMinSize(
                                minWidth = Dimensions.NewHomeScreen.BADGE_MIN_SIZE,
                                minHeight = Dimensions.NewHomeScreen.BADGE_MIN_SIZE
                            )
                            .background(
                                color = colors.brand.primary,
                                shape = RoundedCornerShape(Dimensions.NewHomeScreen.BADGE_ROUNDED_CORNER_RADIUS)
                            )
                            .padding(horizontal = Dimensions.Padding.XS)
                    )
                }
            }

            // Color.Unspecified draws the drawable's own colors. The start padding comes before
            // clickable, so the S gap to the bell is not part of the tap area.
            Icon(
                painter = painterResource(
                    if (profile != null) R.drawable.ic_profile_pic_signed_in else R.drawable.ic_profile_pic
                ),
                contentDescription = stringResource(R.string.account_icon),
                tint = Color.Unspecified,
                modifier = Modifier
                    .padding(start = Dimensions.Padding.S)
                    .size(Dimensions.NewHomeScreen.ACCOUNT_ICON_SIZE)
                    .testTag(HEADER_PROFILE_TEST_TAG)
                    .clickable { (activity as? MainActivity)?.toggleDrawer() }
            )
        }
        // The divider is drawn below the row, as the column's last child.
        if (showBottomDivider) {
            HorizontalDivider(color = colors.border.divider)
        }
    }
}

/** Null (no badge) without unread messages; above 99 the badge reads "+99". */
internal fun messageBadgeText(messageCounter: Int): String? = when {
    // The lower bound is checked first, so any count not above DEFAULT_MESSAGE_COUNTER gives null
    // before the cap is considered.
    messageCounter <= NewHomeScreen.DEFAULT_MESSAGE_COUNTER -> null
    // Any count above NINETY_NINE_MESSAGE_BADGE_COUNTER gets the same fixed string; a count
    // between the two bounds, such as 12, shows its own digits, "12".
    messageCounter > NewHomeScreen.NINETY_NINE_MESSAGE_BADGE_COUNTER ->
        NewHomeScreen.MORE_THAN_NINETY_NINE_MESSAGE_BADGE_COUNTER
    else -> messageCounter.toString()
}
