/*
 * Renders a mileage-progress card: a title above a half-width column that holds a caption, a
 * circular progress indicator with the current-progress text centred inside it, and a caption
 * below. The object's setContent is the entry point for a ComposeView host, and it installs
 * MyAccountMileagePlanProgressView, which stacks the header and the progress column. textColor is
 * a color resource id, resolved by colorResource in every Text. isRebranding switches each text
 * style between a larger and a smaller type scale. The preview functions only feed sample values
 * through the same view.
 */
package com.ixleto.android.views

import androidx.compose.ui.platform.ComposeView

import com.ixleto.android.utils.compose.config.CustomCircularProgressIndicatorConfig
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.ixleto.android.R
import com.ixleto.android.utils.compose.resource.Dimensions.Padding
import com.ixleto.android.utils.compose.views.CustomCircularProgressIndicator

object MyAccountMileageProgressModuleView {
    /**
     * Passes every argument straight through; callers that omit isRebranding get the smaller type
     * scale. Calling it again on the same ComposeView replaces its content with the new values.
     */
    fun setContent(
        title: String,
        textColor: Int,
        progressTitle: String,
        currentProgress: String,
        maxTitle: String,
        config: CustomCircularProgressIndicatorConfig,
        composeView: ComposeView,
        isRebranding: Boolean = false,
    ) {
        composeView.setContent {
            MyAccountMileagePlanProgressView(
                title,
                textColor,
                progressTitle,
                currentProgress,
                maxTitle,
                config,
                isRebranding
            )
        }
    }
}

@Composable
fun MyAccountMileagePlanProgressView(
    title: String,
    textColor: Int,
    progressTitle: String,
    currentProgress: String,
    maxTitle: String,
    config: CustomCircularProgressIndicatorConfig,
    isRebranding: Boolean = false
) {
    // Full width with a white background; height follows the two children.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(colorResource(R.color.white)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Column places children top-down in call order, so the header always sits above the
        // progress block.
        MyAccountMileagePlanProgressHeader(title, textColor, isRebranding)
        MyAccountMileagePlanProgress(progressTitle, textColor, currentProgress, maxTitle, config, isRebranding)
    }
}

/**
 * Title row. Both styles use weight 450: rebranding gives 19sp text on a 26sp line, otherwise 15sp
 * on 23sp.
 */
@Composable
fun MyAccountMileagePlanProgressHeader(title: String, textColor: Int, isRebranding: Boolean = false) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Padding is L on start, top and end but only XM at the bottom, which leaves a smaller gap
        // before the progress column.
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = Padding.L,
                    top = Padding.L,
                    end = Padding.L,
                    bottom = Padding.XM
                ),
            color = colorResource(textColor),
            style = if (isRebranding) TextStyle(
                fontSize = 19.sp,
                fontWeight = FontWeight(450),
                letterSpacing = 0.sp,
                lineHeight = 26.sp,
            ) else TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight(450),
                letterSpacing = 0.sp,
                lineHeight = 23.sp,
            )
        )
    }
}

@Composable
fun MyAccountMileagePlanProgress(
    progressTitle: String,
    textColor: Int,
    currentProgress: String,
    maxTitle: String,
    config: CustomCircularProgressIndicatorConfig,
    isRebranding: Boolean = false
) {
    // fillMaxWidth(0.5f) comes before padding, so the L side padding is taken out of the half
    // width: on a 360dp-wide parent the column is 180dp and its content gets 180dp minus 2×L. Top
    // padding is 0 because the header's XM bottom padding already separates them.
    Column(
        modifier = Modifier
            .fillMaxWidth(0.5f)
            .wrapContentHeight()
            .padding(
                start = Padding.L,
                top = 0.dp,
                end = Padding.L,
                bottom = Padding.L
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Caption above the ring. Rebranding gives 15sp text on a 21sp line, otherwise 12sp on
        // 18sp, both at weight 300. The ring text and the lower caption repeat this pair.
        Text(
            text = progressTitle,
            modifier = Modifier
                .padding(bottom = Padding.S),
            color = colorResource(textColor),
            textAlign = TextAlign.Center,
            style = if (isRebranding) TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight(300),
                letterSpacing = 0.sp,
                lineHeight = 21.sp,
            ) else TextStyle(
                fontSize = 12.sp,
                fontWeight = FontWeight(300),
                letterSpacing = 0.sp,
                lineHeight = 18.sp,
            )
        )
        // Wraps to its content, so the indicator's own size sets the box the text is placed in.
        ConstraintLayout(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
        ) {
            val (progressIndicator, currentProgressText) = createRefs()

            // Linking all four edges to the parent centres the indicator in the wrapped layout.
            // Its size and colours come entirely from config.
            CustomCircularProgressIndicator(
                modifier = Modifier
                    .constrainAs(progressIndicator) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                config
            )
            Text(
                text = currentProgress,
                modifier = Modifier
                    .constrainAs(currentProgressText) {
                        // The text is bound to the indicator's edges, each inset by XM, and is
                        // centred between them.
                        top.linkTo(progressIndicator.top, margin = Padding.XM)
                        bottom.linkTo(progressIndicator.bottom, margin = Padding.XM)
                        start.linkTo(progressIndicator.start, margin = Padding.XM)
                        end.linkTo(progressIndicator.end, margin = Padding.XM)
                        // The text width is the indicator width minus 2×XM, so long text wraps
                        // inside the ring instead of widening the layout. Height is not
                        // constrained this way and still wraps the text.
                        width = Dimension.fillToConstraints
                    },
                color = colorResource(textColor),
                textAlign = TextAlign.Center,
                style = if (isRebranding) TextStyle(
                    fontSize = 15.sp,
                    fontWeight = FontWeight(300),
                    letterSpacing = 0.sp,
                    lineHeight = 21.sp,
                ) else TextStyle(
                    fontSize = 12.sp,
                    fontWeight = FontWeight(300),
                    letterSpacing = 0.sp,
                    lineHeight = 18.sp,
                )
            )
        }
        // Lower caption, spaced S below the ring, mirroring the caption's S bottom padding above
        // it.
        Text(
            text = maxTitle,
            modifier = Modifier
                .padding(top = Padding.S),
            color = colorResource(textColor),
            textAlign = TextAlign.Center,
            style = if (isRebranding) TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight(300),
                letterSpacing = 0.sp,
                lineHeight = 21.sp,
            ) else TextStyle(
                fontSize = 12.sp,
                fontWeight = FontWeight(300),
                letterSpacing = 0.sp,
                lineHeight = 18.sp,
            )
        )
    }
}

/**
 * Full ring (progress 1f) with an empty maxTitle. The ring draws config.progress and never reads
 * the currentProgress string, so the two are set separately.
 */
@Preview
@Composable
fun MyAccountMileagePlanProgressBarPreview() {
    MyAccountMileagePlanProgressView(
        title = stringResource(R.string.qualifications_header),
        textColor = R.color.nav_bar_text_unselected,
        progressTitle = stringResource(R.string.qual_partner_miles),
        currentProgress = "2,776 miles",
        maxTitle = "",
        config = CustomCircularProgressIndicatorConfig(
            progress = 1f,
            progressSize = 90,
            strokeWidth = 8,
            progressColors = listOf("2774AE", "48A9C5"),
            secondaryProgressColor = "C8C9C7"
        )
    )
}

/**
 * Milestone layout with a nearly empty ring (0.02f) and both captions filled.
 */
@Preview
@Composable
fun MyAccountMileagePlanProgressBarMillionPreview() {
    MyAccountMileagePlanProgressView(
        title = stringResource(R.string.qualifications_header),
        textColor = R.color.nav_bar_text_unselected,
        progressTitle = "Progress toward Alaska Million Miler milestone",
        currentProgress = "2,776 miles",
        maxTitle = "Million Miler at 1,000,000 miles",
        config = CustomCircularProgressIndicatorConfig(
            progress = 0.02f,
            progressSize = 90,
            strokeWidth = 8,
            progressColors = listOf("2774AE", "48A9C5"),
            secondaryProgressColor = "C8C9C7"
        )
    )
}

/**
 * Same milestone layout with the count past the milestone and progress 1f, so the ring is full.
 */
@Preview
@Composable
fun MyAccountMileagePlanProgressBarMillionMilerPreview() {
    MyAccountMileagePlanProgressView(
        title = stringResource(R.string.qualifications_header),
        textColor = R.color.nav_bar_text_unselected,
        progressTitle = "Progress toward Alaska Million Miler milestone",
        currentProgress = "1,002,776 miles",
        maxTitle = "Million Miler at 1,000,000 miles",
        config = CustomCircularProgressIndicatorConfig(
            progress = 1f,
            progressSize = 90,
            strokeWidth = 8,
            progressColors = listOf("2774AE", "48A9C5"),
            secondaryProgressColor = "C8C9C7"
        )
    )
}
