/*
 * Draws a full-screen loyalty-program introduction: a fixed heading, the program logo, and a title
 * and subtitle supplied by the caller, followed by two full-width pill buttons, with a close icon
 * laid over the top-end corner. Every piece of caller-provided text arrives as a parameter, and
 * the composable keeps no state of its own. Control leaves only through the two callbacks: the
 * first button and the corner icon both call onFinish, and the outlined button calls onExplore.
 * Vertical placement comes from a ConstraintLayout that puts the content column and the button
 * column between the top of the screen and a guideline near the bottom.
 */
package com.ixleto.android.activities.singleloyalty

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.ixleto.android.R
import com.ixleto.android.ui.theme.colors.data.ColorTokenIdentifier
import com.ixleto.android.ui.theme.colors.extensions.toColor
import com.ixleto.android.ui.theme.colors.localColors
import com.ixleto.android.ui.theme.typography.alaskaLocalTypography
import com.ixleto.android.utils.compose.semantics.CustomSemantics.Companion.setDrawableId

/**
 * Top-level string keys, one for each piece of content on this screen. The composable below does
 * not read them; it takes the resolved values as parameters.
 */
const val SINGLE_LOYALTY_INTRO_URL = "url"
const val SINGLE_LOYALTY_TITLE = "title"
const val SINGLE_LOYALTY_SUBTITLE = "subtitle"
const val SINGLE_LOYALTY_BUTTON_CLOSE = "button_close"
const val SINGLE_LOYALTY_BUTTON_EXPLORE = "button_explore"

/**
 * Both callbacks default to empty lambdas, so a caller that omits them gets a screen whose buttons
 * and close icon do nothing. onFinish is wired to two controls, the first button and the corner
 * icon.
 */
@Composable
fun SingleLoyaltyIntroductionView(
    title: String,
    subtitle: String,
    buttonClose: String,
    buttonExplore: String,
    onFinish: () -> Unit = {},
    onExplore: () -> Unit = {}
) {
    // The Box stacks the close icon on top of the ConstraintLayout. Because the icon is declared
    // last, it is drawn above the content and takes clicks where the two overlap.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(localColors.current.toColor(ColorTokenIdentifier.dsBackgroundPrimary200Inverse))
    ) {
        // Modifier order matters here. The background is drawn before the system-bar inset
        // padding, so the color reaches under the status and navigation bars while the content
        // stays inside them. The horizontal padding then adds to the insets.
        ConstraintLayout(
            modifier = Modifier
                .background(localColors.current.toColor(ColorTokenIdentifier.dsBackgroundPrimary200Inverse))
                .windowInsetsPadding(WindowInsets.systemBars)
                .padding(horizontal = dimensionResource(id = R.dimen.single_loyalty_intro_horizontal_padding))
                .fillMaxSize()
        ) {
            // The fraction is measured from the bottom of the padded area. On a layout 800dp tall,
            // the guideline sits 80dp above the bottom edge, and the button column's bottom is
            // linked to it.
            val bottomGuideline = createGuidelineFromBottom(0.1f)
            val logoTextColumn = createRef()
            val buttonColumn = createRef()

            // This column's bottom links to the button column's top, and the button column's top
            // links back to this column's bottom. Together those links keep both columns stacked
            // between the parent top and the guideline, with neither column given a fixed
            // position.
            Column(
                modifier = Modifier.constrainAs(logoTextColumn) {
                    top.linkTo(parent.top)
                    bottom.linkTo(buttonColumn.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Spacer(
                    modifier = Modifier.height(
                        dimensionResource(
                            id = R.dimen.single_loyalty_intro_top_spacer
                        )
                    )
                )

                Text(
                    text = stringResource(R.string.atmos_introducing),
                    modifier = Modifier.fillMaxWidth(),
                    color = localColors.current.toColor(ColorTokenIdentifier.dsTextPrimaryInverse),
                    style = alaskaLocalTypography.current.textHeading800,
                    textAlign = TextAlign.Center,
                )

                Spacer(
                    modifier = Modifier.height(
                        dimensionResource(
                            id = R.dimen.single_loyalty_intro_logo_text_spacer
                        )
                    )
                )

                // Height comes from a dimension resource and width fills the column.
                // ContentScale.Fit scales the logo to fit inside that box without cropping and
                // keeps its aspect ratio. The semantics block stores the drawable id as a custom
                // semantics property alongside the content description.
                Image(
                    painter = painterResource(id = R.drawable.logo_atmos_rewards),
                    contentDescription = stringResource(R.string.atmos_rewards),
                    modifier = Modifier
                        .height(dimensionResource(id = R.dimen.single_loyalty_intro_atmos_logo_height))
                        .fillMaxWidth()
                        .semantics {
                            setDrawableId(R.drawable.logo_atmos_rewards)
                        },
                    contentScale = ContentScale.Fit
                )
                Spacer(
                    modifier = Modifier.height(
                        dimensionResource(
                            id = R.dimen.single_loyalty_intro_logo_text_spacer
                        )
                    )
                )

                // The font size reuses a dimension resource: .value takes the raw number of the Dp
                // and reinterprets it as sp. A 26dp resource therefore becomes 26sp and scales
                // with the user's font setting. The 33.8sp line height is fixed and does not
                // follow that size.
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    color = localColors.current.toColor(ColorTokenIdentifier.dsTextPrimaryInverse),
                    style = alaskaLocalTypography.current.textBodyLg.copy(
                        fontSize = dimensionResource(id = R.dimen.single_loyalty_intro_text1_size).value.sp,
                        fontWeight = FontWeight(300),
                        lineHeight = 33.8.sp
                    ),
                    textAlign = TextAlign.Center,
                )

                Spacer(modifier = Modifier.height(20.dp))

                // The subtitle size is hard-coded at 18sp with a 23.4sp line height, a 1.3 ratio.
                // Unlike the title, it does not read a dimension resource.
                Text(
                    text = subtitle,
                    modifier = Modifier.fillMaxWidth(),
                    color = localColors.current.toColor(ColorTokenIdentifier.dsTextPrimaryInverse),
                    style = alaskaLocalTypography.current.textBodySm.copy(
                        fontSize = 18.sp,
                        fontWeight = FontWeight(300),
                        lineHeight = 23.4.sp
                    ),
                    textAlign = TextAlign.Center,
                )
            }

            // The 20dp top padding is applied inside the constrained bounds. It opens a gap below
            // the text column that holds even when the chain packs the two columns together.
            Column(
                modifier = Modifier
                    .padding(top = 20.dp)
                    .constrainAs(buttonColumn) {
                        top.linkTo(logoTextColumn.bottom)
                        bottom.linkTo(bottomGuideline)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // Only the container color of the tonal button colors is overridden. The label
                // color is set directly on the Text, so it does not depend on the button's content
                // color.
                Button(
                    onClick = { onFinish() },
                    modifier = Modifier
                        .height(50.dp)
                        .fillMaxWidth(),
                    shape = RoundedCornerShape(100.dp),
                    colors = ButtonDefaults.filledTonalButtonColors(
                        containerColor = localColors.current.toColor(ColorTokenIdentifier.dsBackgroundSecondary400Inverse)
                    ),
                    content = {
                        Text(
                            text = buttonClose,
                            modifier = Modifier.padding(10.dp),
                            color = localColors.current.toColor(ColorTokenIdentifier.dsTextPrimaryDefault),
                            style = alaskaLocalTypography.current.textBodySm.copy(
                                fontSize = 15.sp,
                                fontWeight = FontWeight(450),
                                lineHeight = 22.5.sp
                            ),
                        )
                    }
                )

                Spacer(modifier = Modifier.height(20.dp))

                // The container color is the same as the screen background, so the 1dp border in
                // the inverse text color is what outlines this button. Its label uses the same
                // style as the close button's label and differs only in color.
                Button(
                    onClick = { onExplore() },
                    modifier = Modifier
                        .height(50.dp)
                        .fillMaxWidth(),
                    shape = RoundedCornerShape(100.dp),
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = localColors.current.toColor(ColorTokenIdentifier.dsBackgroundPrimary200Inverse)
                    ),
                    border = BorderStroke(
                        width = 1.dp,
                        color = localColors.current.toColor(ColorTokenIdentifier.dsTextPrimaryInverse)
                    ),
                    content = {
                        Text(
                            text = buttonExplore,
                            modifier = Modifier.padding(10.dp),
                            color = localColors.current.toColor(ColorTokenIdentifier.dsTextPrimaryInverse),
                            style = alaskaLocalTypography.current.textBodySm.copy(
                                fontSize = 15.sp,
                                fontWeight = FontWeight(450),
                                lineHeight = 22.5.sp
                            ),
                        )
                    }
                )

            }
        }

        // Aligned to the Box's top-end corner, with status-bar inset padding so it sits below the
        // status bar. The 5dp padding comes before size and clickable, which makes the clickable
        // area exactly the 48dp box and leaves that outer margin inactive. A tap calls onFinish,
        // the same callback as the first button.
        Image(
            painter = painterResource(id = R.drawable.icon_close),
            contentDescription = stringResource(id = R.string.btn_close),
            modifier = Modifier
                .align(Alignment.TopEnd)
                .windowInsetsPadding(WindowInsets.statusBars)
                .padding(5.dp)
                .size(48.dp)
                .clickable { onFinish() }
        )
    }
}
