/*
 * Renders a theme picker from the ThemeService flows: a header, one card per selectable theme,
 * footers and, in onboarding only, a Continue button pinned to the bottom. The chosen card is kept
 * in local state (selectedTheme) and passed down to each card, which compares it by
 * themeMetadata.code to decide whether it shows a check mark and is disabled. In onboarding the
 * screen keeps the styling of the theme present at first composition and applies the choice only
 * when Continue is tapped. In settings the screen follows the live theme, and tapping a card opens
 * a dialog whose Done action applies the choice.
 */
package com.ixleto.android.views.theme

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.constraintlayout.compose.ConstraintLayout
import org.koin.compose.koinInject
import com.ixleto.android.R
import com.ixleto.android.managers.analytics.MobileExperienceAnalytics
import com.ixleto.android.theme.applyTypography
import com.ixleto.android.theme.ThemeService
import com.ixleto.android.theme.models.AppTheme
import com.ixleto.android.ui.theme.components.PrimaryButton
import com.ixleto.android.ui.theme.dimensions.LocalPadding
import com.ixleto.android.utils.compose.config.AlertDialogConfig
import com.ixleto.android.utils.compose.config.DualRebrandButtonConfig
import com.ixleto.android.utils.compose.resource.Dimensions
import com.ixleto.android.utils.compose.views.SimpleAlertDialog

/**
 * isOnboardingFlow switches the layout, the analytics events and how the choice is committed. The
 * service defaults to Koin injection, so callers usually pass only the flag and onContinue.
 */
@Composable
fun ThemeSelectionScreen(
	isOnboardingFlow: Boolean = false,
	service: ThemeService = koinInject(),
	onContinue: () -> Unit = {}
) {
	// Both flows are collected as Compose state, so any emission from the service recomposes the
	// screen. The list order sets the card order.
	val selectableThemesState = service.selectableThemes.collectAsState()
	val currentTheme = service.currentTheme.collectAsState()

	// In onboarding flow, keep the theme from the first composition
	// In settings flow, follow the current theme
	val initialTheme = remember {
		// remember with no keys evaluates this once for as long as the screen stays in
		// composition, so later emissions of currentTheme never reach initialTheme.
		currentTheme.value
	}
	// Example: onboarding starts in theme A and Continue applies B; theme stays A, so this screen
	// keeps A's tokens. In settings, Done with B makes currentTheme emit B, and the whole screen
	// restyles in B.
	val theme = if (isOnboardingFlow) initialTheme else currentTheme.value
	val basicTokens = theme.basicTokens
	val selectors = theme.uiTokens
	val padding = LocalPadding.current

	// Seeded once from theme, with no key, so it starts at the active theme and that theme's card
	// renders checked and disabled. It does not follow later changes to theme.
	var selectedTheme: AppTheme by remember {
		mutableStateOf(theme)
	}
	// Only set to true by a card tap in the settings flow (see the click handler below).
	var showAlert by remember {
		mutableStateOf(false)
	}

	var showSampleDialog by remember {
		mutableStateOf(false)
	}

	// The Unit key runs this once each time the screen enters composition, so the settings event
	// fires once per visit and not on every recomposition.
	LaunchedEffect(key1 = Unit) {
		if (!isOnboardingFlow) {
			MobileExperienceAnalytics.trackSettingsBrandSelectionScreen()
		}
	}

	Box(
		modifier = Modifier
			.fillMaxSize()
			.background(basicTokens.color.surface.standard),
		contentAlignment = Alignment.TopStart
	) {
		// Only onboarding scrolls. There, the Continue column is drawn over the bottom of this
		// Box, and the large bottom padding on the onboarding footer keeps text clear of it.
		Column(
			modifier = Modifier
				.fillMaxWidth()
				.animateContentSize()
				.then(
					if (isOnboardingFlow) {
						Modifier.verticalScroll(
							rememberScrollState()
						)
					} else {
						Modifier
					}
				)
				.background(basicTokens.color.surface.standard)
				.padding(
					top = if (isOnboardingFlow) padding.dsPaddingTopSize400 else padding.dsPaddingTopSize200,
					bottom = if (isOnboardingFlow) padding.dsPaddingBottomSize400 else Dimensions.Padding.NO_PADDING
				)
				.padding(
					horizontal = if (isOnboardingFlow) padding.dsPaddingHorizontalSize300 else padding.dsPaddingHorizontalSize200
				),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start
		) {
			// The extra top space applies only in onboarding, on top of the column's own top
			// padding.
			if (isOnboardingFlow) {
				Spacer(modifier = Modifier.height(padding.dsPaddingTopSize400))
			}
			ThemeSelectionHeaderView(
				currentTheme = theme,
				isOnboardingFlow = isOnboardingFlow
			)
			Spacer(
				modifier = Modifier.height(
					if (isOnboardingFlow) padding.dsPaddingTopSize400 else padding.dsPaddingTopSize300
				)
			)
			// Cards are styled with theme, meaning the initial or live theme and not the
			// selection. A tap only records the card's theme. In onboarding nothing else happens
			// until Continue. In settings the tap also opens the confirmation dialog.
			selectableThemesState.value.forEach { selectableTheme ->
				ThemeSelectionItemView(
					selectableTheme,
					theme,
					selectedTheme
				) { selected ->
					selectedTheme = selected
					showAlert = !isOnboardingFlow
				}
				Spacer(modifier = Modifier.height(padding.dsPaddingTopSize200))
			}
			ThemeSelectionFooters(
				isOnboardingFlow = isOnboardingFlow,
				theme = theme
			)
		}
		// Declared after the content column inside the same Box, so it draws on top, anchored to
		// the bottom edge.
		if (isOnboardingFlow) {
			Column(
				modifier = Modifier
					.fillMaxWidth()
					.align(Alignment.BottomCenter)
					.background(basicTokens.color.surface.standard)
					.padding(
						horizontal = padding.dsPaddingHorizontalSize300
					)
					.padding(bottom = padding.dsPaddingBottomSize700),
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.Start
			) {
				// The button's text and background come from the screen theme's tokens, not from
				// the theme selected in the list.
				PrimaryButton(
					text = stringResource(R.string.continue_str),
					config = DualRebrandButtonConfig(
						textStyle = applyTypography(
							TextStyle(),
							basicTokens.typography.bodyDefault
						),
						textColor = basicTokens.color.textAndIcon.inverse,
						backgroundButtonColor = selectors.buttons.primary.background
					)
				) {
					// This local theme shadows the outer one and holds only the selected theme's
					// analytics prefix.
					val theme = selectedTheme.themeMetadata.analyticsTrackingPrefix
					MobileExperienceAnalytics.trackBrandSelectionFromInstall(theme)
					// onContinue is called before setCurrentTheme, so the caller's navigation runs
					// first and the service is updated after it.
					onContinue()
					service.setCurrentTheme(selectedTheme)
				}
			}
		}
		// The message names the selected theme. Done tracks the event, applies the theme through
		// the service and hides the dialog. Applying it makes currentTheme emit, which restyles
		// the settings screen.
		if (showAlert) {
			SimpleAlertDialog(
				config = AlertDialogConfig(
					description = stringResource(
						id = R.string.brand_experience_alert_dialog_message,
						selectedTheme.themeMetadata.displayName
					),
					positiveActionLabel = stringResource(id = R.string.done),
					onPositiveAction = {
						val theme = selectedTheme.themeMetadata.analyticsTrackingPrefix
						MobileExperienceAnalytics.trackBrandSelectionFromSettings(theme)
						service.setCurrentTheme(selectedTheme)
						showAlert = false
					}
				)
			)
		}

	}
}

/**
 * The title and description use larger typography in onboarding (headingMd/bodyDefault) than in
 * settings (bodyLg/bodySm).
 */
@Composable
fun ThemeSelectionHeaderView(currentTheme: AppTheme, isOnboardingFlow: Boolean = false) {
	val basicTokens = currentTheme.basicTokens
	val padding = LocalPadding.current

	Column(
		modifier = Modifier.fillMaxWidth(),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start
	) {
		Text(
			stringResource(R.string.theme_selection_title),
			modifier = Modifier.fillMaxWidth(),
			color = basicTokens.color.textAndIcon.standard,
			style = applyTypography(
				font = TextStyle(),
				typography = if (isOnboardingFlow) {
					basicTokens.typography.headingMd
				} else {
					basicTokens.typography.bodyLg
				}
			)
		)
		Spacer(
			modifier = Modifier.height(
				if (isOnboardingFlow) padding.dsPaddingTopSize200 else padding.dsPaddingTopSize300
			)
		)
		Text(
			stringResource(R.string.theme_selection_description),
			modifier = Modifier.fillMaxWidth(),
			color = basicTokens.color.textAndIcon.standard,
			style = applyTypography(
				font = TextStyle(),
				typography = if (isOnboardingFlow) {
					basicTokens.typography.bodyDefault
				} else {
					basicTokens.typography.bodySm
				}
			)
		)
	}
}

@Composable
private fun ThemeSelectionItemView(
	theme: AppTheme,
	currentTheme: AppTheme,
	selectedTheme: AppTheme,
	onThemeSelected: (AppTheme) -> Unit,
) {
	// Only these two codes have a background image. Any other code gets null, and the card falls
	// back to a solid brand colour.
	val backgroundResource = when (theme.themeMetadata.code) {
		"asLight" -> R.drawable.bg_greetings_as_light
		"haLight" -> R.drawable.bg_greetings_ha_light
		else -> null
	}
	val themeDisplayName = theme.themeMetadata.displayName
	// Matching by code instead of object equality means a theme with the same code still counts as
	// selected, even if it is a different AppTheme instance.
	val isSelected = theme.themeMetadata.code == selectedTheme.themeMetadata.code

	ThemeSelectionItem(
		theme = theme,
		themeDisplayName = themeDisplayName,
		isSelected = isSelected,
		currentTheme = currentTheme,
		backgroundResource = backgroundResource
	) {
		onThemeSelected(theme)
	}
}

/**
 * The general footer always shows. The onboarding footer adds a large bottom padding plus a spacer
 * below it.
 */
@Composable
private fun ThemeSelectionFooters(isOnboardingFlow: Boolean, theme: AppTheme) {
	val basicTokens = theme.basicTokens
	val padding = LocalPadding.current

	Text(
		stringResource(R.string.theme_selection_footer),
		modifier = Modifier
			.fillMaxWidth()
			.padding(
				top = padding.dsPaddingTopSize100,
				bottom = padding.dsPaddingBottomSize300
			),
		color = basicTokens.color.textAndIcon.muted,
		style = applyTypography(
			font = TextStyle(),
			typography = basicTokens.typography.bodySm
		)
	)

	if (isOnboardingFlow) {
		Text(
			stringResource(R.string.theme_selection_onboarding_footer),
			modifier = Modifier
				.fillMaxWidth()
				.padding(bottom = padding.dsPaddingBottomSize800),
			color = basicTokens.color.textAndIcon.muted,
			style = applyTypography(
				font = TextStyle(),
				typography = basicTokens.typography.bodySm
			)
		)
		Spacer(modifier = Modifier.height(padding.dsPaddingTopSize300))
	}
}

/**
 * The card is a Button that is disabled while selected, so tapping the active choice does nothing.
 * The card uses its own theme's tokens, but its second line names currentTheme.
 */
@Composable
fun ThemeSelectionItem(
	theme: AppTheme,
	themeDisplayName: String,
	isSelected: Boolean,
	currentTheme: AppTheme,
	backgroundResource: Int?,
	onThemeSelected: (AppTheme) -> Unit,
) {
	val padding = LocalPadding.current

	// When there is an image, the container is transparent so the image shows through. Otherwise
	// the brand primary colour is used.
	val containerColor = if (backgroundResource != null) {
		Color.Transparent
	} else {
		theme.basicTokens.color.brand.primary
	}

	Button(
		onClick = {
			onThemeSelected(theme)
		},
		modifier = Modifier
			.fillMaxWidth()
			.height(Dimensions.ButtonHeight.XXL),
		enabled = !isSelected,
		shape = RoundedCornerShape(Dimensions.CornerRadius.M),
		colors = ButtonDefaults.buttonColors(containerColor = containerColor),
		contentPadding = PaddingValues(Dimensions.Padding.NO_PADDING)
	) {
		Box(
			modifier = Modifier.fillMaxWidth(),
			contentAlignment = Alignment.TopStart
		) {
			if (backgroundResource != null) {
				// Crop fills the whole card at any aspect ratio. The display name doubles as the
				// accessibility description.
				Image(
					painter = painterResource(backgroundResource),
					contentDescription = themeDisplayName,
					modifier = Modifier.matchParentSize(),
					alignment = Alignment.Center,
					contentScale = ContentScale.Crop,
				)
			} else {
				// Repaints the brand colour inside the content. A disabled Button uses its
				// disabled container colour, so without this the selected card would lose its
				// brand colour.
				Box(modifier = Modifier.matchParentSize().background(containerColor))
			}
			ConstraintLayout(
				modifier = Modifier
					.fillMaxWidth()
					.fillMaxHeight()
					.padding(padding.dsPaddingGapSize300)
			) {
				val basicTokens = theme.basicTokens
				// descriptionRow is linked below topRow and aligned to its start, so the name line
				// always sits above the continue text.
				val (topRow, descriptionRow) = createRefs()
				Column(
					modifier = Modifier
						.constrainAs(topRow) {
							top.linkTo(parent.top)
							start.linkTo(parent.start)
						}
						.fillMaxWidth()
						.padding(bottom = padding.dsPaddingBottomSize300),
					verticalArrangement = Arrangement.Top,
					horizontalAlignment = Alignment.Start
				) {
					Text(
						themeDisplayName,
						modifier = Modifier.fillMaxWidth(),
						color = basicTokens.color.textAndIcon.standard,
						style = applyTypography(
							font = TextStyle(),
							typography = basicTokens.typography.headingXs
						)
					)
				}
				Column(
					modifier = Modifier
						.constrainAs(descriptionRow) {
							top.linkTo(topRow.bottom)
							start.linkTo(topRow.start)
						}
						.fillMaxWidth(),
					verticalArrangement = Arrangement.Top,
					horizontalAlignment = Alignment.Start
				) {
					Row(
						modifier = Modifier
							.fillMaxWidth()
							.wrapContentHeight(),
						verticalAlignment = Alignment.Top,
						horizontalArrangement = Arrangement.Start
					) {
						// weight(1f) lets the text take the width left over after the optional
						// icon. The string formats currentTheme's display name into it.
						Text(
							stringResource(
								id = R.string.theme_selection_continue,
								currentTheme.themeMetadata.displayName
							),
							modifier = Modifier.weight(1f),
							color = basicTokens.color.textAndIcon.standard,
							style = applyTypography(
								font = TextStyle(),
								typography = basicTokens.typography.bodySm
							)
						)
						// The spacer and check mark appear only on the selected card, tinted with
						// that card theme's success colour.
						if (isSelected) {
							Spacer(modifier = Modifier.width(padding.dsPaddingHorizontalSize200))
							SelectedIcon(basicTokens.color.status.success)
						}
					}
				}
			}
		}
	}
}

/**
 * The check mark on the selected theme item, tinted with [tint].
 */
@Composable
private fun SelectedIcon(tint: Color) {
	// A null contentDescription makes accessibility services skip the icon.
	Image(
		painter = painterResource(R.drawable.ic_check),
		contentDescription = null,
		colorFilter = ColorFilter.tint(tint)
	)
}

@Composable
fun ThemeSampleDialog(
	onDismiss: () -> Unit
) {
	// usePlatformDefaultWidth = false lifts the platform's default width limit. Back presses and
	// outside taps reach the caller through onDismiss.
	androidx.compose.ui.window.Dialog(
		onDismissRequest = onDismiss,
		properties = androidx.compose.ui.window.DialogProperties(
			usePlatformDefaultWidth = false
		)
	){
	}

}
