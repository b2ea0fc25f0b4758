/*
 * Hosts the app's fragments in a container view, with an optional four-tab bottom bar laid over
 * its lower edge. MainScreen picks the status bar colour from the selected tab index and the
 * dual-brand header flag. It applies that colour whenever the index or theme surface changes and
 * again on every resume. The caller owns the selected index: BottomBar only reports taps through
 * onItemSelected, and the caller must pass the new index back in. The private helpers pick each
 * tab's text style, icon tint and label colour by comparing its index with the selected one and
 * checking the dual-brand flag.
 */
package com.ixleto.android.views.newhomescreen

import android.view.ViewGroup

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

import com.ixleto.android.R
import com.ixleto.android.fragments.newhomescreen.NewHomeFragment
import com.ixleto.android.managers.feature.FeatureManager
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.models.BasicTokens
import com.ixleto.android.theme.models.BasicTokens.ColorTokens
import com.ixleto.android.theme.models.BasicTokens.TypographyTokens
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography
import com.ixleto.android.utils.StatusBarContrastManager
import com.ixleto.android.utils.compose.resource.Dimensions

import org.koin.compose.koinInject

const val MY_ACCOUNT_FRAGMENT_TAG: String = "MY_ACCOUNT_FRAGMENT_TAG"
const val BOOKING_TAG: String = "BOOK_TRIP_FRAGMENT_TAG"
const val TRIP_LIST_TAG: String = "TRIP_LIST_TAG"


@Composable
fun MainScreen(
    activity: FragmentActivity,
    selectedItemIndex: Int,
    showBottomNav: Boolean = true,
    showBottomNavBorder: Boolean = true,
    onItemSelected: (Int) -> Unit,
    themeService: ThemeService = koinInject(),
    featureManager: FeatureManager = koinInject(),
) {
    // collectAsState makes a theme change recompose this screen, so themeColors and the effects
    // keyed on the surface colour follow the new theme.
    val currentTheme by themeService.currentTheme.collectAsState()
    val themeColors: BasicTokens.ColorTokens = currentTheme.basicTokens.color
    var isDualBrandMobileExperienceEnabled = featureManager.isDualBrandMobileExperienceEnabled()
    val isDualBrandHeaderEnabled = featureManager.isDualBrandHeaderEnabled()

    // Resolved here because colorResource is composable and cannot be called inside LaunchedEffect
    // or the lifecycle observer below; both capture this value.
    val explorePageColor = colorResource(R.color.account_header_background)
    // Re-runs when the tab or the theme surface colour changes. With the header flag on, tab 3
    // gets explorePageColor and tabs 0–2 get the surface colour. With it off, only tab 0 gets the
    // surface colour and tabs 1–3 get explorePageColor. The header flag is not a key, so a flag
    // change alone does not re-run this.
    LaunchedEffect(selectedItemIndex, themeColors.surface.standard) {
        if (isDualBrandHeaderEnabled) {
            val finalColor = if (selectedItemIndex == 3) {
                explorePageColor
            } else {
                themeColors.surface.standard
            }
            StatusBarContrastManager.applyStatusBarContrast(activity.window, finalColor)
        } else {
            val finalColor = if (selectedItemIndex == 0) {
                themeColors.surface.standard
            } else {
                explorePageColor
            }
            StatusBarContrastManager.applyStatusBarContrast(activity.window, finalColor)

        }
    }

    // Reapply the status bar color whenever the lifecycle resumes
    val lifecycleOwner = LocalLifecycleOwner.current
    // Uses the same keys plus the owner, so a new observer replaces the old one each time the tab
    // changes. A stale observer would repaint the bar for the previous tab on resume. Its colour
    // rule copies the LaunchedEffect above, so the two must be edited together.
    DisposableEffect(lifecycleOwner, selectedItemIndex, themeColors.surface.standard) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                val finalColor = if (isDualBrandHeaderEnabled) {
                    if (selectedItemIndex == 3) {
                        explorePageColor
                    } else {
                        themeColors.surface.standard
                    }
                } else {
                    if (selectedItemIndex == 0) {
                        themeColors.surface.standard
                    } else {
                        explorePageColor
                    }

                }
                StatusBarContrastManager.applyStatusBarContrast(activity.window, finalColor)
            }
        }

        // A LifecycleRegistry replays events up to its current state to a new observer, so adding
        // this while already resumed fires ON_RESUME once straight away.
        lifecycleOwner.lifecycle.addObserver(observer)

        // Removing the observer when the keys change or the screen leaves composition stops old
        // captured values from reaching the window.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .windowInsetsPadding(WindowInsets.navigationBars)
    ) {
        // navHost and bottomNav are the constraint handles for the fragment container and the bar;
        // the bar is positioned against navHost.
        val (navHost, bottomNav) = createRefs()

        // NavHost with bottom padding neighboring navbar
        AndroidView(
            factory = { ctx ->
                FragmentContainerView(ctx).apply {
                    // The fragment transaction below targets this same id, so the two must stay
                    // equal.
                    id = R.id.main_activity_container
                    // MATCH_PARENT makes the container fill whatever bounds the AndroidView is
                    // given by its constraints and padding.
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }.also {
                    // Placed once, when the container is made; the activity swaps the tabs after
                    // that, and a recomposition must not put the home tab back.
                    activity.supportFragmentManager.beginTransaction().replace(
                        R.id.main_activity_container,
                        NewHomeFragment()
                    ).commit()
                }
            },
            modifier = Modifier
                .constrainAs(navHost) {
                    // The container is constrained to the whole layout. When the bar shows and the
                    // tab is not 0, the padding below lifts fragment content above the bar. On tab
                    // 0 the content runs underneath it.
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .then(
                    if (showBottomNav && selectedItemIndex != 0)
                        Modifier.padding(bottom = Dimensions.NewHomeScreen.NAV_BAR_HEIGHT)
                    else
                        Modifier
                )
        )

        // Bottom Nav
        if (showBottomNav) {
            // With the dual-brand flag on, the bar takes the theme background; otherwise it takes
            // a fixed resource colour. BottomBar makes its own background transparent in that case
            // so this one shows.
            val bottomBarBackgroundColor =
                if (isDualBrandMobileExperienceEnabled) {
                    themeColors.background.standard
                } else {
                    colorResource(id = R.color.nav_bar_background)
                }

            Box(
                modifier = Modifier
                    .constrainAs(bottomNav) {
                        // Constraints are applied before the padding modifier, so navHost.bottom
                        // is the layout's bottom and the bar overlays the fragment there.
                        bottom.linkTo(navHost.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .fillMaxWidth()
                    .background(bottomBarBackgroundColor),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The border wraps the whole BottomBar, so turning it off only removes the
                    // outline and leaves the layout the same.
                    val borderModifier = if (showBottomNavBorder) {
                        Modifier.border(
                            width = Dimensions.NewHomeScreen.NAV_BAR_BORDER,
                            color = colorResource(id = R.color.nav_bar_border)
                        )
                    } else {
                        Modifier
                    }
                    BottomBar(
                        modifier = borderModifier,
                        selectedItemIndex = selectedItemIndex,
                        onItemSelected = onItemSelected
                    )
                }
            }
        }
    }
}

@Composable
fun BottomBar(
    modifier: Modifier = Modifier,
    selectedItemIndex: Int,
    onItemSelected: (Int) -> Unit,
    themeService: ThemeService = koinInject(),
    featureManager: FeatureManager = koinInject(),
) {
    // The labels, selectedIcons and unselectedIcons are matched by position, so all three lists
    // must keep the same length and order. Index 0 (explore) and 3 (account) are also the values
    // MainScreen checks when choosing the status bar colour.
    val items = listOf(
        stringResource(R.string.explore),
        stringResource(R.string.trips),
        stringResource(R.string.book),
        stringResource(R.string.account)
    )
    val selectedIcons = listOf(
        R.drawable.ic_explore_selected,
        R.drawable.ic_trips_selected,
        R.drawable.ic_book_selected,
        R.drawable.ic_account_selected
    )

    val unselectedIcons = listOf(
        R.drawable.ic_explore_unselected,
        R.drawable.ic_trips_unselected,
        R.drawable.ic_book_unselected,
        R.drawable.ic_account_unselected
    )

    val currentTheme by themeService.currentTheme.collectAsState()
    val themeColors: ColorTokens = currentTheme.basicTokens.color
    val themeTypography: TypographyTokens = currentTheme.basicTokens.typography

    // Read separately from MainScreen, so the bar and its container each take the flag on their
    // own.
    var isDualbrandExperienceEnabled = featureManager.isDualBrandMobileExperienceEnabled()


    // Zero elevation and, outside dual-brand, a transparent background let the parent Box colour
    // and the optional border show without a shadow.
    BottomNavigation(
        modifier = modifier.padding(
            horizontal = 0.dp,
            vertical = Dimensions.Padding.S
        ),
        backgroundColor = if (isDualbrandExperienceEnabled) themeColors.background.standard else Color.Transparent,
        elevation = Dimensions.Elevation.NO_ELEVATION
    ) {
        // Each item is selected only when its position equals selectedItemIndex. A tap passes that
        // position to onItemSelected, but the highlight moves only after the caller recomposes
        // with the new index.
        items.forEachIndexed { index, item ->
            BottomNavigationItem(
                modifier = Modifier.background(Color.Transparent),
                selected = selectedItemIndex == index,
                icon = {
                    BottomNavigationIcon(
                        selectedItemIndex,
                        index,
                        selectedIcons[index],
                        unselectedIcons[index],
                        item,
                        themeColors,
                        isDualbrandExperienceEnabled
                    )
                },
                label = {
                    BottomNavigationItemLabel(
                        selectedItemIndex,
                        index,
                        item,
                        isDualbrandExperienceEnabled,
                        themeTypography,
                        themeColors
                    )
                },
                onClick = { onItemSelected(index) }
            )
        }
    }
}

@Composable
fun BottomNavigationItemLabel(
    selectedItemIndex: Int,
    index: Int,
    title: String,
    isDualbrandExperienceEnabled: Boolean,
    themeTypography: TypographyTokens,
    themeColors: ColorTokens
) {
    // A Column stacks the label above the selection indicator, so only the selected tab is taller
    // by the indicator's height.
    Column {
        Text(
            text = title,
            modifier = Modifier.padding(bottom = Dimensions.NewHomeScreen.NAV_BAR_TEXT_PADDING),
            color = setBottomNavigationTitleColor(
                themeColors,
                isDualbrandExperienceEnabled,
                selectedItemIndex,
                index
            ),
            style = setTypography(
                isDualbrandExperienceEnabled,
                index,
                selectedItemIndex,
                themeTypography
            )
        )


        // The indicator is drawn only under the selected tab. It uses the theme's inverse subtle
        // surface colour under dual-brand and a resource colour otherwise.
        if (index == selectedItemIndex) {
            HorizontalDivider(
                modifier = Modifier
                    .width(Dimensions.NewHomeScreen.NAV_BAR_INDICATOR_WIDTH)
                    .height(Dimensions.NewHomeScreen.NAV_BAR_INDICATOR_HEIGHT)
                    .align(Alignment.CenterHorizontally),
                color = if (isDualbrandExperienceEnabled) {
                    themeColors.surface.inverseSubtle
                } else {
                    colorResource(id = R.color.selected_nav_bar_indicator)
                }
            )
        }
    }
}

@Composable
fun BottomNavigationIcon(
    selectedItemIndex: Int,
    index: Int,
    selectedIcon: Int,
    unselectedIcon: Int,
    title: String,
    themeColors: ColorTokens,
    isDualbrandExperienceEnabled: Boolean,
) {
    // Two separate drawables per tab mark selection by artwork; the tint below may recolour them
    // as well.
    val idIcon = if (index == selectedItemIndex) selectedIcon else unselectedIcon
    // The title doubles as the content description, so each tab is announced by its visible label.
    Icon(
        painter = painterResource(id = idIcon),
        contentDescription = title,
        tint = setBottomNavigationIconTint(
            themeColors,
            isDualbrandExperienceEnabled,
            selectedItemIndex,
            index
        )
    )
}

@Composable
private fun setTypography(
    isDualbrandExperienceEnabled: Boolean,
    index: Int,
    selectedItemIndex: Int,
    themeTypography: TypographyTokens
): TextStyle {
    // Under dual-brand every tab uses the same body2xs style and selection shows only through
    // colour. Otherwise the selected tab uses the bold emphasis variant. For example, with
    // selected index 2, tab 2 is bold and tabs 0, 1 and 3 are not.
    return if (isDualbrandExperienceEnabled) {
        TextStyle().applyTypography(themeTypography.body2xs)
    } else {
        if (index == selectedItemIndex) {
            alaskaLocalTypography.current.textPrimaryBodyXsEmphasisBold
        } else {
            alaskaLocalTypography.current.textPrimaryBodyXsEmphasis
        }
    }
}

@Composable
private fun setBottomNavigationIconTint(
    themeColors: ColorTokens,
    isDualbrandExperienceEnabled: Boolean,
    selectedItemIndex: Int,
    index: Int
): Color {
    // Color.Unspecified makes Icon apply no tint, so outside dual-brand the drawables keep their
    // own colours. Under dual-brand, accent1 marks the selected tab and standard the rest.
    return if (isDualbrandExperienceEnabled) {
        if (index == selectedItemIndex) {
            themeColors.textAndIcon.accent1
        } else {
            themeColors.textAndIcon.standard
        }
    } else {
        Color.Unspecified
    }
}

@Composable
private fun setBottomNavigationTitleColor(
    themeColors: ColorTokens,
    isDualbrandExperienceEnabled: Boolean,
    selectedItemIndex: Int,
    index: Int
) = if (isDualbrandExperienceEnabled) {
    if (index == selectedItemIndex) {
        themeColors.textAndIcon.accent1
    } else {
        themeColors.textAndIcon.standard
    }
} else {
    if (index == selectedItemIndex) {
        colorResource(id = R.color.nav_bar_text_selected)
    } else {
        colorResource(id = R.color.nav_bar_text_unselected)
    }

}

/**
 * Draws the bar with the first tab selected and a no-op callback. ThemeService and FeatureManager
 * still come from koinInject, so a Koin context must be available where this runs.
 */
@Composable
fun PreviewBottomBar() {
    BottomBar(selectedItemIndex = 0, onItemSelected = {})
}
