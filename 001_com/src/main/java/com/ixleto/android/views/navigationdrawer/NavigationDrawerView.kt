package com.ixleto.android.views.navigationdrawer

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import com.ixleto.android.R
import com.ixleto.android.managers.RulesManager
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.dimensions.LocalContentGap
import com.ixleto.android.ui.theme.typography.AlaskaLocalTypography
import com.ixleto.android.utils.extension.capitalizeWords
import com.ixleto.android.utils.extension.isNotBlankOrEmpty
import com.ixleto.android.utils.states.StateDayTime
import com.ixleto.android.viewmodel.navigationdrawer.NavigationDrawerViewModel
import com.ixleto.android.views.newhomescreen.moremenu.NavigationDrawerProfileView
import org.koin.compose.koinInject

/**
 * Entry point for Navigation Drawer Menu
 * It includes profile view and all menu items
 * @param menuItems Menu items to be displayed
 * @param viewModel View model for Default Drawer
 */
@Composable
fun NavigationDrawerView(
    menuItems: List<NewDrawerItem>,
    viewModel: NavigationDrawerViewModel,
    isSignedIn: State<Boolean> = viewModel.isSignedIn.collectAsState(),
    displayName: State<String> = viewModel.displayName.collectAsState(),
    isDualBrandExperienceEnabled: Boolean,
) {
    // The profile header and all menu rows render inside this single EXCURSION theme scope.
    AppTheme(AlaskaThemes.EXCURSION) {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .systemBarsPadding()
                .testTag("BottomNavTestTag")
        ) {
            item {
                // The profile header is always the first row, whether or not the user is signed
                // in. Reading both State values here makes this row recompose whenever the sign-in
                // or display-name flows emit.
                NavigationDrawerProfileItem(
                    isDualBrandExperienceEnabled = isDualBrandExperienceEnabled,
                    displayName = displayName.value,
                    isSignedIn = isSignedIn.value,
                    action = {
                        viewModel.onAccountClicked()
                    }
                )
            }
            // Adds one row per menu item, in list order. An empty list leaves only the profile
            // header.
            items(menuItems) {

                NavigationDrawerItemView(
                    isDualBrandExperienceEnabled,
                    title = stringResource(id = it.text),
                    action = it.action
                )
            }
        }
    }
}

/**
 * Composable definition for Navigation Drawer Items
 * @param title Drawer Item title
 * @param action Action to be performed when item is clicked
 *
 */
@Composable
fun NavigationDrawerItemView(
    isDualBrandExperienceEnabled: Boolean,
    title: String,
    action: () -> Unit,
    service: ThemeService = koinInject(),
) {
    // Collecting the theme as state makes each row recompose when ThemeService switches themes.
    val currentTheme by service.currentTheme.collectAsState()
    val currentThemeColor: BasicTokens.ColorTokens = currentTheme.basicTokens.color
    val currentThemeTypography: BasicTokens.TypographyTokens =
        currentTheme.basicTokens.typography

    // The click target is the whole Surface, so the padding around the title is tappable as well
    // as the text.
    Surface(
        modifier = Modifier
            .clickable(onClick = action)
    ) {
        val spacing = LocalContentGap.current
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = spacing.dsContentGapHorizontalSize300,
                    top =
                    if (isDualBrandExperienceEnabled) {
                        // Top and bottom padding are chosen by the same flag. Keep the two
                        // branches in step, or rows will sit unevenly.
                        spacing.dsContentGapVerticalSize150
                    } else {
                        spacing.dsContentGapVerticalSize200
                    },
                    bottom =
                    if (isDualBrandExperienceEnabled) {
                        spacing.dsContentGapVerticalSize150
                    } else {
                        spacing.dsContentGapVerticalSize200
                    }
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = title,
                style = setNavigationDrawerItemTypography(
                    currentThemeTypography,
                    isDualBrandExperienceEnabled
                ),
                color = setNavigationDrawerItemTextColor(
                    isDualBrandExperienceEnabled,
                    currentThemeColor
                )
            )
        }
    }
}

/**
 * Composable definition for Profile Item
 * @param action Action to be performed when item is clicked
 * @param isDualBrandExperienceEnabled Boolean to check if new branding is enabled
 * @param displayName Display name for user profile
 * @param context Context for string resources
 */
@Composable
fun NavigationDrawerProfileItem(
    context: Context = LocalContext.current,
    isDualBrandExperienceEnabled: Boolean,
    displayName: String,
    isSignedIn: Boolean,
    action: () -> Unit
) {
    // The leading ", " lets the greeting read like "Good morning, Sample Traveler". A blank or
    // empty name gives an empty suffix instead, so the greeting never ends in a dangling comma.
    val name = if (displayName.isNotBlankOrEmpty()) {
        ", $displayName".capitalizeWords()
    } else {
        ""
    }
    // Only morning and afternoon have their own strings. Every other StateDayTime value, including
    // any added later, falls through to the evening greeting.
    val greetingText = when (RulesManager.getInstance().stateDayTime) {
        StateDayTime.DAY_MORNING -> context.getString(
            R.string.greeting_morning,
            name
        )

        StateDayTime.DAY_AFTERNOON -> context.getString(
            R.string.greeting_afternoon,
            name
        )

        else -> context.getString(
            R.string.greeting_evening,
            name
        )
    }
    NavigationDrawerProfileView(
        greetingText,
        isSignedIn,
        isDualBrandExperienceEnabled,
        onAccountClick = action
    )
}

/**
 * Set Material typography for the Navigation Drawer Item
 * @param currentThemeTypography Current Theme Typography
 * @param isDualBrand Boolean to check if new branding is enabled
 * @return TextStyle for the Navigation Drawer Item
 */
@Composable
fun setNavigationDrawerItemTypography(
    currentThemeTypography: BasicTokens.TypographyTokens,
    isDualBrand: Boolean
): TextStyle {
    // The dual-brand path builds the style from theme tokens on an empty TextStyle. Otherwise it
    // uses the local typography.
    val typography: TextStyle = if (isDualBrand) {
        applyTypography(
            TextStyle(),
            currentThemeTypography.bodyDefault
        )
    } else {
        AlaskaLocalTypography.current.textBodyDefaultEmphasis
    }
    return typography
}

/**
 * Set the Navigation Drawer Item text color
 * @param isDualBrand Boolean to check if new branding is enabled
 * @param currentThemeColor Current Theme Color
 * @return Color for the Navigation Drawer Item menu text
 */
@Composable
fun setNavigationDrawerItemTextColor(
    isDualBrand: Boolean,
    currentThemeColor: BasicTokens.ColorTokens
): Color {
    // Must follow the same flag as the typography. Otherwise a row could mix the dual-brand font
    // with the older colour, or the reverse.
    val color = if (isDualBrand) {
        currentThemeColor.textAndIcon.standard
    } else
        LocalColors.current.toColor(ColorTokenIdentifier.dsTextUiDefaultDefault)
    return color
}


/**
 * The preview builds its items directly, so no view model or sign-in flow is needed. It shows only
 * the non-dual-brand layout.
 */
@Preview
@Composable
fun LazyColumnMenuItemPreview() {

    //Creating an item for preview mode
    val menuItems = mutableListOf(
        NewDrawerItem(
            text = R.string.more_menu_check_in,
            action = {
            }
        ),
    )

    //Creating list with item for preview mode
    LazyColumn(
        modifier = Modifier.fillMaxSize()
    ) {
        item {
            // The name and signed-in values are fixed so the greeting renders with a name suffix.
            NavigationDrawerProfileItem(
                isDualBrandExperienceEnabled = false,
                displayName = "Sample Traveler",
                isSignedIn = true,
                action = {
                }
            )
        }
        items(menuItems) {
            NavigationDrawerItemView(
                false,
                title = stringResource(id = it.text),
                action = { }
            )
        }
    }
}
