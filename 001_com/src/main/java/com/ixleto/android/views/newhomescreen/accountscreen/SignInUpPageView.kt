/*
 * Renders a page that offers signing in or signing up, in one of two layouts chosen by isSignIn.
 * Taps on its two buttons leave the view only as SignInUpAction.Login or SignInUpAction.SignUp
 * through onAction. Before either layout is built, the window size is read and each size-dependent
 * value is worked out once, so both branches share the same logo height, caption text size,
 * margins and button padding. The sign-in layout puts an optional header above a constraint layout
 * inside a scrolling column. The other layout is a single constraint layout with a title and an
 * extra logo at its top. In both, the children form one top-to-bottom chain: rewards logo,
 * caption, dual logo, sign-in button, sign-up button.
 */
package com.ixleto.android.views.newhomescreen.accountscreen

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.fragment.app.FragmentActivity
import com.ixleto.android.R
import com.ixleto.android.models.ProfileUIModel
import com.ixleto.android.ui.theme.AlaskaThemes
import com.ixleto.android.ui.theme.AppTheme
import com.ixleto.android.ui.theme.colors.LocalColors
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier.dsAdvancedColorButtonPrimaryBackground
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier.dsBackgroundPrimary200Inverse
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier.dsBackgroundUtility
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier.dsTextPrimaryInverse
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.dimensions.LocalPadding
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography
import com.ixleto.android.utils.compose.resource.Dimensions

/**
 * With the default null activity, even the sign-in layout shows no header, because the header call
 * sits behind activity?.let; index and model then have no effect at all.
 */
@Composable
fun SignInUpPageView(
    isSignIn: Boolean,
    onAction: (SignInUpAction) -> Unit,
    activity: FragmentActivity? = null,
    index: Int = 0,
    model: ProfileUIModel? = null,
) {
    // This color is used only as the background of the sign-in layout's scrolling column, so it
    // shows wherever the header and the constraint layout do not paint over it.
    val backgroundColor = colorResource(id = R.color.account_header_background)

    // Reference screen dimensions
    val referenceHeightDp = 640.dp
    // A screen counts as small only when both its width and its height are at or below these
    // values: 360 x 700 dp is not small because its height is over the limit, while 320 x 568 dp
    // is small.
    val referenceWidthDp = 360.dp

    // Current screen dimensions in dp
    val density = LocalDensity.current
    // containerSize is the window container's size in pixels, and the density turns it into dp;
    // for example, 1080 px at density 3 gives 360 dp.
    val containerSize = LocalWindowInfo.current.containerSize
    val screenWidthDp = with(density) { containerSize.width.toDp() }
    val screenHeightDp = with(density) { containerSize.height.toDp() }

    // Check if current device is smaller than reference
    val isSmaller = screenWidthDp <= referenceWidthDp && screenHeightDp <= referenceHeightDp

    // Helper function to scale values for smaller screens
    fun Dp.scaleIfSmaller(): Dp = if (isSmaller) this * 0.80f else this

    // Pre-calculate dimensions
    val logoWidth = 255.dp.scaleIfSmaller()
    // LocalPadding supplies the theme's spacing tokens, and each margin below picks a smaller
    // token on small screens. logoWidth, just above, is 255 dp or 204 dp (255 x 0.8) and ends up
    // as the Atmos logo's height, while its width fills the row.
    val padding = LocalPadding.current
    // In both layouts, marginTop is only the gap between the sign-in button and the sign-up button
    // below it.
    val marginTop = if (isSmaller) padding.dsPaddingTopSize100 else padding.dsPaddingTopSize150

    // This is the gap above the caption and the gap above the sign-in button in both layouts, so
    // changing it moves everything from the caption down.
    val paddingWithMarginLarge = if (isSmaller) {
        padding.dsPaddingTopSize200
    } else padding.dsPaddingTopSize600
    // On a small screen 25.6 is raised to 28 by coerceIn, so small screens get 28 sp rather than
    // the 0.8-scaled value; other screens get 32 sp.
    val twoTextFontSize = (if (isSmaller) 25.6f else 32f).coerceIn(28f, 32f).sp
    // The line height works out to 28 x 1.2 = 33.6 sp or 32 x 1.2 = 38.4 sp. Both already lie
    // inside 32..44, so with the current font sizes the clamp changes neither.
    val twoTextLineHeight = (twoTextFontSize.value * 1.2f).coerceIn(32f, 44f).sp
    // The dual logo takes half the width available to it. Its aspect ratio is width over height,
    // so a 300 dp wide logo is about 69.8 dp tall (300 / 4.3).
    val twoLogoWidth = 0.5f
    val twoLogoAspectRatio = 4.3f
    // This is the vertical padding around both button labels, so it sets the buttons' height: a
    // token on small screens and a fixed 10 dp on others.
    val spacing = if (isSmaller) {
        padding.dsPaddingTopSize300
    } else {
        10.dp
    }
    // Used only as the top padding of the sign-in layout's constraint layout; the other layout
    // chooses its own top padding inline.
    val paddingWithMarginLarge1 = if (isSmaller) {
        padding.dsPaddingTopSize200
    } else padding.dsPaddingTopSize400

    // Only this branch shows the header (SignInUpHeader: index is its message count). Here activity,
    // index and model reach it; the other branch never reads them.
    if (isSignIn) {

        // The themed content is measured first. The ConstraintLayout below then takes the height
        // its content needs; the Column scrolls, so a small screen reaches the buttons.
        Column(modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .background(backgroundColor)) {
            // The content above is forced into the ATMOS dark theme, whatever theme surrounds this
            // view.
            AppTheme(
                theme = AlaskaThemes.ATMOS,
                darkTheme = true
            ) { activity?.let { SignInUpHeader(it, index, model)() } }
            // Constraints here are measured against this layout's own bounds after its padding, so
            // the 40% guideline below is 40% of this layout, not of the screen.
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxSize()
                    .background(LocalColors.current.toColor(dsBackgroundPrimary200Inverse))
                    .padding(
                        start = padding.dsPaddingTopSize300,
                        top = paddingWithMarginLarge1,
                        end = padding.dsPaddingTopSize300
                    )
            ) {
                // Each ref names one child so the links below can point at it; the order of the
                // names does not matter, only the links do.
                val (
                    atmosRewardsLogo,
                    byText,
                    withLogo,
                    signInButton,
                    signUpButton
                ) = createRefs()

                val byTextGuideline = createGuidelineFromTop(0.4f)

                // 1. Atmos Rewards Logo
                Image(
                    painter = painterResource(id = R.drawable.logo_atmos_rewards),
                    contentDescription = stringResource(id = R.string.atmos_rewards_logo),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(logoWidth)
                        .constrainAs(atmosRewardsLogo) {
                            // Each later link on the same edge replaces the earlier one, and
                            // centerVerticallyTo(parent) re-links both the top and the bottom edge
                            // to the parent. The logo is therefore centred in the parent, and
                            // reordering these calls would move it.
                            top.linkTo(byTextGuideline)
                            centerHorizontallyTo(parent)
                            centerVerticallyTo(parent)
                        }.semantics {
                            // Make content describe only this icon
                            isTraversalGroup = false
                        },
                    contentScale = ContentScale.Fit
                )

                // 2. "Loyalty program by :" text
                BasicText(
                    text = stringResource(R.string.loyalty_program_by),
                    modifier = Modifier
                        .fillMaxWidth()
                        .constrainAs(byText) {
                            // The caption hangs below the logo's bottom edge; on small screens the
                            // gap uses the 200 token instead of the 600 token.
                            top.linkTo(atmosRewardsLogo.bottom, margin = paddingWithMarginLarge)
                            centerHorizontallyTo(parent)
                        },
                    style = alaskaLocalTypography.current.textHeading800.copy(
                        color = LocalColors.current.toColor(dsBackgroundUtility),
                        fontSize = twoTextFontSize,
                        textAlign = TextAlign.Center,
                        lineHeight = twoTextLineHeight
                    )
                )


                // 3. Alaska & Hawaiian dual logo
                Image(
                    painter = painterResource(id = R.drawable.alaska_hawaiian_dual_logo),
                    contentDescription = stringResource(id = R.string.alaska_hawaiian_dual_logo),
                    modifier = Modifier
                        .fillMaxWidth(twoLogoWidth)
                        .aspectRatio(twoLogoAspectRatio)
                        .constrainAs(withLogo) {
                            // The dual logo sits directly under the caption with no margin, so the
                            // caption's line height alone sets the space between them.
                            top.linkTo(byText.bottom)
                            centerHorizontallyTo(parent)
                        }.semantics {
                            // Make content describe only this icon
                            isTraversalGroup = false
                        },
                    contentScale = ContentScale.Fit
                )

                // 4. Sign In Button
                Button(
                    shape = RoundedCornerShape(100.dp),
                    onClick = { onAction(SignInUpAction.Login) },
                    modifier = Modifier
                        .width(338.dp)
                        .constrainAs(signInButton) {
                            // This uses the same large gap as the caption above, which keeps the
                            // spacing around the caption and the dual logo even.
                            top.linkTo(
                                withLogo.bottom,
                                margin = paddingWithMarginLarge
                            )
                            centerHorizontallyTo(parent)
                            // The width is set both by the modifier and by the constraint; keep
                            // the two equal when changing it, or the constraint layout and the
                            // button will disagree about its size.
                            width = Dimension.value(338.dp)
                        },
                    colors = ButtonDefaults.filledTonalButtonColors(
                        containerColor = LocalColors.current.toColor(
                            dsAdvancedColorButtonPrimaryBackground
                        )
                    ),
                ) {
                    // The label's vertical padding, not a fixed height, sets how tall the button
                    // is.
                    Text(
                        stringResource(id = R.string.sign_in),
                        color = LocalColors.current.toColor(dsTextPrimaryInverse),
                        fontWeight = FontWeight.Medium,
                        style = alaskaLocalTypography.current.textBodyDefault,
                        modifier = Modifier.padding(vertical = spacing)
                    )
                }

                // 5. Sign Up Button
                Button(
                    shape = RoundedCornerShape(100.dp),
                    onClick = { onAction(SignInUpAction.SignUp) },
                    modifier = Modifier
                        .width(338.dp)
                        .constrainAs(signUpButton) {
                            // The sign-up button is chained under the sign-in button, so moving
                            // the sign-in button moves this one too.
                            top.linkTo(
                                signInButton.bottom,
                                margin = marginTop
                            )
                            centerHorizontallyTo(parent)
                            width = Dimension.value(338.dp)
                        },
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = LocalColors.current.toColor(
                            dsBackgroundPrimary200Inverse
                        )
                    ),
                    border = BorderStroke(
                        padding.dsPaddingGapSize25,
                        LocalColors.current.toColor(dsBackgroundUtility)
                    ),
                ) {
                    // This label uses the same style and padding as the sign-in label, so both
                    // buttons come out the same height. The sign-up button differs only in its
                    // outlined container and its border, whose stroke width is a padding token.
                    Text(
                        stringResource(id = R.string.sign_up),
                        color = LocalColors.current.toColor(dsTextPrimaryInverse),
                        fontWeight = FontWeight.Medium,
                        style = alaskaLocalTypography.current.textBodyDefault,
                        modifier = Modifier.padding(vertical = spacing)
                    )
                }
            }
        }
    } else {
        // This layout does not scroll, so on a short screen the lower children can be clipped. The
        // status-bar inset is added after the token top padding (400 on small screens, 900
        // otherwise), so the two add up.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .background(LocalColors.current.toColor(dsBackgroundPrimary200Inverse))
                .padding(
                    start = padding.dsPaddingTopSize300,
                    top = if (isSmaller) padding.dsPaddingTopSize400 else padding.dsPaddingTopSize900,
                    end = padding.dsPaddingTopSize300
                )
                .then(Modifier.statusBarsPadding())
        ) {
            // Unlike the sign-in layout, this one adds a title and a oneworld logo at the top. The
            // rewards-logo chain below is otherwise linked the same way.
            val (
                title,
                logoOneworld,
                atmosRewardsLogo,
                byText,
                withLogo,
                signInButton,
                signUpButton
            ) = createRefs()

            // Define guideline for ATMOS logo vertical positioning (45% from top)
            val atmosLogoGuideline = createGuidelineFromTop(0.45f)

            // 1. "Account" text
            Text(
                text = stringResource(id = R.string.account),
                modifier = Modifier.constrainAs(title) {
                    // The title is pinned to the top of the padded area and is the only child
                    // linked to the parent's top.
                    top.linkTo(parent.top)
                    centerHorizontallyTo(parent)
                },
                color = LocalColors.current.toColor(dsTextPrimaryInverse),
                textAlign = alaskaLocalTypography.current.textHeading700.textAlign,
                style = alaskaLocalTypography.current.textHeading700
            )

            // 2. OneWorld Logo
            Image(
                painter = painterResource(id = R.drawable.new_alaska_oneworld_logo),
                contentDescription = stringResource(id = R.string.alaska_logo),
                modifier = Modifier
                    .width(Dimensions.NewHomeScreen.ONEWORLD_LOGO_WIDTH)
                    .height(Dimensions.NewHomeScreen.ONEWORLD_LOGO_HEIGHT)
                    .constrainAs(logoOneworld) {
                        // The oneworld logo has a fixed size from the shared dimensions, so it
                        // does not scale on small screens.
                        top.linkTo(title.bottom)
                        centerHorizontallyTo(parent)
                    }
            )

            // 3. Atmos Rewards Logo
            Image(
                painter = painterResource(id = R.drawable.logo_atmos_rewards),
                contentDescription = stringResource(id = R.string.atmos_rewards_logo),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(logoWidth)
                    .constrainAs(atmosRewardsLogo) {
                        // Later links replace earlier ones on the same edge. After these five
                        // calls, the top edge follows the 45% guideline and the bottom edge
                        // follows the parent's bottom, so the logo is centred in the span between
                        // them.
                        top.linkTo(title.top)
                        bottom.linkTo(title.bottom)
                        centerHorizontallyTo(parent)
                        centerVerticallyTo(parent)
                        top.linkTo(atmosLogoGuideline)
                    }.semantics {
                        // Make content describe only this icon
                        isTraversalGroup = false
                    },
                contentScale = ContentScale.Fit
            )

            // 4. "Loyalty program by :" text
            BasicText(
                text = stringResource(R.string.loyalty_program_by),
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(byText) {

                        // The caption uses the same gap and the same computed text size and line
                        // height as in the sign-in layout.
                        top.linkTo(atmosRewardsLogo.bottom, margin = paddingWithMarginLarge)

                        centerHorizontallyTo(parent)
                    },
                style = alaskaLocalTypography.current.textHeading800.copy(
                    color = LocalColors.current.toColor(dsBackgroundUtility),
                    fontSize = twoTextFontSize,
                    textAlign = TextAlign.Center,
                    lineHeight = twoTextLineHeight
                )
            )


            // 5. Alaska & Hawaiian dual logo
            Image(
                painter = painterResource(id = R.drawable.alaska_hawaiian_dual_logo),
                contentDescription = stringResource(id = R.string.alaska_hawaiian_dual_logo),
                modifier = Modifier
                    .fillMaxWidth(twoLogoWidth)
                    .aspectRatio(twoLogoAspectRatio)
                    .constrainAs(withLogo) {
                        // As in the other layout, there is no margin here, so the dual logo
                        // touches the caption's bottom edge.
                        top.linkTo(byText.bottom)

                        centerHorizontallyTo(parent)
                    }.semantics {
                        // Make content describe only this icon
                        isTraversalGroup = false
                    },
                contentScale = ContentScale.Fit
            )


            // 6. Sign In Button
            Button(
                shape = RoundedCornerShape(100.dp),
                onClick = { onAction(SignInUpAction.Login) },
                modifier = Modifier
                    .width(338.dp)
                    .constrainAs(signInButton) {

                        // The same large gap as above the caption; small screens use the 200
                        // token.
                        top.linkTo(withLogo.bottom, margin = paddingWithMarginLarge)

                        centerHorizontallyTo(parent)
                        // Keep this value equal to the modifier width above so that measurement
                        // and constraints agree.
                        width = Dimension.value(338.dp)
                    },
                colors = ButtonDefaults.filledTonalButtonColors(
                    containerColor = LocalColors.current.toColor(dsAdvancedColorButtonPrimaryBackground),
                )
            ) {
                // The spacing padding around this label sets the button height, shared with the
                // sign-up button.
                Text(
                    stringResource(id = R.string.sign_in),
                    color = LocalColors.current.toColor(dsTextPrimaryInverse),
                    fontWeight = FontWeight.Medium,
                    style = alaskaLocalTypography.current.textBodyDefault,
                    modifier = Modifier.padding(vertical = spacing)
                )
            }

            // 7. Sign Up Button
            Button(
                shape = RoundedCornerShape(100.dp),
                onClick = { onAction(SignInUpAction.SignUp) },
                modifier = Modifier
                    .width(338.dp)
                    .constrainAs(signUpButton) {
                        // The gap between the two buttons is the 100 token on small screens and
                        // the 150 token on others.
                        top.linkTo(signInButton.bottom, margin = marginTop)
                        centerHorizontallyTo(parent)
                        width = Dimension.value(338.dp)
                    },
                colors = ButtonDefaults.outlinedButtonColors(
                    containerColor = LocalColors.current.toColor(dsBackgroundPrimary200Inverse)
                ),
                border = BorderStroke(
                    padding.dsPaddingGapSize25,
                    LocalColors.current.toColor(dsBackgroundUtility)
                )
            ) {
                // This label matches the sign-in label so both buttons keep equal height; only the
                // outlined colors and the border tell the sign-up button apart.
                Text(
                    stringResource(id = R.string.sign_up),
                    color = LocalColors.current.toColor(dsTextPrimaryInverse),
                    fontWeight = FontWeight.Medium,
                    style = alaskaLocalTypography.current.textBodyDefault,
                    modifier = Modifier.padding(vertical = spacing)
                )
            }
        }

    }
}
