/*
 * Renders a two-tab waitlist screen for standby and upgrade passengers, in Jetpack Compose.
 * ModernWaitlistsScreen draws the tabs and passes the selected index down. DisplayTabContent picks
 * the matching passenger list, and DisplayWaitlistContent then shows either the empty state or a
 * table of a title, optional legends, a header, a lazy list of PassengerRow items and a footer.
 * The selected tab is hoisted: the screen only reports clicks through onTabChange and redraws when
 * the caller passes a new tabIndex. A nullable BasicTokens value travels through every composable;
 * when it is non-null, it replaces the resource-based default colors and text styles.
 */
package com.ixleto.android.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.ixleto.android.R
import com.ixleto.android.models.waitlist.PassengerWaitlist
import com.ixleto.android.models.waitlist.PriorityListGroup
import com.ixleto.android.models.waitlist.PriorityListInfo
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.utils.isOdd
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.textstyle.body
import com.ixleto.android.utils.compose.textstyle.bodySmall
import com.ixleto.android.utils.compose.textstyle.bodyXSmall
import com.ixleto.android.utils.compose.textstyle.headline
import com.ixleto.android.utils.compose.textstyle.subhead
import com.ixleto.android.utils.extension.isNotEmptyOrElse

/**
 * Displays the seat waitlists components for awaiting seats & upgrade seats
 *
 * @param group The priority list group containing waitlist data
 * @param tabIndex Current selected tab (0 = awaiting, 1 = upgrade)
 * @param lastUpdated Last updated timestamp
 * @param tokens Optional design tokens overriding the default colors and text styles
 * @param onTabChange Callback when tab selection changes
 */
@Composable
fun ModernWaitlistsScreen(
    group: PriorityListGroup?,
    tabIndex: Int,
    lastUpdated: String?,
    tokens: BasicTokens? = null,
    onTabChange: (Int) -> Unit
) {
    // Defaults come from color resources and the ambient text style. A non-null tokens argument
    // overrides all five values together, so each color has exactly two possible sources.
    var containerColor = colorResource(id = R.color.ds_background_primary_200_inverse)
    var tabIndicatorColor = colorResource(id = R.color.accent_secondary)
    var tabSelectedTextColor = colorResource(id = R.color.white)
    var tabUnselectedTextColor = colorResource(id = R.color.white)
    var dividerColor = colorResource(id = R.color.gray_light_disabled)
    var textStyle = LocalTextStyle.current
    if (tokens != null) {
        containerColor = tokens.color.surface.standard
        tabIndicatorColor = tokens.color.brand.primary
        tabSelectedTextColor = tokens.color.brand.primary
        tabUnselectedTextColor = tokens.color.textAndIcon.muted
        dividerColor = tokens.color.border.divider
        // With tokens, the tab text style starts from a fresh TextStyle instead of the ambient
        // LocalTextStyle, so only what applyTypography sets is applied.
        textStyle = TextStyle().applyTypography(tokens.typography.bodySm)
    }

    // The order of this list fixes the tab indices: 0 is awaiting seats and 1 is upgrade seats,
    // matching the branches in DisplayTabContent.
    val tabs = listOf(
        stringResource(R.string.awaiting_seats),
        stringResource(R.string.upgrade_seats)
    )

    // tabIndex must be 0 or 1, because the indicator indexes tabPositions with it. The TabRow
    // contentColor stays the white resource in both styling modes, and each Tab sets its own
    // selected and unselected colors.
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        // Tab Row
        TabRow(
            selectedTabIndex = tabIndex,
            containerColor = containerColor,
            contentColor = colorResource(id = R.color.white),
            indicator = { tabPositions ->
                TabRowDefaults.SecondaryIndicator(
                    modifier = Modifier.tabIndicatorOffset(tabPositions[tabIndex]),
                    height = Dimensions.Thickness.ML,
                    color = tabIndicatorColor
                )
            }
        ) {
            // Clicking a tab only forwards its index; the selection visibly changes once the
            // caller recomposes with that index.
            tabs.forEachIndexed { index, title ->
                Tab(
                    selected = tabIndex == index,
                    onClick = { onTabChange(index) },
                    text = {
                        Text(
                            text = title,
                            style = textStyle
                        )
                    },
                    selectedContentColor = tabSelectedTextColor,
                    unselectedContentColor = tabUnselectedTextColor
                )
            }
        }

        // Divider
        HorizontalDivider(
            thickness = Dimensions.Thickness.S,
            color = dividerColor
        )

        // Content based on state
        if (group == null) {
            // A null group skips the tab logic entirely, so both tabs show the same empty state
            // while the tab row stays visible.
            NoPassengersContent(lastUpdated, tokens)
        } else {
            DisplayTabContent(tabIndex, group, lastUpdated, tokens)
        }
    }
}

/**
 * Component displayed when there are no passengers in the waitlist
 *
 * Shows a message with an icon and optional last updated timestamp
 */
@Composable
fun NoPassengersContent(lastUpdated: String?, tokens: BasicTokens? = null) {
    // Same override pattern as the screen: resource defaults, replaced by token colors and token
    // typography when tokens are supplied.
    var iconColor = colorResource(id = R.color.brand_neutral_300)
    var textColor = colorResource(id = R.color.onSecondaryLight)
    var headlineStyle = headline
    var lastUpdatedColor = colorResource(id = R.color.onSecondaryLight)
    var lastUpdatedStyle = bodyXSmall
    if (tokens != null) {
        iconColor = tokens.color.status.standard
        textColor = tokens.color.textAndIcon.muted
        headlineStyle = TextStyle().applyTypography(tokens.typography.headingSm)
        lastUpdatedColor = tokens.color.textAndIcon.muted
        lastUpdatedStyle = TextStyle().applyTypography(tokens.typography.body2xs)
    }

    // fillMaxSize with only bottom padding centers the block in the area above that padding, which
    // lifts it slightly above the true middle.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = Dimensions.Padding.XXXXXL),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_flight_waitlists),
            contentDescription = stringResource(R.string.waitlists_icon),
            modifier = Modifier.size(Dimensions.IconSize.XXXXXL),
            tint = iconColor
        )
        Text(
            text = stringResource(R.string.no_passengers),
            color = textColor,
            style = headlineStyle
        )
        // When lastUpdated is null, the timestamp line is omitted and only the icon and message
        // remain. Otherwise the value is inserted as a format argument into the
        // last_updated_today_time string.
        if (lastUpdated != null) {
            Text(
                text = stringResource(R.string.last_updated_today_time, lastUpdated),
                modifier = Modifier.padding(top = Dimensions.Padding.S),
                color = lastUpdatedColor,
                textAlign = TextAlign.Center,
                style = lastUpdatedStyle
            )
        }
    }
}

/**
 * Component that displays the appropriate waitlist content based on selected tab
 *
 * @param tabIndex Currently selected tab (0 = awaiting, 1 = upgrade)
 * @param priorityListGroup The priority list data
 * @param lastUpdated Last updated timestamp
 */
@Composable
fun DisplayTabContent(
    tabIndex: Int,
    priorityListGroup: PriorityListGroup,
    lastUpdated: String?,
    tokens: BasicTokens? = null
) {
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // Tab 0 reads the standby list and tab 1 the upgrade list. A missing sub-list, or any
        // other index, yields null, which DisplayWaitlistContent turns into the empty state.
        val list = when (tabIndex) {
            0 -> priorityListGroup.standbyList?.passengerWaitlists
            1 -> priorityListGroup.upgradeList?.passengerWaitlists
            else -> null
        }
        // isAwaiting is true only for tab 0. It controls the title, whether legends appear and how
        // row icons are chosen.
        DisplayWaitlistContent(list, tabIndex == 0, lastUpdated, tokens)
    }
}

/**
 * Component that displays either the passenger waitlist or an empty state
 *
 * @param list The list of passengers (may be null or empty)
 * @param isAwaiting Whether this is the awaiting seats tab
 * @param lastUpdated Last updated timestamp
 */
@Composable
fun DisplayWaitlistContent(
    list: List<PassengerWaitlist>?,
    isAwaiting: Boolean,
    lastUpdated: String?,
    tokens: BasicTokens? = null
) {
    // A null list and an empty list are treated the same way and both show NoPassengersContent.
    if (list.isNullOrEmpty()) {
        NoPassengersContent(lastUpdated, tokens)
    } else {
        DisplayTabContentItem(isAwaiting, list, lastUpdated, tokens)
    }
}

/**
 * Component that displays the waitlist table with header, rows, and footer
 *
 * @param isAwaitingSeat Whether this is the awaiting seats tab
 * @param passengerWaitList The list of passengers to display
 * @param lastUpdated Last updated timestamp
 */
@Composable
fun DisplayTabContentItem(
    isAwaitingSeat: Boolean,
    passengerWaitList: List<PassengerWaitlist>,
    lastUpdated: String?,
    tokens: BasicTokens? = null
) {
    // These elements are emitted straight into the caller's fillMaxSize Column, so title, header
    // and list stack vertically there. An unspecified title color lets Text fall back to the style
    // or the ambient content color.
    val title = stringResource(id = getTabStringID(isAwaitingSeat))
    var titleColor = Color.Unspecified
    var titleStyle = bodySmall
    var lastUpdatedColor = colorResource(id = R.color.onSecondaryLight)
    var lastUpdatedStyle = bodyXSmall
    var dividerColor = colorResource(id = R.color.gray_light_disabled)
    if (tokens != null) {
        titleColor = tokens.color.textAndIcon.muted
        titleStyle = TextStyle().applyTypography(tokens.typography.bodySm)
        lastUpdatedColor = tokens.color.textAndIcon.muted
        lastUpdatedStyle = TextStyle().applyTypography(tokens.typography.body2xs)
        dividerColor = tokens.color.border.divider
    }

    Column(
        modifier = Modifier
            .padding(horizontal = Dimensions.Padding.M)
            .padding(top = Dimensions.Padding.M)
    ) {
        Text(
            text = title,
            color = titleColor,
            style = titleStyle
        )
        // Legends explain the solid and hollow checks, which only the upgrade tab uses to mean
        // class upgrades, so the awaiting tab omits them.
        if (!isAwaitingSeat) {
            WaitlistLegends(tokens)
        }
    }

    WaitlistHeader(tokens)

    Column {
        // The list state is remembered at this point in the composition, so the scroll position
        // survives recompositions of this table.
        val listState = rememberLazyListState()

        // Takes up available space
        Column(modifier = Modifier.weight(1f)) {
            PassengerWaitList(isAwaitingSeat, passengerWaitList, listState, tokens)
        }

        // The divider and footer appear only when a timestamp exists. Without one, the list gets
        // the full height.
        if (lastUpdated != null) {
            HorizontalDivider(
                thickness = Dimensions.Thickness.S,
                color = dividerColor
            )

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(Dimensions.FooterHeight.XL),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = stringResource(R.string.last_updated_today_time, lastUpdated),
                    modifier = Modifier
                        .padding(top = Dimensions.Padding.M)
                        .fillMaxHeight(),
                    color = lastUpdatedColor,
                    textAlign = TextAlign.Center,
                    style = lastUpdatedStyle
                )
            }
        }
    }
}

/**
 * Screen header with column labels
 */
@Composable
private fun WaitlistHeader(tokens: BasicTokens? = null) {
    // Color.Unspecified lets the header text take its color from subhead or the ambient content
    // color unless tokens set one.
    var headerColor = Color.Unspecified
    var headerStyle = subhead
    if (tokens != null) {
        headerColor = tokens.color.textAndIcon.standard
        headerStyle = TextStyle().applyTypography(tokens.typography.headingSm)
    }

    Row(modifier = Modifier.padding(Dimensions.Padding.M)) {
        Text(
            text = stringResource(R.string.name_label),
            color = headerColor,
            style = headerStyle
        )
        // The weighted spacer pushes the seats label to the right edge, lining it up with the seat
        // text that PassengerRow also pushes right.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = stringResource(R.string.seats),
            color = headerColor,
            style = headerStyle
        )
    }
}

/**
 * List of passengers in waitlist
 */
@Composable
private fun PassengerWaitList(
    isAwaitingSeat: Boolean,
    list: List<PassengerWaitlist>,
    listState: LazyListState,
    tokens: BasicTokens? = null
) {
    // itemsIndexed supplies each row's position, which getRowColor uses to alternate backgrounds.
    // No keys are given, so items are tracked by position.
    LazyColumn(state = listState) {
        itemsIndexed(list) { index, waitList ->
            PassengerRow(isAwaitingSeat, waitList, getRowColor(index, tokens), tokens)
        }
    }
}

/**
 * PassengerRow renders a single passenger in the waitlist.
 */
@Composable
private fun PassengerRow(
    isAwaitingSeat: Boolean,
    waitlist: PassengerWaitlist,
    backgroundColor: Color,
    tokens: BasicTokens?
) {
    // The seat string is compared against this placeholder below. A seat that is empty, or whose
    // text equals the placeholder, therefore counts as having no seat.
    val emptyString = stringResource(R.string.empty_string_place_holder)
    val waitListNumber = waitlist.position.toString().isNotEmptyOrElse(emptyString)
    val name = waitlist.displayName.isNotEmptyOrElse(emptyString)
    val seat = waitlist.seat.isNotEmptyOrElse(emptyString)
    var successColor = colorResource(R.color.alert_on_light_success)
    var onSecondaryColor = colorResource(id = R.color.onSecondaryLight)
    var bodyStyle = body
    var bodyColor = Color.Unspecified
    if (tokens != null) {
        successColor = tokens.color.status.success
        onSecondaryColor = tokens.color.textAndIcon.muted
        bodyStyle = TextStyle().applyTypography(tokens.typography.bodyDefault)
        bodyColor = tokens.color.textAndIcon.standard
    }

    Row(
        modifier = Modifier.background(backgroundColor),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier.padding(Dimensions.Padding.M),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Icon choice is ordered, and the first match wins. On the awaiting tab, a seat such
            // as 6A shows the check. Otherwise, upgradedToPC shows the hollow check; with no seat
            // and no upgrade, the position number shows; and a seat on the upgrade tab shows the
            // solid check.
            val isAwaitingAndHasSeat =
                isAwaitingSeat && seat != emptyString

            // On the awaiting tab, a passenger with an empty seat but upgradedToPC true still
            // falls through to the hollow check.
            if (isAwaitingAndHasSeat) {
                SeatIcon(
                    R.drawable.ic_check,
                    stringResource(R.string.waitlists_check_icon),
                    successColor
                )
            } else if (waitlist.upgradedToPC) {
                SeatIcon(
                    R.drawable.ic_hollow_check,
                    stringResource(R.string.waitlists_premium_class_icon),
                    successColor
                )
            } else if (seat == emptyString) {
                // The position number is boxed at IconSize.XL and vertically centered, roughly the
                // size of the icons, so names start at about the same x position across rows.
                Text(
                    text = waitListNumber,
                    modifier = Modifier
                        .size(Dimensions.IconSize.XL)
                        .wrapContentHeight(Alignment.CenterVertically),
                    color = onSecondaryColor,
                    textAlign = TextAlign.Center,
                    style = bodyStyle
                )
            } else {
                SeatIcon(
                    R.drawable.ic_solid_check,
                    stringResource(R.string.waitlists_first_class_icon),
                    successColor
                )
            }
            // The name is padded from the icon or number on its left. The weighted spacer after it
            // pushes the seat text to the right edge.
            Text(
                text = name,
                modifier = Modifier.padding(start = Dimensions.Padding.XM),
                color = bodyColor,
                style = bodyStyle
            )
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = seat,
                color = bodyColor,
                style = bodyStyle
            )
        }
    }
}

/**
 * Check icon shown for a row's seat status
 */
@Composable
fun SeatIcon(iconSrc: Int, contentDescription: String, color: Color) {
    // The icon is wrapped in a centered Column and gets the same padding and size as the legend
    // icons, so rows and legends look alike.
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(id = iconSrc),
            contentDescription = contentDescription,
            modifier = Modifier
                .padding(Dimensions.Padding.XXXS)
                .size(Dimensions.IconSize.XL),
            tint = color
        )
    }
}

/**
 * Component that displays the legend for waitlist seat status icons
 *
 * Shows a horizontal row with:
 * - Solid checkmark icon with the first class legend on the left
 * - Hollow checkmark icon with the premium class legend on the right
 *
 * Used in the upgrade list to help users understand the different
 * seat upgrade statuses.
 */
@Composable
fun WaitlistLegends(tokens: BasicTokens? = null) {
    // The space-between arrangement and the weighted spacer both push the two legend items to
    // opposite edges of the row.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimensions.Padding.M)
            .padding(
                top = Dimensions.Padding.M,
                bottom = Dimensions.Padding.S
            ),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {

        // The solid check here is the icon PassengerRow shows for a seated passenger on the
        // upgrade tab.
        WaitlistLegendItem(
            R.drawable.ic_solid_check,
            stringResource(R.string.waitlists_first_class_icon),
            stringResource(R.string.waitlists_first_class_legend),
            tokens
        )
        Spacer(modifier = Modifier.weight(1f))
        // The hollow check here is the icon PassengerRow shows when upgradedToPC is set.
        WaitlistLegendItem(
            R.drawable.ic_hollow_check,
            stringResource(R.string.waitlists_premium_class_icon),
            stringResource(R.string.waitlists_premium_class_legend),
            tokens
        )
    }
}

/**
 * Renders one icon-and-label pair. The icon uses the same success color as PassengerRow's icons,
 * so each legend matches the rows it describes.
 */
@Composable
fun WaitlistLegendItem(
    iconSrc: Int,
    contentDescription: String,
    legendText: String,
    tokens: BasicTokens? = null
) {
    var iconColor = colorResource(R.color.alert_on_light_success)
    var textColor = colorResource(R.color.onPrimaryLight)
    var textStyle = bodyXSmall
    if (tokens != null) {
        iconColor = tokens.color.status.success
        textColor = tokens.color.textAndIcon.standard
        textStyle = TextStyle().applyTypography(tokens.typography.bodyXs)
    }

    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = iconSrc),
            contentDescription = contentDescription,
            modifier = Modifier
                .padding(Dimensions.Padding.XXXS)
                .size(Dimensions.IconSize.XL),
            tint = iconColor
        )
        Text(
            text = legendText,
            modifier = Modifier.padding(start = Dimensions.Padding.M),
            color = textColor,
            style = textStyle
        )
    }
}

/**
 * Preview of the waitlist legends
 */
@Preview(showBackground = true)
@Composable
fun DisplayWaitlistLegendsPreview() {
    Column(modifier = Modifier.background(Color.White)) {
        // Called without tokens, so the preview shows the resource-based default colors.
        WaitlistLegends()
    }
}

/**
 * Rows alternate between two background colors based on index.
 * Odd indices get the secondary color, even indices the standard one.
 */
@Composable
fun getRowColor(i: Int, tokens: BasicTokens?): Color {
    // Both colors are resolved on every call, then one is chosen by parity. For example, index 0
    // gets the even color (white or surface standard) and index 1 gets the odd color
    // (gray_light_secondary or neutralSubtle).
    var oddRowColor = colorResource(R.color.gray_light_secondary)
    var evenRowColor = colorResource(R.color.white)
    if (tokens != null) {
        oddRowColor = tokens.color.surface.neutralSubtle
        evenRowColor = tokens.color.surface.standard
    }
    return if (isOdd(i)) {
        oddRowColor
    } else {
        evenRowColor
    }
}

/**
 * Preview of the waitlists screen with sample passengers
 */
@Preview(showBackground = true)
@Composable
fun ModernWaitListsScreenPreview() {
    Column(modifier = Modifier.background(Color.White)) {
        // The sample group passes a single PriorityListInfo positionally. Its rows vary in seat
        // and flags, so the preview exercises different icon branches.
        val group = PriorityListGroup(
            PriorityListInfo(
                passengerWaitlists = listOf(PassengerWaitlist("DCA","John Doe",1,"",false, false),
                    PassengerWaitlist("DCA","Joe Doe",1,"6A",false, false),
                    PassengerWaitlist("DCA","Ana Boe",1,"11C", false, true))
            )
        )
        // tabIndex is fixed at 0 and the tab callback does nothing, so clicking tabs in the
        // preview never switches the content.
        ModernWaitlistsScreen(group, 0, "2:30 am") { }
    }
}

/**
 * Preview of the waitlists screen without data
 */
@Preview(showBackground = true)
@Composable
fun ModernWaitListsEmptyScreenPreview() {
    Column(modifier = Modifier.background(Color.White)) {
        // A null group drives the empty-state branch, including the last-updated line.
        ModernWaitlistsScreen(null, 0, "2:30 am") { }
    }
}

/**
 * Returns the string resource ID for the title of the tab content.
 * @param isAwaiting Whether the tab is for standby waitlist
 * @return The string resource ID for the tab content title
 */
private fun getTabStringID(isAwaiting: Boolean): Int {
    // The awaiting tab and the upgrade tab each use their own explanatory note as the table title.
    return if (isAwaiting) {
        R.string.waitlists_note // Display for awaiting waitlist
    } else {
        R.string.waitlists_note_upgrade // Display for upgrade waitlist
    }
}
